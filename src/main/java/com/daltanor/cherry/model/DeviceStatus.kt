/*
 * Device status snapshot in which autoPause and autoShutOff are var, so both can change.
 */
package com.daltanor.cherry.model

data class DeviceStatus(
    val powerState: POWER_STATE,
    var autoPause: AUTO_PAUSE,
    var autoShutOff: AUTO_SHUTOFF,
    val connectionState: CONNECTION_STATE
)
