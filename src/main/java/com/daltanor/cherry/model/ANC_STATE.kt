/*
 * Four ANC_STATE modes, each carrying an integer code in value.
 */
package com.daltanor.cherry.model

enum class ANC_STATE(val value: Int) {
    ANC_OFF(0x00),
    ANC_ON(0x01),
    LEAKTHROUGH_MODE_ON(0x02),
    LEAKTHROUGH_MODE_OFF(0x03)
}
