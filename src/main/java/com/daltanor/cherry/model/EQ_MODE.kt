/*
 * Five EQ presets, with integer codes from 0x00 to 0x04.
 */
package com.daltanor.cherry.model

enum class EQ_MODE(val value: Int) {
    DEFAULT(0x00),
    VOCAL(0x01),
    ENHANCED_BASS(0x02),
    AMPLIFIED(0x03),
    ENHANCED_CLARITY(0x04)
}
