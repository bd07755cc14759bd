/*
 * Snapshot combining serial number and firmware version with device, battery and audio status.
 */
package com.daltanor.cherry.model

data class AllStatus(
    val serialNumber: String,
    val firmwareVersion: String,
    val deviceStatus: DeviceStatus,
    val batteryStatus: BatteryStatus,
    val audioStatus: AudioStatus
)
