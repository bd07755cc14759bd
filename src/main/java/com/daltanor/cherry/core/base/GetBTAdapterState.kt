/*
 * Exposes the Bluetooth repository's adapter-state LiveData as a channel use case, plus a direct
 * enabled check. register and unregister forward to the repository's onCreate and onDestroy, so
 * each register needs a matching unregister.
 */
package com.daltanor.cherry.core.base

import com.daltanor.cherry.core.interactor.ChannelUseCase
import com.daltanor.cherry.model.BLUETOOTH_ADAPTER_STATE
import com.daltanor.cherry.repository.IBTRepository

import javax.inject.Inject

class GetBTAdapterState @Inject constructor(private val btRepository: IBTRepository) :
    ChannelUseCase<BLUETOOTH_ADAPTER_STATE, ChannelUseCase.None>() {
    override suspend fun run(params: None) = btRepository.getBtAdapterStateLiveData()

    fun isBTEnabled() = btRepository.isBTAdapterEnabled()

    fun register() {
        btRepository.onCreate()
    }

    fun unregister() {
        btRepository.onDestroy()
    }
}
