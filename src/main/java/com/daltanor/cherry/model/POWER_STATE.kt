/*
 * Pairs standby and power-on with the integer codes 0 and 1.
 */
package com.daltanor.cherry.model

enum class POWER_STATE(val value: Int) {
    STANDBY(0),
    POWER_ON(1)
}
