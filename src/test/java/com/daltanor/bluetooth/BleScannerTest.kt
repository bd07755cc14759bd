/*
 * Checks how BleScanner takes manufacturer data out of raw advertising bytes, and how a pairing
 * scan through BLEScannerRepository filters what Robolectric's Bluetooth LE scanner reports. The
 * inRange helper plants each scan result, building the record from a hex string the same way
 * StandInHeadset builds its own advertisement.
 */
package com.daltanor.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import com.daltanor.cherry.core.functional.Either
import com.daltanor.cherry.host.StandInHeadset
import com.daltanor.cherry.model.Product
import com.daltanor.cherry.repository.BLEScannerRepository
import com.daltanor.cherry.repository.mapper.BLEDeviceMapper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@RunWith(RobolectricTestRunner::class)
class BleScannerTest {

    private val app = RuntimeEnvironment.getApplication()
    private val bluetoothManager = app.getSystemService(BluetoothManager::class.java)
    private val scanner = BleScanner(bluetoothManager)
    /** Flags and the headset's service UUID, least significant byte first. */
    private val head = "020106 1107 454C4261686F72694103AB2D4D405250"

    /**
     * The spaces only group the fixtures by advertising structure, and they are removed before
     * parsing.
     */
    private fun bytes(hex: String) = HexUtils.hexStringToByteArray(hex.replace(" ", ""))

    /** A device named "Headset" that advertises record. */
    private fun inRange(address: String, record: String) {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        val device = adapter.getRemoteDevice(address)
        shadowOf(device).setName("Headset")
        // ScanRecord.parseFromBytes is hidden from the public SDK, so reflection reaches it; it
        // gives the record the scanner would report for these bytes.
        val scanRecord = ReflectionHelpers.callStaticMethod<ScanRecord>(
            ScanRecord::class.java, "parseFromBytes", ClassParameter.from(ByteArray::class.java, bytes(record))
        )
        shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(device, scanRecord, -40, 0L))
    }

    @Test
    fun manufacturerDataIsThePayloadOfItsStructure() {
        val payload = bytes("FFFF01110000")
        // Here the manufacturer structure comes after the flags and service UUID structures.
        assertArrayEquals(payload, scanner.getManufacturingData(bytes("$head 07FF FFFF01110000")))
        // Here the manufacturer structure comes first, with another structure behind it, so the
        // expected payload ends at the structure's own length and not at the end of the record.
        assertArrayEquals(payload, scanner.getManufacturingData(bytes("07FF FFFF01110000 020A00")))
    }

    @Test
    fun pairingScanLeavesOutProductsNotInPairingMode() {
        StandInHeadset.enableBluetoothAndLocation(app)
        inRange("C0:FF:EE:00:00:21", "$head 07FF FFFF01110000")
        // Three bytes of manufacturer data carry no edition: an empty product, not in pairing mode.
        inRange("C0:FF:EE:00:00:22", "$head 04FF FFFF01")
        val repository = BLEScannerRepository(bluetoothManager, scanner, BLEDeviceMapper(scanner))
        // If the repository returns a Left, the cast fails with a ClassCastException rather than
        // an assertion.
        val products = runBlocking { repository.scanResults(true) } as Either.Right<List<Product>>
        // Only the headset whose manufacturer data carries an edition is expected.
        assertEquals(listOf("C0:FF:EE:00:00:21"), products.b.map { it.address })
    }
}
