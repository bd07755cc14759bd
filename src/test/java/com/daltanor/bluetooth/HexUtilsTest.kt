/*
 * Checks that both HexUtils objects turn an integer into 3 bytes in either byte order and back
 * again, and that they read a 4-byte array high byte first.
 */
package com.daltanor.bluetooth

import org.junit.Assert.assertEquals
import org.junit.Test
import com.daltanor.cherry.core.base.HexUtils as BaseHexUtils

/** Fixed-width integers read back whole, the top bits of their high byte included. */
class HexUtilsTest {

    private val fourBytes = byteArrayOf(0x12, 0x34, 0x56, 0x78)

    @Test
    fun bluetoothIntegersReadBackWhole() {
        // As a Byte, 0xF2 is negative, so a reader that shifted it without masking would
        // sign-extend it into a negative Int.
        assertEquals(0xF23456, HexUtils.getIntFrom3BytesLittleEndian(HexUtils.get3ByteIntegerLittleEndian(0xF23456)))
        assertEquals(0xF23456, HexUtils.getInt(HexUtils.get3ByteInteger(0xF23456)))
        assertEquals(0x12345678, HexUtils.getInt(fourBytes))
    }

    @Test
    fun baseIntegersReadBackWhole() {
        assertEquals(0xF23456, BaseHexUtils.getIntFrom3BytesLittleEndian(BaseHexUtils.get3ByteIntegerLittleEndian(0xF23456)))
        assertEquals(0xF23456, BaseHexUtils.getIntFromBytes(BaseHexUtils.get3ByteInteger(0xF23456)))
        assertEquals(0x12345678, BaseHexUtils.getIntFromBytes(fourBytes))
    }
}
