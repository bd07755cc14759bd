/*
 * Contract for talking to the connected headset: connection handling, status queries, settings
 * changes and OTA firmware updates. Battery, OTA status, overall status and upload progress are
 * published on conflated broadcast channels, so a subscriber sees only the latest value. Most
 * operations are suspend functions and must be called from a coroutine.
 */
package com.daltanor.cherry.repository

import com.daltanor.cherry.model.AUTO_PAUSE
import com.daltanor.cherry.model.AUTO_SHUTOFF
import com.daltanor.cherry.model.AllStatus
import com.daltanor.cherry.model.BatteryStatus
import com.daltanor.cherry.model.CONNECTION_STATE
import com.daltanor.cherry.model.EQ_MODE
import com.daltanor.cherry.model.OTAStatus
import com.daltanor.cherry.model.Product
import kotlinx.coroutines.channels.ConflatedBroadcastChannel

interface IDeviceRepository {
    fun getBatteryStatusChannel(): ConflatedBroadcastChannel<BatteryStatus>
    fun getOtaStatusChannel(): ConflatedBroadcastChannel<OTAStatus>
    fun getAllStatusChannel(): ConflatedBroadcastChannel<AllStatus>
    fun getConnectedDevice(): Product?
    fun switchEdition(edition: Int)
    fun isConnected() : Boolean
    suspend fun connectionState() : ConflatedBroadcastChannel<CONNECTION_STATE>
    suspend fun installFirmware()
    suspend fun latestFirmwareVersion(): String
    suspend fun latestFirmwareSize(): Long
    suspend fun otaStatus(): OTAStatus?
    suspend fun setToPairMode()
    suspend fun getOTAStatus(): OTAStatus


    suspend fun allStatus(): AllStatus?
    fun getFirmwareUpdatePercentage(): ConflatedBroadcastChannel<Int>

    suspend fun startOTA()

    suspend fun uploadFirmware(skipSize: Long)
    suspend fun requestDeviceStatus()


    suspend fun disconnect()
    suspend fun connect(device: Product, timeOut: Long, isFirstTime: Boolean)
    fun clear()


    suspend fun getAllStatus(): AllStatus?
    suspend fun requestOTAStatus()
    suspend fun setAutoShutOff(autoShutOff: AUTO_SHUTOFF)
    suspend fun setAutoPause(autoPause: AUTO_PAUSE)
    suspend fun setEQMode(eqMode: EQ_MODE)
    fun isFwUploading(): Boolean

    suspend fun disconnect(broadcastUpdate: Boolean)
}
