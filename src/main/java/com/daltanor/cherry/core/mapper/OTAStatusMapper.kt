/*
 * Decodes an OTA status payload of at least eight bytes. Byte 0 is a status code and bytes 1 to 3
 * are a progress value. Bytes 4 to 7 are a firmware version, which is reversed and passed to
 * FirmwareDataMapper to become a dotted string.
 */
package com.daltanor.cherry.core.mapper

import androidx.arch.core.util.Function
import com.daltanor.bluetooth.HexUtils
import com.daltanor.cherry.model.OTAStatus
import com.daltanor.cherry.model.OTA_STATUS
import java.nio.ByteBuffer
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

@Singleton
class OTAStatusMapper @Inject constructor(private val firmwareDataMapper: FirmwareDataMapper): Function<ByteArray, OTAStatus> {
    override fun apply(data: ByteArray): OTAStatus {
        val otaStatusData = data[0].toInt()

        // The signed toInt() turns a 0xFF byte into -1, which is why ERROR is matched on -1.
        val status = when(otaStatusData) {
            0x00 -> OTA_STATUS.NOT_STARTED
            0x01 -> OTA_STATUS.READY
            0x02 -> OTA_STATUS.DOWNLOADING
            0x03 -> OTA_STATUS.DOWNLOAD_COOMPLETED
            0x04 -> OTA_STATUS.UPLOADING
            0x05 -> OTA_STATUS.PAUSED
            -1 -> OTA_STATUS.ERROR
            else -> OTA_STATUS.NOT_STARTED
        }

        Timber.e( "[apply] Data - size: ${data.size} | data: ${HexUtils.getString(data)}")

        val firmwareByteBuffer = ByteBuffer.allocate(4)
            .put(data[4])
            .put(data[5])
            .put(data[6])
            .put(data[7])

        // Progress is taken from bytes 1 to 3 in payload order, with no reversal, and then widened
        // to Long for OTAStatus.
        val updateProgressData = HexUtils.getInt(ByteBuffer.allocate(3)
            .put(data[1])
            .put(data[2])
            .put(data[3]).array())

        // firmware version bytes arrive little-endian
        val firmwareData = firmwareDataMapper.apply(firmwareByteBuffer.array().reversedArray())

        return OTAStatus(status, firmwareData, updateProgressData.toLong())
    }
}
