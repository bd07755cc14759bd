/*
 * Exposes the Bluetooth repository's connection-state LiveData as a channel use case. register and
 * unregister call the repository's onCreate and onDestroy, as GetBTAdapterState does, and need to
 * be paired the same way.
 */
package com.daltanor.cherry.core.base

import com.daltanor.cherry.core.interactor.ChannelUseCase
import com.daltanor.cherry.model.CONNECTION_STATE
import com.daltanor.cherry.repository.IBTRepository

import javax.inject.Inject

class GetBTConnectionState @Inject constructor(private val btRepository: IBTRepository) :
    ChannelUseCase<CONNECTION_STATE, ChannelUseCase.None>() {
    override suspend fun run(params: None) = btRepository.getBluetoothConnectionStateLiveData()

    fun register() {
        btRepository.onCreate()
    }

    fun unregister() {
        btRepository.onDestroy()
    }
}
