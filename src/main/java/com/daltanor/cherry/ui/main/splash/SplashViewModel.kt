/*
 * Asks whether a product is paired and publishes the answer through the isPaired LiveData, which a
 * splash screen can observe after calling isControllerPaired.
 */
package com.daltanor.cherry.ui.main.splash

import androidx.lifecycle.MutableLiveData
import com.daltanor.cherry.core.base.BaseViewModel
import com.daltanor.cherry.core.base.DisconnectDeviceUsecase
import com.daltanor.cherry.core.base.GetBTAdapterState
import com.daltanor.cherry.core.base.GetConnectionState
import com.daltanor.cherry.core.base.GetGPSLocationState
import com.daltanor.cherry.core.interactor.UseCase
import javax.inject.Inject

class SplashViewModel @Inject constructor(
    private val getProductPairedUsecase: GetProductPairedUsecase,
    getBTAdapterState: GetBTAdapterState,
    getGPSLocationState: GetGPSLocationState,
    disconnectDeviceUsecase: DisconnectDeviceUsecase,
    getConnectionState: GetConnectionState
) : BaseViewModel(getBTAdapterState, getGPSLocationState, disconnectDeviceUsecase, getConnectionState) {

    var isPaired = MutableLiveData<Boolean>()

    fun isControllerPaired() {
        // The use case result is an either value: a failure goes to handleFailure from the base
        // class, and a success goes to handleController with the pairing flag.
        getProductPairedUsecase.invoke(UseCase.None(), { it.either(::handleFailure, ::handleController) })
    }

    private fun handleController(isPaired: Boolean) {
        // This uses setValue, not postValue, so the callback must run on the main thread.
        this.isPaired.value = isPaired
    }
}
