/*
 * Turns a BLE scan result into a Product. It pulls the manufacturer data out of the raw scan
 * record through the injected BleScanner, reads an unsigned id from its fourth byte, and builds a
 * device from the Bluetooth device's name and address. Any result it cannot read gives an empty
 * Product().
 */
package com.daltanor.cherry.repository.mapper

import android.bluetooth.le.ScanResult
import androidx.arch.core.util.Function
import com.daltanor.bluetooth.BleScanner
import com.daltanor.bluetooth.HexUtils
import com.daltanor.cherry.model.Product
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

@Singleton
class BLEDeviceMapper @Inject constructor(
    private val bleScanner: BleScanner
) :
    Function<ScanResult?, Product> {

    override fun apply(data: ScanResult?): Product {
        // A null result, or one without a device, maps to an empty Product and never to null.
        return if (data != null && data.device != null) {
            val scanBytes = data.scanRecord!!.bytes
            val manufacturingBytes = bleScanner.getManufacturingData(scanBytes)
            val device = data.device
            // byte 3 of the manufacturer data carries the device's extensible id
            val eid =
                if (manufacturingBytes != null && manufacturingBytes.size > 3) manufacturingBytes[3].toInt() and 0xff else return Product()
            val bytesString = HexUtils.getString(manufacturingBytes)
            // The log prints byte 3 as a signed int, so 0xC8 logs as -56 while eid holds 200.
            Timber.i(
                "[apply] Scan Result >> data: $bytesString | eid: ${
                    HexUtils.getString(
                        manufacturingBytes[3]
                    )
                } hex, ${manufacturingBytes[3].toInt()} int"
            )
            // The masked eid ranges from 0 to 255. The device name fills two arguments and the
            // address one.
            Product.createDevice(
                0,
                eid,
                device.name,
                device.name,
                device.address,
                true,
                "",
                ""
            )
        } else {
            Product()
        }
    }
}
