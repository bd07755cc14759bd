/*
 * Contract for persisting the firmware version being installed and an installed date stored as a
 * Long.
 */
package com.daltanor.cherry.repository

interface IPrefRepository {
    fun getInstallingFirmwareVersion(): String
    fun saveInstallingFirmwareVersion(firmwareVersion: String)
    fun getInstalledDate(): Long
    fun saveInstalledDate(date: Long)
}
