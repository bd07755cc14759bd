package com.daltanor.cherry.core.mapper

import androidx.arch.core.util.Function
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class FirmwareDataMapper @Inject constructor(): Function<ByteArray?, String> {
    override fun apply(data: ByteArray?): String {
        return if(data != null) if(data.size >= 4) "${data[0].toInt() and 0xFF}.${data[1].toInt() and 0xFF}.${data[2].toInt() and 0xFF}.${data[3].toInt() and 0xFF}" else "" else ""
    }
}
