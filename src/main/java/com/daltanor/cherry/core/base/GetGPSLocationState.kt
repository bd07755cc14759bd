/*
 * Exposes the location repository's GPS state LiveData as a channel use case, with direct checks
 * for location permission and for GPS or network location being on. register and unregister
 * forward to the repository's onCreate and onDestroy, and BaseViewModel pairs them in its own
 * onCreate and onDestroy.
 */
package com.daltanor.cherry.core.base

import com.daltanor.cherry.core.interactor.ChannelUseCase
import com.daltanor.cherry.model.GPS_LOCATION_STATE
import com.daltanor.cherry.repository.ILocationRepository

import javax.inject.Inject

class GetGPSLocationState @Inject constructor(private val locationRepository: ILocationRepository) :
    ChannelUseCase<GPS_LOCATION_STATE, ChannelUseCase.None>() {
    override suspend fun run(params: None) = locationRepository.getGpsLocationStateLiveData()

    fun isLocationPermissionGranted() = locationRepository.isLocationPermissionGranted()

    fun isGPSNetworkLocationEnabled() = locationRepository.isGPSNetworkLocationEnabled()

    fun register() {
        locationRepository.onCreate()
    }

    fun unregister() {
        locationRepository.onDestroy()
    }
}
