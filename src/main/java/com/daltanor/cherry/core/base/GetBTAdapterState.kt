package com.daltanor.cherry.core.base

import com.daltanor.cherry.core.interactor.UseCase2
import com.daltanor.cherry.model.BLUETOOTH_ADAPTER_STATE
import com.daltanor.cherry.repository.IBTRepository

import javax.inject.Inject

class GetBTAdapterState @Inject constructor(private val btRepository: IBTRepository) :
    UseCase2<BLUETOOTH_ADAPTER_STATE, UseCase2.None>() {
    /**
     * Emits adapter states from the repository's LiveData; isBTEnabled polls the current state
     * instead.
     */
    override suspend fun run(params: None) = btRepository.getBtAdapterStateLiveData()

    fun isBTEnabled() = btRepository.isBTAdapterEnabled()

    /**
     * Drives the repository's onCreate and onDestroy; call unregister once for each register.
     */
    fun register() {
        btRepository.onCreate()
    }

    fun unregister() {
        btRepository.onDestroy()
    }
}
