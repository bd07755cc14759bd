/*
 * Builds the byte packets for one vendor GATT characteristic and sends them over a GattConnection.
 * Each public read/write/OTA helper logs, calls an internal send* wrapper that pairs a payload
 * builder with a fixed pattern string, waits 5 ms, then returns the connection's writeBytes. The
 * wrappers all go through write, which switches to the single writeDispatcher thread, looks the
 * characteristic up with get and hands it to writeCharacteristic. Service discovery must have run
 * first, or get throws. getNumPackets and getBytes split data into chunks of at most MAX_DATA_SIZE
 * bytes, the size the OTA data packets carry.
 */
package com.daltanor.bluetooth

import android.bluetooth.BluetoothGattCharacteristic
import com.daltanor.bluetooth.core.GattConnection
import com.daltanor.bluetooth.core.extensions.get
import com.daltanor.cherry.model.AUTO_PAUSE
import com.daltanor.cherry.model.AUTO_SHUTOFF
import com.daltanor.cherry.model.EQ_MODE
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.UUID
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.withContext
import timber.log.Timber

@ExperimentalUnsignedTypes
@ExperimentalCoroutinesApi
object GenericAccess {

    /**
     * get looks up serviceUUID on the connection, and every send* wrapper writes to
     * characteristicUUID inside that service.
     */
    val serviceUUID: UUID = UUID.fromString("5052404d-2dab-0341-6972-6f6861424c45")
    val characteristicUUID: UUID = UUID.fromString("50524000-2dab-0341-6972-6f6861424c45")
    /**
     * Largest chunk, in bytes, that getNumPackets and getBytes produce.
     */
    private const val MAX_DATA_SIZE = 90

    // Single thread on which all characteristic writes are serialized
    val writeDispatcher: ExecutorCoroutineDispatcher =
        newSingleThreadContext("writeBLE")



    /**
     * Each send* wrapper builds a fresh payload and passes it with a fixed pattern string to
     * write, which hands the string unchanged to writeCharacteristic.
     */
    internal suspend fun GattConnection.sendSerialCommand() =
            write(characteristicUUID, getSerialNumberRequestPayload(), "00010F")

    internal suspend fun GattConnection.sendFirmwareVersionCommand() =
        write(characteristicUUID, getFirmwareVersionRequestPayload(), "020104")

    internal suspend fun GattConnection.sendDeviceStatusCommand() =
            write(characteristicUUID, getDeviceStatusRequestPayload(), "200106")

    internal suspend fun GattConnection.sendAutoShutOffCommand() =
            write(characteristicUUID, getAutoShutOffRequestPayload(), "240101")

    internal suspend fun GattConnection.sendBatteryStatusCommand() =
            write(characteristicUUID, getBatteryStatusRequestPayload(), "220102")

    internal suspend fun GattConnection.sendAudioStatusCommand() =
            write(characteristicUUID, getAudioStatusRequestPayload(), "100105")

    internal suspend fun GattConnection.sendOTAStatusCommand() =
            write(characteristicUUID, getOTAStatusRequestPayload(), "300108", 10000)

    /**
     * firmwareVersion and imageSize are copied in that order after the 4-byte OTA header and must
     * total at most 7 bytes.
     */
    internal suspend fun GattConnection.sendStartOTACommand(firmwareVersion: ByteArray,imageSize: ByteArray) =
        write(characteristicUUID, getOTAStartRequestPayload(firmwareVersion,imageSize), "B0010801")

    /**
     * The payload is the same for every chunk. Only the pattern string changes, depending on
     * whether this is the final chunk.
     */
    internal suspend fun GattConnection.sendOTADataCommand(byteArray: ByteArray, isLastPacket:Boolean) =
        write(characteristicUUID, getOTASendRequestPayload(byteArray), if(!isLastPacket) "B0010802" else "B0010803")

    internal suspend fun GattConnection.sendOTAInstallCommand() =
        write(characteristicUUID, getOTAInstallRequestPayload(), "B0010804")

    internal suspend fun GattConnection.sendEqModeCommand(eqMode: EQ_MODE) =
        write(characteristicUUID, getEqModeSendRequestPayload(eqMode),"940101")

    internal suspend fun GattConnection.sendAutoPauseCommand(autoPause: AUTO_PAUSE) =
        write(characteristicUUID, getAutoPauseSendRequestPayload(autoPause),"A30101")

    internal suspend fun GattConnection.sendAutoShutoffDataCommand(autoShutoff: AUTO_SHUTOFF) =
        write(characteristicUUID, getAutoShutoffSendRequestPayload(autoShutoff),"A40101")


    /**
     * The 5 ms delay runs after the write has finished on writeDispatcher, before writeBytes is
     * read and returned. The other read and write helpers below follow the same order.
     */
    suspend fun GattConnection.startOTA(firmwareVersion: ByteArray,imageSize: ByteArray) : ByteArray {
        Timber.i("start OTA command")
        sendStartOTACommand(firmwareVersion,imageSize)
        delay(5)
        return writeBytes
    }
    /**
     * Sends one chunk per call. The caller passes isLastPacket = true only for the final chunk so
     * the other pattern string is used.
     */
    suspend fun GattConnection.sendOTADATA(byteArray: ByteArray,isLastPacket:Boolean) : ByteArray{
        sendOTADataCommand(byteArray,isLastPacket)
        delay(5)
        return writeBytes
    }
    suspend fun GattConnection.installOTA() : ByteArray {
        Timber.i("install OTA")
        sendOTAInstallCommand()
        delay(5)
        return writeBytes
    }

    /**
     * Every read* helper sends a 3-byte request of type, 0, 0. readSerial sends 00 00 00, and
     * readBatteryStatus sends 22 00 00.
     */
    suspend fun GattConnection.readSerial() : ByteArray {
        Timber.i("read Serial")
        sendSerialCommand()
        delay(5)
        return writeBytes
    }

    suspend fun GattConnection.readFirmwareVersion() :  ByteArray {
        Timber.i("read Firmware")
        sendFirmwareVersionCommand()
        delay(5)
        return writeBytes
    }

    suspend fun GattConnection.readDeviceStatus() : ByteArray {
        Timber.i("read Device Status")
        sendDeviceStatusCommand()
        delay(5)
        return writeBytes
    }

    suspend fun GattConnection.readAutoShutOff() : ByteArray {
        Timber.i("read Auto ShutOff Status")
        sendAutoShutOffCommand()
        delay(5)
        return writeBytes
    }

    suspend fun GattConnection.readBatteryStatus() : ByteArray {
        Timber.i("read Battery Status")
        sendBatteryStatusCommand()
        delay(5)
        return writeBytes
    }

    suspend fun GattConnection.readAudioStatus() : ByteArray {
        Timber.i("read Audio Status")
        sendAudioStatusCommand()
        delay(5)
        return writeBytes
    }

    suspend fun GattConnection.readOTAStatus() : ByteArray {
        Timber.i("read OTA Status")
        sendOTAStatusCommand()
        delay(5)
        return writeBytes
    }

    /**
     * The write* helpers send a 4-byte set packet: type, 0x00, 0x01, then one value byte taken
     * from the enum.
     */
    suspend fun GattConnection.writeEQMode(eqMode: EQ_MODE) : ByteArray {
        Timber.i("write EQ Mode")
        sendEqModeCommand(eqMode)
        delay(5)
        return writeBytes
    }
    suspend fun GattConnection.writeAutoPause(autoPause: AUTO_PAUSE) : ByteArray {
        Timber.i("write Auto Pause")
        sendAutoPauseCommand(autoPause)
        delay(5)
        return writeBytes
    }
    suspend fun GattConnection.writeAutoShutoff(autoShutoff: AUTO_SHUTOFF) : ByteArray  {
        Timber.i("write Auto shutoff")
        sendAutoShutoffDataCommand(autoShutoff)
        delay(5)
        return writeBytes
    }

    /**
     * Rounds up. 90 or less (including 0 or negative) gives 1. 180 gives 180/90 = 2 with no
     * remainder. 181 gives 2 plus 1 for the leftover byte, so 3.
     */
    fun getNumPackets(size: Int): Int {
        var length = 1
        if (size > MAX_DATA_SIZE) {
            val left = size % MAX_DATA_SIZE
            length = size / MAX_DATA_SIZE
            if (left != 0) length++
        }
        return length
    }

    /**
     * The request packets differ only in their type byte, and the size and command bytes stay 0.
     */
    private fun getSerialNumberRequestPayload(): ByteArray {
        val bb = ByteBuffer.allocate(3)
        val type: Byte = 0x0
        val size: Byte = 0x0
        val command: Byte = 0x0
        bb.put(type) //Packet Type (0x00)
        bb.put(size)
        bb.put(command)
        return bb.array()
    }


    private fun getFirmwareVersionRequestPayload(): ByteArray {
        val bb = ByteBuffer.allocate(3)
        val type: Byte = 0x2
        val size: Byte = 0x0
        val command: Byte = 0x0
        bb.put(type) //Packet Type (0x02)
        bb.put(size)
        bb.put(command)
        return bb.array()
    }

    private fun getDeviceStatusRequestPayload(): ByteArray {
        val bb = ByteBuffer.allocate(3)
        val type: Byte = 0x20
        val size: Byte = 0x0
        val command: Byte = 0x0
        bb.put(type) //Packet Type (0x20)
        bb.put(size)
        bb.put(command)
        return bb.array()
    }

    private fun getAutoShutOffRequestPayload(): ByteArray {
        val bb = ByteBuffer.allocate(3)
        val type: Byte = 0x24
        val size: Byte = 0x0
        val command: Byte = 0x0
        bb.put(type) //Packet Type (0x24)
        bb.put(size)
        bb.put(command)
        return bb.array()
    }

    private fun getBatteryStatusRequestPayload(): ByteArray {
        val bb = ByteBuffer.allocate(3)
        val type: Byte = 0x22
        val size: Byte = 0x0
        val command: Byte = 0x0
        bb.put(type) //Packet Type (0x22)
        bb.put(size)
        bb.put(command)
        return bb.array()
    }

    private fun getAudioStatusRequestPayload(): ByteArray {
        val bb = ByteBuffer.allocate(3)
        val type: Byte = 0x10
        val size: Byte = 0x0
        val command: Byte = 0x0
        bb.put(type) //Packet Type (0x10)
        bb.put(size)
        bb.put(command)
        return bb.array()
    }

    /**
     * Sends 30 00 00. Its wrapper also passes 10000 as the extra argument to write.
     */
    private fun getOTAStatusRequestPayload(): ByteArray {
        val bb = ByteBuffer.allocate(3)
        val type: Byte = 0x30
        val size: Byte = 0x0
        val command: Byte = 0x0
        bb.put(type) //Packet Type (0x30)
        bb.put(size)
        bb.put(command)
        return bb.array()
    }



    private fun getOTAStartRequestPayload(firmwareVersion: ByteArray,imageSize: ByteArray): ByteArray {
        // 11 bytes: a 4-byte header plus 7 bytes for firmwareVersion and imageSize together,
        // matching the size of 0x08 (command + 7). If the two arrays exceed 7 bytes, put throws
        // BufferOverflowException; if shorter, the tail stays zero.
        val bb = ByteBuffer.allocate(11)
        // 0xb0 is an Int (176) outside Byte range. toByte keeps the bit pattern, giving
        // the byte -80.
        val type: Byte = 0xb0.toByte()
        // The length is written high byte first. It counts the command byte plus the 7 data bytes.
        val lengthHigh: Byte = 0x0
        val lengthLow: Byte = 0x8
        val command: Byte = 0x01

        bb.put(type) //Packet Type (0xb0)
        bb.put(lengthHigh)
        bb.put(lengthLow)
        bb.put(command) //Command (1 byte):
        bb.put(firmwareVersion) //Version
        bb.put(imageSize) //Image Length
        return bb.array()
    }

    /**
     * Sends b0 00 01 03; the length of 1 covers only the command byte.
     */
    private fun getOTAInstallRequestPayload(): ByteArray {
        val bb = ByteBuffer.allocate(4)
        val type: Byte = 0xb0.toByte()
        val lengthHigh: Byte = 0x0
        val lengthLow: Byte = 0x1
        val command: Byte = 0x03

        bb.put(type) //Packet Type (0xb0)
        bb.put(lengthHigh)
        bb.put(lengthLow)
        bb.put(command) //Command (1 byte):
        return bb.array()
    }

    /**
     * The packet is 4 header bytes plus the chunk. A 10-byte chunk gives b0 00 0b 02 followed by
     * the chunk, 14 bytes in all. lengthHigh stays 0, so only the low byte carries size + 1.
     */
    private fun getOTASendRequestPayload(byteArray: ByteArray): ByteArray {
        val size = byteArray.size
        val bb = ByteBuffer.allocate(size + 4)
        val type: Byte = 0xb0.toByte()
        val lengthHigh: Byte = 0x0
        // The length field counts the command byte and the chunk: 0x5b (91) for a full 90-byte
        // chunk.
        val lengthLow: Byte = (size + 1).toByte()
        val command: Byte = 0x02

        bb.put(type) //Packet Type (0xb0)
        bb.put(lengthHigh)
        bb.put(lengthLow)
        bb.put(command) //Command (1 byte):
        bb.put(byteArray)
        return bb.array()
    }

    /**
     * toByte narrows the enum's value to one byte. A value of 2 yields the packet 94 00 01 02.
     */
    private fun getEqModeSendRequestPayload(eqMode: EQ_MODE): ByteArray {
        val bb = ByteBuffer.allocate(4)
        val type: Byte = 0x94.toByte()
        val lengthHigh: Byte = 0x0
        val lengthLow: Byte = 0x1
        val value : Byte = eqMode.value.toByte()

        bb.put(type) //Packet Type (0x94)
        bb.put(lengthHigh)
        bb.put(lengthLow)
        bb.put(value) //Value (1 byte):
        return bb.array()
    }

    /**
     * Same layout as the EQ packet with type 0xa3; a value of 1 gives a3 00 01 01.
     */
    private fun getAutoPauseSendRequestPayload(autoPause: AUTO_PAUSE): ByteArray {
        val bb = ByteBuffer.allocate(4)
        val type: Byte = 0xa3.toByte()
        val lengthHigh: Byte = 0x0
        val lengthLow: Byte = 0x1
        val value : Byte = autoPause.value.toByte()

        bb.put(type) //Packet Type (0xa3)
        bb.put(lengthHigh)
        bb.put(lengthLow)
        bb.put(value) //Value (1 byte):
        return bb.array()
    }

    /**
     * Same layout with type 0xa4, carrying the AUTO_SHUTOFF value as its fourth byte.
     */
    private fun getAutoShutoffSendRequestPayload(autoShutoff: AUTO_SHUTOFF): ByteArray {
        val bb = ByteBuffer.allocate(4)
        val type: Byte = 0xa4.toByte()
        val lengthHigh: Byte = 0x0
        val lengthLow: Byte = 0x1
        val value : Byte = autoShutoff.value.toByte()

        bb.put(type) //Packet Type (0xa4)
        bb.put(lengthHigh)
        bb.put(lengthLow)
        bb.put(value) //Value (1 byte):
        return bb.array()
    }

    /**
     * Uses two lookups, first the service by serviceUUID and then the characteristic via the
     * imported get extension. Either one returning null raises IllegalStateException, which
     * reaches the caller of write.
     */
    internal fun GattConnection.get(characteristicUuid: UUID): BluetoothGattCharacteristic {
        val service = getService(serviceUUID)
            ?: throw IllegalStateException(
                "Generic Access service not found. " +
                        "Make sure the service discovery has been performed!"
            )
        return service[characteristicUuid]
            ?: throw IllegalStateException(
                "Characteristic with UUID $characteristicUuid not found. " +
                        "Make sure the service discovery has been performed!"
            )
    }

    /**
     * timeout defaults to 1000 and sendOTAStatusCommand passes 10000. The body forwards only the
     * characteristic and pattern to writeCharacteristic.
     */
    internal suspend fun GattConnection.write(
        characteristicUuid: UUID,
        byteArray: ByteArray,
        pattern: String,
        timeout: Long = 1_000
    ) {
        // All writes run on the one writeDispatcher thread, so from any coroutine the lookup,
        // value assignment and write finish as a unit before the next write starts.
        withContext(writeDispatcher) {
            val characteristic = get(characteristicUuid)
            // The payload travels on the characteristic object, so it must be set before
            // writeCharacteristic sends it.
            characteristic.value = byteArray
            // Any exception from hex formatting is caught and dropped, so logging can never stop
            // the write.
            try {
                Timber.i("GenericAccess Write: ${HexUtils.getString(byteArray)}")
            } catch (e: Exception) {

            }
            // A failed write or a missing answer throws to the caller.
            writeCharacteristic(characteristic, pattern)
        }
    }



    private fun getPayloadSize(size: Int): ByteArray {
        return HexUtils.get3ByteIntegerLittleEndian(size)
    }

    /**
     * Returns an empty list for null or empty input; otherwise it returns getNumPackets(size)
     * chunks that together hold every byte in order.
     */
    private fun getBytes(byteArray: ByteArray?): List<ByteArray> {
        val byteList = mutableListOf<ByteArray>()
        if (byteArray == null || byteArray.isEmpty()) {
            return byteList
        }

        val length = getNumPackets(byteArray.size)
        var remaining = byteArray.size
        var offset = 0
        for( i in 0 until length){
            val chunkSize : Int
            // The last chunk takes whatever remains, so remaining reaches 0 after the final
            // iteration.
            if( remaining > MAX_DATA_SIZE ) {
                remaining -= MAX_DATA_SIZE
                chunkSize = MAX_DATA_SIZE
            }
            else{
                chunkSize = remaining
                remaining -= chunkSize
            }
            // The end index is exclusive. For 181 bytes the ranges are 0–90, 90–180 and 180–181,
            // giving chunks of 90, 90 and 1 bytes.
            val output = Arrays.copyOfRange(byteArray, offset, offset + chunkSize)
            byteList.add(output)
            offset += chunkSize
        }
        return byteList;
    }

}
