/*
 * Decodes a two-byte battery payload: byte 0 is the charge level, and byte 1 is the charging flag,
 * where any value other than 1 means not charging.
 */
package com.daltanor.cherry.core.mapper

import androidx.arch.core.util.Function
import com.daltanor.cherry.model.BatteryStatus
import com.daltanor.cherry.model.CHARGING_STATE
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

@Singleton
class BatteryStatusMapper @Inject constructor(): Function<ByteArray, BatteryStatus> {
    override fun apply(data: ByteArray): BatteryStatus {
        var chargingState : CHARGING_STATE

        // Masking with 0xFF reads the byte as unsigned, so 0xC8 gives 200 rather than -56.
        val batteryPercentageData = data[0].toInt() and 0xFF

        Timber.i("[apply] Battery Status: $batteryPercentageData")

        val chargingStateData = data[1].toInt() and 0xFF

        chargingState = when(chargingStateData) {
            0x00 -> CHARGING_STATE.NOT_CHARGING
            0x01 -> CHARGING_STATE.CHARGING
            else -> CHARGING_STATE.NOT_CHARGING
        }

        return BatteryStatus(batteryPercentageData, chargingState)
    }
}
