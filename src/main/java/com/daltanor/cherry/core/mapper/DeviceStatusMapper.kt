/*
 * Decodes a device status payload of at least six bytes into power, auto-pause, auto-shutoff and
 * connection states. Each goes through a when table whose else branch picks the standby, disabled
 * or disconnected value. Bytes 1 and 2 are never read.
 */
package com.daltanor.cherry.core.mapper

import androidx.arch.core.util.Function
import com.daltanor.cherry.model.AUTO_PAUSE
import com.daltanor.cherry.model.AUTO_SHUTOFF
import com.daltanor.cherry.model.CONNECTION_STATE
import com.daltanor.cherry.model.DeviceStatus
import com.daltanor.cherry.model.POWER_STATE
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DeviceStatusMapper @Inject constructor(): Function<ByteArray, DeviceStatus> {
    override fun apply(data: ByteArray): DeviceStatus {
        var powerState : POWER_STATE
        var autoShutOff : AUTO_SHUTOFF
        var autoPause: AUTO_PAUSE
        var connectionState : CONNECTION_STATE

        val powerStateData = data[0].toInt()

        powerState = when(powerStateData) {
            0x00 -> POWER_STATE.STANDBY
            0x01 -> POWER_STATE.POWER_ON
            else -> POWER_STATE.STANDBY
        }

        // Byte 3 is read next; indexes 1 and 2 are skipped, so the array must reach index 5 even
        // though it yields only four fields.
        val autoPauseData = data[3].toInt()

        autoPause = when(autoPauseData) {
            0x00 -> AUTO_PAUSE.DISABLED
            0x01 -> AUTO_PAUSE.ENABLED
            else -> AUTO_PAUSE.DISABLED
        }

        val autoShutOffData = data[4].toInt()

        // Each code is a timeout in minutes: 0x05 is 5, 0x0F is 15, 0x1E is 30, 0x2D is 45 and
        // 0x3C is 60. Any other count, such as 10, falls back to DISABLED.
        autoShutOff = when(autoShutOffData) {
            0x00 -> AUTO_SHUTOFF.DISABLED
            0x05 -> AUTO_SHUTOFF.FIVE_MINS
            0x0F -> AUTO_SHUTOFF.FIFTEEN_MINS
            0x1E -> AUTO_SHUTOFF.THIRTY_MINS
            0x2D -> AUTO_SHUTOFF.FOURTY_FIVE_MINS
            0x3C -> AUTO_SHUTOFF.SIXTY_MINS
            else -> AUTO_SHUTOFF.DISABLED
        }

        val connectionStateData = data[5].toInt()

        connectionState = when(connectionStateData) {
            0x00 -> CONNECTION_STATE.DISCONNECTED
            0x01 -> CONNECTION_STATE.CONNECTED
            else -> CONNECTION_STATE.DISCONNECTED
        }

        // autoPause is passed before autoShutOff, the reverse of the order their bytes sit in the
        // payload.
        return DeviceStatus(powerState, autoPause, autoShutOff, connectionState)
    }
}
