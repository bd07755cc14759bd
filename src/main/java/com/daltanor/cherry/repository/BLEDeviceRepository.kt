/*
 * Talks to a Bluetooth LE audio device over one GATT characteristic. Each request is a short byte
 * payload sent through write(); the response's first three bytes are stripped and the rest is
 * handed to a mapper. connect() first selects the edition's firmware, then retries the GATT
 * connection up to four times, discovers the service and enables notifications, and only after
 * that can requests succeed. Results are cached in cachedStatus and cachedOtaStatus and pushed to
 * conflated broadcast channels held in the companion object, so every instance shares them.
 * Firmware images are loaded from assets when the object is built. An upload then runs in
 * uploadJob, exchanging one chunk at a time under the mutex, and write() reports the outcome of
 * each write on writeChannel.
 */
package com.daltanor.cherry.repository

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.res.AssetManager
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import com.github.barteksc.pdfviewer.util.Util
import com.daltanor.bluetooth.HexUtils
import com.daltanor.bluetooth.core.ConnectionClosedException
import com.daltanor.bluetooth.core.GattConnection
import com.daltanor.bluetooth.core.extensions.get
import com.daltanor.cherry.constants.AppConstants
import com.daltanor.cherry.core.mapper.AudioStatusMapper
import com.daltanor.cherry.core.mapper.BatteryStatusMapper
import com.daltanor.cherry.core.mapper.DeviceStatusMapper
import com.daltanor.cherry.core.mapper.FirmwareDataMapper
import com.daltanor.cherry.core.mapper.OTAStatusMapper
import com.daltanor.cherry.core.mapper.SerialNumberDataMapper
import com.daltanor.cherry.model.AUTO_PAUSE
import com.daltanor.cherry.model.AUTO_SHUTOFF
import com.daltanor.cherry.model.AllStatus
import com.daltanor.cherry.model.AudioStatus
import com.daltanor.cherry.model.BatteryStatus
import com.daltanor.cherry.model.CONNECTION_STATE
import com.daltanor.cherry.model.DeviceStatus
import com.daltanor.cherry.model.EQ_MODE
import com.daltanor.cherry.model.OTAStatus
import com.daltanor.cherry.model.Product
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.util.UUID
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import timber.log.Timber

/**
 * Acts as its own CoroutineScope, so every launch inside runs on the main dispatcher under a
 * SupervisorJob; one failing child does not cancel the others or the scope.
 */
class BLEDeviceRepository @Inject constructor(
    internal val ctx: Context,
    internal val bluetoothManager: BluetoothManager,
    private val firmwareDataMapper: FirmwareDataMapper,
    private val serialNumberDataMapper: SerialNumberDataMapper,
    private val deviceStatusMapper: DeviceStatusMapper,
    internal val batteryStatusMapper: BatteryStatusMapper,
    private val audioStatusMapper: AudioStatusMapper,
    private val otaStatusMapper: OTAStatusMapper
) : IDeviceRepository, CoroutineScope {
    /**
     * These channels live in the companion, so they outlive a disconnect and are shared by all
     * instances. Being conflated, a new subscriber receives only the most recent value.
     */
    companion object {
        /**
         * The standard Client Characteristic Configuration descriptor, which connect() writes to
         * turn on notifications at the device side.
         */
        val descriptorUUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
        val connectionStateChannel = ConflatedBroadcastChannel<CONNECTION_STATE>()
        val otaResponseChannel = ConflatedBroadcastChannel<OTAStatus>()
        val allStatusChannel = ConflatedBroadcastChannel<AllStatus>()
        val firmwareUpdateStatusChannel = ConflatedBroadcastChannel<Int>()
        val localBatteryStatusChannel = ConflatedBroadcastChannel<BatteryStatus>()
    }

    /**
     * A getter rather than a stored value, so reading job, which is declared below, happens at
     * call time, after construction has initialised it.
     */
    override val coroutineContext: CoroutineContext get() = Dispatchers.Main + job
    private val job = SupervisorJob()
    internal var deviceConnection: GattConnection? = null
    private var device: Product? = null
    /**
     * Both caches are cleared in disconnect(); until they are refilled, allStatus() and
     * otaStatus() return null.
     */
    private var cachedOtaStatus: OTAStatus? = null
    private var cachedStatus: AllStatus? = null
    /**
     * Checked with isInitialized in uploadFirmware() and clear(), because no upload may have
     * started yet.
     */
    lateinit var uploadJob: Job
    /**
     * Set true when an upload starts, then overwritten by the status byte of each OTA data
     * response, and reset by connect() and clear(); startOTA() and uploadFirmware() both refuse to
     * start while it is true.
     */
    private var isUploading = false
    /**
     * Image length minus two, set by switchEdition(); it is the divisor for the upload percentage.
     */
    private var latestFirmwareFileSize: Long = 0
    /**
     * The last percentage offered to firmwareUpdateStatusChannel, so only changes are emitted.
     */
    private var previousPercentage = 0L

    override fun isFwUploading(): Boolean {
        return isUploading
    }

    override suspend fun installFirmware() {
        sendOTAInstallCommand()
    }

    override suspend fun latestFirmwareVersion(): String {
        return latestFirmwareVersion
    }

    override suspend fun latestFirmwareSize(): Long {
        return latestFirmwareFileSize
    }

    override fun switchEdition(edition: Int) {
        latestFirmwareData = firmwareDatas[edition]
        latestFirmwareFileSize = firmwareFileSizes[edition]
        // Converted into the three size bytes that fill the rest of the 11-byte start payload.
        latestFirmwareFileSizeBytes =
            HexUtils.get3ByteIntegerLittleEndian(latestFirmwareFileSize)
        val versionBytes = firmwareVersions[edition]
        latestFirmwareVersion =
            "${versionBytes[0]}." + "${versionBytes[1]}." + "${versionBytes[2]}." + "${versionBytes[3]}"
        AppConstants.FIRMWARE_VERSION = latestFirmwareVersion
        latestFirmwareVersionBytes = versionBytes.reversedArray()
    }

    override fun getConnectedDevice(): Product? {
        return device
    }

    override fun getOtaStatusChannel(): ConflatedBroadcastChannel<OTAStatus> {
        return otaResponseChannel
    }

    override fun getAllStatusChannel(): ConflatedBroadcastChannel<AllStatus> {
        return allStatusChannel
    }

    override fun getFirmwareUpdatePercentage(): ConflatedBroadcastChannel<Int> {
        return firmwareUpdateStatusChannel
    }

    override fun getBatteryStatusChannel(): ConflatedBroadcastChannel<BatteryStatus> {
        return localBatteryStatusChannel
    }

    override suspend fun allStatus(): AllStatus? {
        return cachedStatus
    }

    override suspend fun otaStatus(): OTAStatus? {
        return cachedOtaStatus
    }

    /**
     * Sends five requests one after another, each waiting for the previous response. A
     * TimeoutCancellationException from any step leaves cachedStatus unchanged and returns its
     * previous value; any other exception propagates to the caller.
     */
    override suspend fun getAllStatus(): AllStatus? {
        try {
            val serialNumber = getSerialNumber()
            val fwVersion = getFirmwareVersion()
            val deviceStatus = getDeviceStatus()
            val battery = getBatteryStatus()
            val audio = getAudioStatus()
            cachedStatus = AllStatus(serialNumber, fwVersion, deviceStatus, battery, audio)
            Timber.i("All status: ${cachedStatus?.toString()}")
        } catch (e: TimeoutCancellationException) {
        }
        return cachedStatus
    }

    override suspend fun requestDeviceStatus() {
        processDeviceStatus()
    }

    /**
     * Uses a 10000 ms timeout argument instead of write's default of 1000. The first three
     * response bytes are a header and are dropped. A null response makes the !! throw, so callers
     * get an exception rather than a null status.
     */
    override suspend fun getOTAStatus(): OTAStatus {
        val requestPayload = getOTAStatusRequestPayload()
        val result = write(requestPayload, "300108", 10000)
        val resultStatus = result?.copyOfRange(3, result.size)
        cachedOtaStatus = otaStatusMapper.apply(resultStatus!!)
        return cachedOtaStatus as OTAStatus
    }

    /**
     * Every read request is three bytes: a command byte followed by two zero bytes. Only the first
     * byte differs among the request builders below.
     */
    private fun getSerialNumberRequestPayload(): ByteArray {
        val payload = ByteBuffer.allocate(3)
        payload.put(0x00)
        payload.put(0x00)
        payload.put(0x00)
        return payload.array()
    }

    private fun getFirmwareVersionRequestPayload(): ByteArray {
        val payload = ByteBuffer.allocate(3)
        payload.put(0x02)
        payload.put(0x00)
        payload.put(0x00)
        return payload.array()
    }

    private fun getDeviceStatusRequestPayload(): ByteArray {
        val payload = ByteBuffer.allocate(3)
        payload.put(0x20)
        payload.put(0x00)
        payload.put(0x00)
        return payload.array()
    }

    private fun getAutoShutOffRequestPayload(): ByteArray {
        val payload = ByteBuffer.allocate(3)
        payload.put(0x24)
        payload.put(0x00)
        payload.put(0x00)
        return payload.array()
    }

    private fun getBatteryStatusRequestPayload(): ByteArray {
        val payload = ByteBuffer.allocate(3)
        payload.put(0x22)
        payload.put(0x00)
        payload.put(0x00)
        return payload.array()
    }

    private fun getAudioStatusRequestPayload(): ByteArray {
        val payload = ByteBuffer.allocate(3)
        payload.put(0x10)
        payload.put(0x00)
        payload.put(0x00)
        return payload.array()
    }

    private fun getOTAStatusRequestPayload(): ByteArray {
        val payload = ByteBuffer.allocate(3)
        payload.put(0x30)
        payload.put(0x00)
        payload.put(0x00)
        return payload.array()
    }

    /**
     * Layout: B0 00 08 01, then four version bytes and three size bytes, 4 + 4 + 3 = 11. The third
     * byte equals the count of bytes after it: 1 + 4 + 3 = 8. The other B0 payloads follow the
     * same rule (install 1 + 1, data 1 + chunk size, 0x5B for a full 90-byte chunk).
     */
    private fun getOTAStartRequestPayload(firmwareVersion: ByteArray, firmwareSize: ByteArray): ByteArray {
        val payload = ByteBuffer.allocate(11)
        payload.put(0xB0.toByte())
        payload.put(0x00)
        payload.put(0x08)
        payload.put(0x01)
        payload.put(firmwareVersion)
        payload.put(firmwareSize)
        return payload.array()
    }

    private fun getOTAInstallRequestPayload(): ByteArray {
        val payload = ByteBuffer.allocate(4)
        payload.put(0xB0.toByte())
        payload.put(0x00)
        payload.put(0x01)
        payload.put(0x03)
        return payload.array()
    }

    /**
     * Example: a final 37-byte chunk gives a 41-byte payload whose length byte is 38. Chunks here
     * are at most 90 bytes, so the length still fits in one signed byte.
     */
    private fun getOTASendRequestPayload(otaPayload: ByteArray): ByteArray {
        val payload = ByteBuffer.allocate(otaPayload.size + 4)
        payload.put(0xB0.toByte())
        payload.put(0x00)
        payload.put((otaPayload.size + 1).toByte())
        payload.put(0x02)
        payload.put(otaPayload)
        return payload.array()
    }

    /**
     * The setting payloads share one layout: a command byte, 0x00, a length of 1, then the enum's
     * value cut to a byte.
     */
    private fun getEqModeSendRequestPayload(eqMode: EQ_MODE): ByteArray {
        val payload = ByteBuffer.allocate(4)
        payload.put(0x94.toByte())
        payload.put(0x00)
        payload.put(0x01)
        payload.put(eqMode.value.toByte())
        return payload.array()
    }

    private fun getAutoPauseSendRequestPayload(autoPause: AUTO_PAUSE): ByteArray {
        val payload = ByteBuffer.allocate(4)
        payload.put(0xA3.toByte())
        payload.put(0x00)
        payload.put(0x01)
        payload.put(autoPause.value.toByte())
        return payload.array()
    }

    private fun getAutoShutoffSendRequestPayload(autoShutOff: AUTO_SHUTOFF): ByteArray {
        val payload = ByteBuffer.allocate(4)
        payload.put(0xA4.toByte())
        payload.put(0x00)
        payload.put(0x01)
        payload.put(autoShutOff.value.toByte())
        return payload.array()
    }

    /**
     * Returns the raw response, header included, and callers strip it themselves. The pattern is
     * passed unchanged to GattConnection.writeCharacteristic. Any exception thrown inside the try
     * becomes a null result.
     */
    private suspend fun write(
        request: ByteArray,
        pattern: String,
        timeout: Long = 1000
    ): ByteArray? {
        // Called before the try, so a missing connection, service or characteristic throws
        // IllegalStateException instead of returning null.
        val characteristic = this.getCharacteristic()
        characteristic.value = request
        return try {
            val payload = HexUtils.getString(request)
            Timber.i("Write Request: $payload")
            val resultCharacteristic =
                deviceConnection?.writeCharacteristic(characteristic, pattern)
            val response = resultCharacteristic?.value
            Timber.i("Write Response: ${HexUtils.getString(response)}")
            // Suspends for 3 ms before returning, which spaces out back-to-back writes such as
            // consecutive upload chunks.
            delay(3)
            // signal a waiting OTA packet sender that the write went through
            launch {
                writeChannel.send(true)
            }
            return response
        } catch (exc: Exception) {
            // Failure is reported as false, and the null result is returned to the caller.
            launch {
                writeChannel.send(false)
            }
            null
        }

    }

    /**
     * Resolves the characteristic afresh on each call through the current connection's cached
     * service. It throws if the connection is null or if discovery has not exposed the service or
     * the characteristic.
     */
    private fun getCharacteristic(): BluetoothGattCharacteristic = deviceConnection?.getService(serviceUUID)?.let { service ->
        service[characteristicUUID]
            ?: throw IllegalStateException(
                "Characteristic with UUID " + characteristicUUID +
                        " not found. Make sure the service discovery has been performed!"
            )
    } ?: throw IllegalStateException("service not found. Make sure the service discovery has been performed!")


    override suspend fun requestOTAStatus() {
        processOTAStatus()
    }

    /**
     * Sends nothing while an upload is flagged as running.
     */
    override suspend fun startOTA() {
        if (isUploading) return
        sendOTAStartCommand()
    }

    /**
     * skipSize resumes at a byte offset; ByteArrayInputStream.skip stops at the end of the data.
     * Example: a 1000-byte image with skipSize 820 leaves 180 bytes, which go out as two 90-byte
     * chunks, the second one marked last.
     */
    override suspend fun uploadFirmware(skipSize: Long) {
        // A running upload keeps its job, so clear still cancels it.
        if (::uploadJob.isInitialized && uploadJob.isActive) return
        uploadJob = launch {
            // This second guard runs inside the new job, so even a fresh job exits at once while
            // an earlier upload's last response still reported status 2.
            if (isUploading ) return@launch
            if (latestFirmwareData.isEmpty()) return@launch
            // Set before the first chunk; from then on each chunk's response decides the value.
            isUploading = true
            val firmwareStream = ByteArrayInputStream(latestFirmwareData)
            if(skipSize>0){
                firmwareStream.skip(skipSize)
            }
            val buffer = ByteArray(90)
            var read = firmwareStream.read(buffer)
            var packetCount = 1
            // The loop ends at end of data or as soon as the connection drops. The unsent rest is
            // not remembered; a later call must pass the right skipSize to resume.
            while (read != -1 && deviceConnection?.isConnected == true) {
                val isLastPayload: Boolean =
                    firmwareStream.available() == 0
                // ByteArrayInputStream fills the whole buffer whenever 90 bytes remain, so a short
                // read happens only on the final chunk and must be trimmed.
                if (read < 90) {
                    val dataToSend: ByteArray = buffer.copyOfRange(0, read)
                    sendOTADataCommand(packetCount, dataToSend, isLastPayload)
                } else {
                    // A copy is sent because the same buffer is refilled for the next chunk.
                    val dataToSend: ByteArray = buffer.copyOf()
                    sendOTADataCommand(packetCount, dataToSend, isLastPayload)
                }
                read = firmwareStream.read(buffer)
                packetCount++
            }
            firmwareStream.close()
        }
    }

    /**
     * The mutex keeps a settings write from interleaving with an OTA chunk exchange. After 1000 ms
     * a TimeoutCancellationException reaches the caller. The three setters below follow the same
     * pattern.
     */
    override suspend fun setEQMode(eqMode: EQ_MODE) {
        mutex.withLock {
            withTimeout(1000) {
                sendEQModeCommand(eqMode)
            }
        }
    }

    override suspend fun setAutoPause(autoPause: AUTO_PAUSE) {
        mutex.withLock {
            withTimeout(1000) {
                sendAutoPauseCommand(autoPause)
            }
        }
    }

    override suspend fun setAutoShutOff(autoShutOff: AUTO_SHUTOFF) {
        mutex.withLock {
            withTimeout(1000) {
                sendAutoShutOffCommand(autoShutOff)
            }
        }
    }

    private suspend fun processDeviceStatus() {
        // The cast lets a null from getAllStatus be offered, so subscribers of allStatusChannel
        // can receive null despite the declared element type.
        @Suppress("UNCHECKED_CAST")
        val channel = allStatusChannel as ConflatedBroadcastChannel<AllStatus?>
        // offer on a conflated broadcast channel replaces the current value and does not suspend.
        channel.offer(getAllStatus())
    }

    private suspend fun processOTAStatus() {
        // If getOTAStatus() throws, nothing is offered and the exception propagates.
        otaResponseChannel.offer(getOTAStatus())
    }

    private suspend fun sendOTAInstallCommand() {
        val payload = getOTAInstallRequestPayload()
        write(payload, "B0010804")
    }

    private suspend fun sendOTAStartCommand() {
        // Uses the version and size bytes prepared by switchEdition() for the selected edition.
        val payload = getOTAStartRequestPayload(latestFirmwareVersionBytes, latestFirmwareFileSizeBytes)
        write(payload, "B0010801")
    }

    private val mutex = Mutex()
    /**
     * A rendezvous channel; the only receive() is in the chunk sender, which waits here for
     * write()'s true/false signal.
     */
    @PublishedApi internal val writeChannel = Channel<Boolean>()

    /**
     * Holds the mutex across the write and the receive so the pair stays atomic against setting
     * changes. The true/false value received is not inspected. Parsing needs at least seven
     * response bytes: byte 3 is a status, and bytes 4 to 6 are a progress count.
     */
    private suspend fun sendOTADataCommand(packetNumber: Int, payload: ByteArray, isLastPayload: Boolean) {
        if (deviceConnection?.isConnected != true) return
        val receivedByteArray = mutex.withLock {
            val response = sendOTADataCommand(payload, isLastPayload)
            writeChannel.receive()
            response
        }
        // A failed write (null) skips parsing, so isUploading and the percentage stay as they
        // were.
        if (receivedByteArray == null) return
        try {
            Timber.i("ota bytes ${HexUtils.getString(receivedByteArray)}")
            val status = receivedByteArray[3]
            // Only status 2 keeps the upload flagged as running; any other value clears it, which
            // lets startOTA() and a new upload job proceed.
            isUploading = status == 0x2.toByte()
            val progressBytes = ByteBuffer.allocate(3)
            progressBytes.put(receivedByteArray[4])
            progressBytes.put(receivedByteArray[5])
            progressBytes.put(receivedByteArray[6])
            // Long arithmetic truncates toward zero. Example: progress 51200 with a file size of
            // 102400 gives 50. A zero size or a short response throws inside the try and is
            // swallowed by the catch.
            val percentage = HexUtils.getInt(progressBytes.array()) * 100 / latestFirmwareFileSize
            Timber.i(
                "writing ota data: $packetNumber" +
                        " | bytes: ${HexUtils.getString(receivedByteArray)}" +
                        " | isLastPacket: $isLastPayload " +
                        "percentage: $percentage%"
            )
            // Emits only whole-percent changes. Because the previous value starts at 0, a first
            // reading of 0% is never emitted.
            if (percentage.toInt() != previousPercentage.toInt()) {
                previousPercentage = percentage
                firmwareUpdateStatusChannel.offer(percentage.toInt())
            }
        } catch (exc: Exception) {
        }
    }

    /**
     * Updates the cached status in place once the write returns, without checking the response. If
     * nothing is cached, only the write happens. The two commands below work the same way.
     */
    @PublishedApi internal suspend fun sendAutoShutOffCommand(autoShutOff: AUTO_SHUTOFF) {
        val payload = getAutoShutoffSendRequestPayload(autoShutOff)
        write(payload, "A40101")
        cachedStatus?.apply {
            deviceStatus?.autoShutOff = autoShutOff
        }
    }

    @PublishedApi internal suspend fun sendAutoPauseCommand(autoPause: AUTO_PAUSE) {
        val payload = getAutoPauseSendRequestPayload(autoPause)
        write(payload, "A30101")
        cachedStatus?.apply {
            deviceStatus?.autoPause = autoPause
        }
    }

    @PublishedApi internal suspend fun sendEQModeCommand(eqMode: EQ_MODE) {
        val payload = getEqModeSendRequestPayload(eqMode)
        write(payload, "940101")
        cachedStatus?.apply {
            audioStatus?.eqMode = eqMode
        }
    }

    private suspend fun sendOTADataCommand(otaPayload: ByteArray, isLastPayload: Boolean): ByteArray? {
        val payload = getOTASendRequestPayload(otaPayload)
        // Chunks before the last one and the last chunk are written with different patterns.
        val pattern = if (!isLastPayload) "B0010802" else "B0010803"
        return write(payload, pattern)
    }

    /**
     * The status readers all take the same path: write the request, drop the three-byte header,
     * then map the rest. A null response makes the !! throw.
     */
    private suspend fun getAudioStatus(): AudioStatus {
        val requestPayload = getAudioStatusRequestPayload()
        val result = write(requestPayload, "100105")
        val resultStatus = result?.copyOfRange(3, result.size)
        return audioStatusMapper.apply(resultStatus!!)
    }

    /**
     * The pair command is the A5 command with a one-byte value of zero.
     */
    private fun pairCommand(): ByteArray {
        val payload = ByteBuffer.allocate(4)
        payload.put(0xA5.toByte())
        payload.put(0x00)
        payload.put(0x01)
        payload.put(0x00)
        return payload.array()
    }

    /**
     * Waits 3000 ms before and after the pair write, passes an empty pattern and ignores the
     * response.
     */
    override suspend fun setToPairMode() {
        delay(3000)
        write(pairCommand(), "")
        delay(3000)
    }

    private suspend fun getDeviceStatus(): DeviceStatus {
        val requestPayload = getDeviceStatusRequestPayload()
        val result = write(requestPayload, "200106")
        val resultStatus = result?.copyOfRange(3, result.size)
        return deviceStatusMapper.apply(resultStatus!!)
    }

    /**
     * Reads the first body byte as a number of minutes. Example: 15 gives FIFTEEN_MINS, while 20,
     * or any value not listed, gives DISABLED.
     */
    private suspend fun getAutoShutoff(): AUTO_SHUTOFF {
        val requestPayload = getAutoShutOffRequestPayload()
        val result = write(requestPayload, "240101")
        val resultStatus = result?.copyOfRange(3, result.size)
        return when (resultStatus!![0].toInt()) {
            5 -> AUTO_SHUTOFF.FIVE_MINS
            15 -> AUTO_SHUTOFF.FIFTEEN_MINS
            30 -> AUTO_SHUTOFF.THIRTY_MINS
            45 -> AUTO_SHUTOFF.FOURTY_FIVE_MINS
            60 -> AUTO_SHUTOFF.SIXTY_MINS
            else -> AUTO_SHUTOFF.DISABLED
        }
    }

    private suspend fun getBatteryStatus(): BatteryStatus {
        val requestPayload = getBatteryStatusRequestPayload()
        val result = write(requestPayload, "220102")
        val resultStatus = result?.copyOfRange(3, result.size)
        return batteryStatusMapper.apply(resultStatus!!)
    }

    private suspend fun getSerialNumber(): String {
        val requestPayload = getSerialNumberRequestPayload()
        val result = write(requestPayload, "00010F")
        val resultStatus = result?.copyOfRange(3, result.size)
        return serialNumberDataMapper.apply(resultStatus!!)
    }

    private suspend fun getFirmwareVersion(): String {
        val requestPayload = getFirmwareVersionRequestPayload()
        val result = write(requestPayload, "020104")
        val resultStatus = result?.copyOfRange(3, result.size)
        return firmwareDataMapper.apply(resultStatus!!)
    }

    /**
     * The order matters: the edition is selected, upload state is reset and the device is stored
     * before connecting, and notifications are enabled both locally and through the descriptor
     * write before the device counts as ready.
     */
    override suspend fun connect(
        device: Product,
        timeOut: Long,
        isFirstTime: Boolean
    ) {
        switchEdition(device.eid)
        isUploading = false
        this.device = device
        try {
            //connect
            retryConnection(device, timeOut)
            Timber.i("Connected!")
            val services: List<BluetoothGattService> =
                deviceConnection!!.discoverServices()
            Timber.i("Services discovered!")
            services.forEach { service ->
                Timber.d("Service found with UUID: ${service.uuid}")
            }
            // first throws NoSuchElementException if the service or characteristic is absent; the
            // general catch below logs it and rethrows it.
            val service = services.first { service -> service.uuid == serviceUUID }
            val characteristic = service.characteristics.first { characteristic ->
                characteristic.uuid == characteristicUUID
            }
            //enable notifications
            deviceConnection!!.setCharacteristicNotificationsEnabled(characteristic, true)
            val descriptor = characteristic.getDescriptor(descriptorUUID)
            descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            deviceConnection!!.writeDescriptor(descriptor)
            Timber.i("Enabled Notification!")
        } catch (exc: CancellationException) {
            deviceConnection?.close(false)
            deviceConnection = null
            throw exc
        } catch (exc: Exception) {
            Timber.e(exc)
            throw exc
        }
        Timber.i("Device Ready!")
    }

    /**
     * Copies the whole stream into the file, and use closes both streams even if the copy fails.
     */
    private fun File.copyInputStreamToFile(inputStream: InputStream) {
        inputStream.use { input ->
            this.outputStream().use { output ->
                input.copyTo(output)
            }
        }
    }

    /**
     * STATE_DISCONNECTED with status 133 maps to DISCONNECTED_BY_DEVICE and with any other status
     * to DISCONNECTED. Any state not matched, such as STATE_DISCONNECTING, is reported as
     * CONNECTING.
     */
    internal fun getConnectionState(state: Int, status: Int): CONNECTION_STATE {
        Timber.i(
            "[getConnectionState]" +
                    " Connection - state: $state | status: $status"
        )
        return when (state) {
            BluetoothGatt.STATE_CONNECTED -> CONNECTION_STATE.CONNECTED
            BluetoothGatt.STATE_CONNECTING -> CONNECTION_STATE.CONNECTING
            BluetoothGatt.STATE_DISCONNECTED -> if (status == 133) {
                CONNECTION_STATE.DISCONNECTED_BY_DEVICE
            } else {
                CONNECTION_STATE.DISCONNECTED
            }
            else -> CONNECTION_STATE.CONNECTING
        }
    }

    /**
     * BluetoothAdapter.getRemoteDevice throws IllegalArgumentException for a malformed address.
     */
    internal fun deviceFor(bluetoothManager: BluetoothManager, address: String): BluetoothDevice {
        return bluetoothManager.adapter.getRemoteDevice(address)
    }

    /**
     * Makes up to four attempts. After each of the first three timeouts, disconnect(false) closes
     * the partial connection and resets state, including cancelling uploadJob through clear(). A
     * fourth timeout propagates. Only timeouts are retried; any other exception ends the sequence
     * at once.
     */
    private suspend fun retryConnection(device: Product, connTimeout: Long) {
        try {
            connectDevice(connTimeout, device)
            return
        } catch (exception: TimeoutCancellationException) {
        }
        disconnect(false)
        try {
            connectDevice(connTimeout, device)
            return
        } catch (exception: TimeoutCancellationException) {
        }
        disconnect(false)
        try {
            connectDevice(connTimeout, device)
            return
        } catch (exception: TimeoutCancellationException) {
        }
        disconnect(false)
        connectDevice(connTimeout, device)
    }

    private suspend fun connectDevice(connTimeout: Long, device: Product) {
        withTimeout(connTimeout) {
            // connectGatt sets deviceConnection and starts the state and battery collectors; a
            // timed-out attempt is closed by the disconnect in retryConnection.
            connectGatt(device)
            // Set after a successful connect, so a later drop is not re-established by the
            // connection itself.
            deviceConnection?.autoReconnect = false
        }
    }

    override suspend fun disconnect() {
        disconnect(false)
    }

    /**
     * The launched false send can release a chunk sender blocked in writeChannel.receive() while
     * holding the mutex. If close throws ConnectionClosedException, the resets after it, clear()
     * included, are skipped.
     */
    override suspend fun disconnect(broadcastUpdate: Boolean) {
        try {
            launch {
                writeChannel.send(false)
            }
            previousPercentage = 0
            deviceConnection?.close(broadcastUpdate)
            deviceConnection = null
            cachedOtaStatus = null
            cachedStatus = null
            clear()
        } catch (e: ConnectionClosedException) {
        }
    }

    override fun isConnected(): Boolean {
        return deviceConnection?.isConnected ?: false
    }

    override suspend fun connectionState(): ConflatedBroadcastChannel<CONNECTION_STATE> {
        return connectionStateChannel
    }

    /**
     * Resets upload state and cancels any upload job, but leaves the connection and the caches
     * untouched.
     */
    override fun clear() {
        previousPercentage = 0
        isUploading = false
        if (::uploadJob.isInitialized) uploadJob.cancel()
    }

    /**
     * Byte offsets inside the firmware image. Each byte holds one version digit written as an
     * ASCII hex character, and init decodes them one at a time.
     */
    val MAJOR_POSITION = 0x19
    val MINOR_POSITION = 0x1B
    val REVISION_POSITION = 0x1D
    val BUILD_POSITION = 0x1F

    private var latestFirmwareVersion = ""
    private var latestFirmwareVersionBytes = ByteArray(0)
    private var latestFirmwareFileSizeBytes = ByteArray(0)
    private var latestFirmwareData = ByteArray(0)
    /**
     * Declared above init, and Kotlin runs property initialisers and init blocks in textual order.
     * Moving init above these declarations would make it see uninitialised fields.
     */
    private val assets: AssetManager = ctx.assets
    val rootFolder = "firmware"
    val firmwareVersions = SparseArray<ByteArray>()
    val firmwareFileSizes = SparseArray<Long>()
    val firmwareDatas = SparseArray<ByteArray>()
    /**
     * Both UUIDs are used by connect() to find the characteristic after discovery and by
     * getCharacteristic() for every write.
     */
    val serviceUUID = UUID.fromString("5052404d-2dab-0341-6972-6f6861424c45")
    val characteristicUUID = UUID.fromString("50524000-2dab-0341-6972-6f6861424c45")

    /**
     * Each entry under the firmware asset folder must be named by an integer edition id and must
     * contain a .dfu file. The image is copied to cacheDir under the entry's name, then read back
     * and indexed by edition. A name that is not a number throws NumberFormatException and that
     * entry is skipped.
     */
    init {
        assets.list(rootFolder)!!.forEach { currentFile ->
            try {
                if (TextUtils.isEmpty(currentFile)) return@forEach
                Log.e("firmware", "current file:$currentFile")
                val path = "$rootFolder/$currentFile"
                val eid = currentFile.toInt()
                Log.e("firmware", "edition:$eid")
                val fileName = assets.list(path)!!.filter { it.endsWith(".dfu") }[0]
                val firmwarePath = "$path/$fileName"
                Log.e("firmware", "path:$firmwarePath")
                Log.e("firmware", "openning stream")
                val input = assets.open(firmwarePath)
                Log.e("firmware", "open stream:$firmwarePath")
                val fileFirmware = File(ctx.cacheDir, currentFile)
                try {
                    // FileOutputStream truncates the file in either branch, so the cached copy is
                    // rewritten from the asset every time unless an IOException intervenes.
                    if (fileFirmware.exists()) {
                        Log.e("firmware", "file:${fileFirmware.absolutePath} exist")
                        if (fileFirmware.length().toInt() != input.available()) {
                            Log.e(
                                "firmware",
                                "file:${fileFirmware.absolutePath} no equal in size. deleting"
                            )
                            fileFirmware.delete()
                        } else {
                            Log.e(
                                "firmware",
                                "file:${fileFirmware.absolutePath} equal in size. keeping the file"
                            )
                        }
                    }
                    val bis = BufferedInputStream(input)
                    val bos = BufferedOutputStream(FileOutputStream(fileFirmware))
                    val buf = ByteArray(32768)
                    var len: Int
                    Log.e("firmware", "reading file start")
                    // Copies 32 KB at a time until read reports no more bytes.
                    while (bis.read(buf).also { len = it } > 0) bos.write(buf, 0, len)
                    bos.flush()
                    bos.close()
                } catch (ex: IOException) {
                    ex.printStackTrace()
                } finally {
                    input.close()
                }
                val firmwareByteArray = FileInputStream(fileFirmware).use { Util.toByteArray(it) }
                firmwareDatas.put(eid, firmwareByteArray)
                // Example: a 102402-byte image gets a size of 102400, while firmwareDatas keeps
                // all 102402 bytes for the upload.
                firmwareFileSizes.put(
                    eid,
                    (firmwareByteArray.size - 2).toLong()
                )
                val digit = byteArrayOf(firmwareByteArray[MAJOR_POSITION])
                // Example: the character '3' becomes "0x03", which is 3, and 'A' becomes "0x0A",
                // which is 10. A non-hex character throws NumberFormatException, leaving the
                // edition with data and size stored but no version.
                val major = Integer.decode("0x0" + String(digit, Charset.forName("UTF-8"))).toByte()
                digit[0] = firmwareByteArray[MINOR_POSITION]
                val minor = Integer.decode("0x0" + String(digit, Charset.forName("UTF-8"))).toByte()
                digit[0] = firmwareByteArray[REVISION_POSITION]
                val revision = Integer.decode("0x0" + String(digit, Charset.forName("UTF-8"))).toByte()
                digit[0] = firmwareByteArray[BUILD_POSITION]
                val build = Integer.decode("0x0" + String(digit, Charset.forName("UTF-8"))).toByte()
                firmwareVersions.put(eid, byteArrayOf(major, minor, revision, build))
            } catch (e: java.lang.NumberFormatException) {
                e.printStackTrace()
            }
        }
    }

}
