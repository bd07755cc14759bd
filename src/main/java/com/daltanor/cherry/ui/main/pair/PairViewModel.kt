/*
 * Exposes scan and connect outcomes to the UI through two LiveData fields. scan runs
 * GetScanResultsUsecase with no parameters, and connect runs ConnectDeviceUsecase with the chosen
 * product. In each result, the failure branch goes to the inherited handleFailure and the success
 * branch publishes the value. The bluetooth adapter, GPS, disconnect and connection-state use
 * cases are passed straight to BaseViewModel.
 */
package com.daltanor.cherry.ui.main.pair

import androidx.lifecycle.MutableLiveData
import com.daltanor.cherry.core.base.BaseViewModel
import com.daltanor.cherry.core.base.DisconnectDeviceUsecase
import com.daltanor.cherry.core.base.GetBTAdapterState
import com.daltanor.cherry.core.base.GetConnectionState
import com.daltanor.cherry.core.base.GetGPSLocationState
import com.daltanor.cherry.core.interactor.UseCase
import com.daltanor.cherry.model.Product
import javax.inject.Inject

class PairViewModel @Inject constructor(
    private val getScanResultsUsecase: GetScanResultsUsecase,
    private val connectDeviceUsecase: ConnectDeviceUsecase,
   getBTAdapterState: GetBTAdapterState,
    getGPSLocationState: GetGPSLocationState,
    disconnectDeviceUsecase: DisconnectDeviceUsecase,
    getConnectionState: GetConnectionState
) : BaseViewModel(getBTAdapterState,getGPSLocationState,disconnectDeviceUsecase,getConnectionState
) {

    var scanResult: MutableLiveData<List<Product>> = MutableLiveData()

    var connectResult: MutableLiveData<Boolean> = MutableLiveData()

    fun scan() {
        getScanResultsUsecase.invoke(UseCase.None()) {
            // The first lambda handles the failure side, and the second receives the product list.
            it.either(
                {
                    handleFailure(it)
                }
            ) {
                handleControllerList(it)
            }
        }
    }

    private fun handleControllerList(devices: List<Product>) {
        scanResult.value = devices
    }

    fun connect (device:Product){
        // Params carries the product to connect, and the Boolean success value ends up in
        // connectResult.
        connectDeviceUsecase.invoke(ConnectDeviceUsecase.Params(device)){
            it.either(
                {
                    handleFailure(it)
                }
            ){
                handleConnected(it)
            }
        }
    }

    private fun handleConnected(result:Boolean){
        connectResult.value = result
    }
}
