/*
 * Pins the byte layouts the status mappers decode: each test calls a mapper's apply on a
 * hand-built payload and checks the fields it yields. The OTA mapper is built around a
 * FirmwareDataMapper, which reads the version bytes.
 */
package com.daltanor.cherry.core.mapper

import com.daltanor.cherry.model.AUTO_PAUSE
import com.daltanor.cherry.model.AUTO_SHUTOFF
import com.daltanor.cherry.model.CHARGING_STATE
import com.daltanor.cherry.model.EQ_MODE
import com.daltanor.cherry.model.OTA_STATUS
import org.junit.Assert.assertEquals
import org.junit.Test

/** The payload layouts the status reads rest on (the bytes after the 3-byte header). */
class StatusMappersTest {

    /**
     * toByte keeps the low 8 bits, so 0xC8 is stored as -56, and the mapper must read it back as
     * 200.
     */
    private fun bytes(vararg values: Int) = ByteArray(values.size) { values[it].toByte() }

    @Test
    fun eqCodesReadBackAsTheModesTheAppWrites() {
        val mapper = AudioStatusMapper()
        for (mode in EQ_MODE.values()) {
            // The mode code sits at index 3, and every EQ_MODE must come back from its own value.
            assertEquals(mode, mapper.apply(bytes(8, 1, 0, mode.value, 1)).eqMode)
        }
        // Code 9 matches no mode and falls back to DEFAULT.
        assertEquals(EQ_MODE.DEFAULT, mapper.apply(bytes(8, 1, 0, 9, 1)).eqMode)
    }

    @Test
    fun batteryLevelIsUnsignedAndChargingFlagged() {
        val status = BatteryStatusMapper().apply(bytes(0xC8, 1))
        assertEquals(200, status.batteryLevel)
        assertEquals(CHARGING_STATE.CHARGING, status.chargeState)
    }

    @Test
    fun deviceStatusReadsAutoPauseAndShutoffMinutes() {
        // Index 3 is the auto-pause flag (1 is enabled) and index 4 the minutes: 0x2D is 45, which
        // reads as FOURTY_FIVE_MINS.
        val status = DeviceStatusMapper().apply(bytes(1, 0, 0, 1, 0x2D, 1))
        assertEquals(AUTO_PAUSE.ENABLED, status.autoPause)
        assertEquals(AUTO_SHUTOFF.FOURTY_FIVE_MINS, status.autoShutOff)
        // 7 minutes matches no option and reads as DISABLED.
        assertEquals(AUTO_SHUTOFF.DISABLED, DeviceStatusMapper().apply(bytes(1, 0, 0, 0, 7, 1)).autoShutOff)
    }

    @Test
    fun otaStatusHasBigEndianOffsetAndLittleEndianVersion() {
        val status = OTAStatusMapper(FirmwareDataMapper()).apply(bytes(2, 0, 1, 0x58, 2, 0, 0, 1))
        assertEquals(OTA_STATUS.DOWNLOADING, status.otaStatus)
        assertEquals(344L, status.offset)
        assertEquals("1.0.0.2", status.firmwareVersion)
        // Status byte 0xFF reads as ERROR.
        assertEquals(OTA_STATUS.ERROR, OTAStatusMapper(FirmwareDataMapper()).apply(bytes(0xFF, 0, 0, 0, 0, 0, 0, 0)).otaStatus)
    }
}
