/*
 * Battery snapshot holding an integer level and the current charging state.
 */
package com.daltanor.cherry.model

data class BatteryStatus(
    val batteryLevel: Int,
    val chargeState: CHARGING_STATE
)
