/*
 * Runs a timed Bluetooth LE scan limited to one service UUID and returns the devices whose
 * advertising record carries a usable manufacturer-specific data structure. scanResults stops any
 * running scan, then retryScan starts and stops scan rounds, waiting scanTimeout milliseconds each
 * time, until a round finds something or the attempts run out. While a scan runs, the callback
 * fills the shared results map keyed by device address, and register clears it before each start.
 * getManufacturingData then parses each record's raw bytes to decide which results are kept.
 */
package com.daltanor.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.ParcelUuid
import android.text.TextUtils
import java.util.ArrayList
import java.util.Arrays
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import kotlin.experimental.and
import kotlinx.coroutines.delay
import timber.log.Timber

class BleScanner @Inject constructor(private val bluetoothManager: BluetoothManager) : Registrable {
    private val serviceUUID = "5052404d-2dab-0341-6972-6f6861424c45"

    /**
     * Only the first result per address is stored, and register empties the map, so it holds one
     * scan round at a time; the concurrent map lets the callback write while retryScan reads.
     */
    internal var results: MutableMap<String, ScanResult> = ConcurrentHashMap()

    private var isPairingMode = false
    /**
     * Milliseconds per scan round; with the two attempts scanResults asks for, a search that finds
     * nothing lasts about 12 seconds.
     */
    private var scanTimeout: Long = 6000

    init {
        // The list lives in the companion and is shared by every instance; scans using it report
        // only devices advertising this service UUID.
        scanFilters.add(ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(serviceUUID)).build())
    }

    companion object {
        val scanFilters = ArrayList<ScanFilter>()
        val scanSettings: ScanSettings
        private const val MAX_MANUFACTURE_DATA_LENGTH = 11
        private const val MIN_MANUFACTURE_DATA_LENGTH = 2

        init {
            val settingsBuilder = ScanSettings.Builder()
            settingsBuilder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            // Low-latency scanning with sticky matching makes the hardware ask for a stronger,
            // repeated sighting before it reports a device.
            settingsBuilder.setMatchMode(ScanSettings.MATCH_MODE_STICKY)
            scanSettings = settingsBuilder.build()
        }
    }

    suspend fun scanResults(): ArrayList<ScanResult> {
        this.unregister()

        val found = retryScan(2)
        val matching = ArrayList<ScanResult>()
        for (scanResult in found) {
            Timber.i("ScanRecord: ${HexUtils.getString(scanResult.scanRecord!!.bytes)}")
            // A record with no manufacturer structure gives null and is dropped; one whose payload
            // is two bytes or shorter is dropped as well.
            getManufacturingData(scanResult.scanRecord!!.bytes)?.let {
                if (it.isNotEmpty() && it.size > 2) {
                    val pairingModeMagic = "01" //Magic number

                    if (isPairingMode) {
                        if (pairingModeMagic == "01") {
                            matching.add(scanResult)
                        }
                    } else {
                        matching.add(scanResult)
                    }
                }
            }
        }

        return matching
    }

    /**
     * Example with n = 2: scan for 6 s and stop; if the map has entries, return them, else count
     * becomes 2, scan 6 s more, stop, and return whatever is there, possibly nothing. The result
     * is the map's live values view.
     */
    internal suspend fun retryScan(n: Int): Collection<ScanResult> {
        var count = 1

        if (count > n) return results.values

        register()
        delay(scanTimeout)

        while (true) {
            // Stopping before the read means no further results land while this round is judged.
            this.unregister()

            val collection = results.values
            if (collection.isNotEmpty()) {
                return collection
            }

            if (count == n) {
                return results.values
            } else {
                ++count
            }

            register()
            delay(scanTimeout)
        }

    }


    private val scanCallback = object : ScanCallback() {
        override fun onScanFailed(errorCode: Int) {
            Timber.i("Scan failed: $errorCode")
        }

        override fun onScanResult(callbackType: Int, result: ScanResult) {
            // Devices that advertise no name are skipped even when they match the service filter.
            if (result.device == null || TextUtils.isEmpty(result.device.name) || TextUtils.isEmpty(result.device.address)) {
                return
            }

            if (!results.containsKey(result.device.address)) {
                results.put(result.device.address, result)
            }
        }
    }


    @SuppressLint("MissingPermission")
    override fun register() {
        results.clear()
        // With no LE scanner available, as when Bluetooth is off, no scan starts, yet retryScan
        // still waits out the timeout and returns an empty collection.
        bluetoothManager.adapter.bluetoothLeScanner?.run {
            this.startScan(scanFilters, scanSettings, scanCallback)
        }
    }

    @SuppressLint("MissingPermission")
    override fun unregister() {
        bluetoothManager.adapter.bluetoothLeScanner?.run {
            this.stopScan(scanCallback)
        }
    }

    /**
     * Returns the payload of the last manufacturer-specific (type 0xFF) structure that passes the
     * length check, or null; exceptions are printed and whatever was found so far is returned.
     */
    fun getManufacturingData(scanRecord: ByteArray): ByteArray? {

        var manufacturerData: ByteArray? = null
        val data: ByteArray

        try {
            data = Arrays.copyOf(scanRecord, scanRecord.size)

            try {
                Timber.i("[getManufacturingData] Advertised Data >> data: ${HexUtils.getString(data)}")
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } catch (e: Exception) {
            e.printStackTrace()
            return manufacturerData
        }

        // Walks the advertising data structures: length byte, type byte, payload
        try {
            var dataLength: Int
            var index = 0
            while (index < data.size - 2) {

                // Example record 02 01 06 05 FF AA BB CC DD: length 2 with type 01 is skipped,
                // landing on index 3; length 5 with type FF yields the four bytes AA BB CC DD.
                dataLength = (data[index++] and 0xFF.toByte()).toInt()
                // A zero length byte marks the padding after the last structure.
                if (dataLength == 0)
                    break

                val dataType = data[index++] and 0xFF.toByte()
                Timber.i("[getManufacturingData] Advertised Data >> type: $dataType")


                //Manufacturing Data Type
                if (dataType != 0xFF.toByte()) {
                    // The type byte is already consumed, so only dataLength - 1 payload bytes
                    // remain to skip.
                    index += dataLength - 1
                    continue
                }

                Timber.i("[getManufacturingData] Advertised Data >> data size: $dataLength")

                // A manufacturer structure whose length byte is outside 2..11 ends the walk and
                // returns whatever an earlier structure gave, or null.
                if (dataLength < MIN_MANUFACTURE_DATA_LENGTH || dataLength > MAX_MANUFACTURE_DATA_LENGTH) {
                    return manufacturerData
                }

                // The length byte counts the type byte, so the payload is dataLength - 1 bytes.
                val newData = ByteArray(dataLength - 1)
                var count = 0

                // If a structure claims more bytes than remain, indexing fails, the catch below
                // runs, and an earlier structure's payload or null is returned.
                while (count < newData.size) {
                    newData[count++] = data[index++]
                }

                manufacturerData = newData
                Timber.i("[getManufacturingData] Advertised Data >> manufacturing: ${HexUtils.getString(newData)}")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return manufacturerData
    }
}
