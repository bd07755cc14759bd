/*
 * Audio input sources (off, Bluetooth, AUX), each mapped to an integer code.
 */
package com.daltanor.cherry.model

enum class AUDIO_INPUT_SOURCE(val value: Int) {
    OFF(0x00),
    BLUETOOTH(0x01),
    AUX(0x02)
}
