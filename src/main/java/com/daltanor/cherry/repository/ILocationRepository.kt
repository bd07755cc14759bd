/*
 * Contract for location permission and provider checks plus a channel of GPS on/off changes, live
 * between onCreate and onDestroy.
 */
package com.daltanor.cherry.repository

import com.daltanor.cherry.model.GPS_LOCATION_STATE
import kotlinx.coroutines.channels.BroadcastChannel

interface ILocationRepository {
    fun isLocationPermissionGranted(): Boolean
    fun isGPSNetworkLocationEnabled(): Boolean
    fun getGpsLocationStateLiveData(): BroadcastChannel<GPS_LOCATION_STATE>
    fun onCreate()
    fun onDestroy()
}
