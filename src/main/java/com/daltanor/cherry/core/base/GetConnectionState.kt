package com.daltanor.cherry.core.base

import com.daltanor.cherry.core.interactor.ChannelUseCase
import com.daltanor.cherry.model.CONNECTION_STATE
import com.daltanor.cherry.repository.IDeviceRepository

import javax.inject.Inject

/**
 * Has no register step, unlike the adapter and location use cases; observers stop through
 * cancel().
 */
class GetConnectionState @Inject constructor(private val deviceRepository: IDeviceRepository) :
    ChannelUseCase<CONNECTION_STATE, ChannelUseCase.None>() {
    override suspend fun run(params: None) = deviceRepository.connectionState()

    // The repository's connection may not be set up yet; treat that as not connected
    fun isConnected() = try {
        deviceRepository.isConnected()
    } catch (e: UninitializedPropertyAccessException) {
        false
    }

    fun clear(){
        deviceRepository.clear()
    }
}
