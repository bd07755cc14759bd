/*
 * Turns the raw serial number bytes into text through HexUtils.getAsciiString, with no length
 * check or trimming of its own.
 */
package com.daltanor.cherry.core.mapper

import androidx.arch.core.util.Function
import com.daltanor.bluetooth.HexUtils
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SerialNumberDataMapper @Inject constructor(): Function<ByteArray, String>  {
    override fun apply(data: ByteArray): String {
        return HexUtils.getAsciiString(data)
    }
}
