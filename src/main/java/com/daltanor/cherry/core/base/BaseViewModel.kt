/*
 * Shared ViewModel base that turns Bluetooth adapter, GPS location and device connection use cases
 * into LiveData for the UI. onCreate registers the adapter and location repositories and
 * subscribes callbacks that copy each reported state into its LiveData. onDestroy cancels the
 * connection subscription and unregisters both repositories, so the two calls must be paired. An
 * adapter that starts turning off triggers a device disconnect, and the is* helpers ask the use
 * cases for the current state directly.
 */
package com.daltanor.cherry.core.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.daltanor.cherry.core.exception.Failure
import com.daltanor.cherry.core.interactor.ChannelUseCase
import com.daltanor.cherry.core.interactor.UseCase
import com.daltanor.cherry.model.BLUETOOTH_ADAPTER_STATE
import com.daltanor.cherry.model.CONNECTION_STATE
import com.daltanor.cherry.model.GPS_LOCATION_STATE

abstract class BaseViewModel constructor(
    private val getBTAdapterState: GetBTAdapterState,
    private val getGPSLocationState: GetGPSLocationState,
    private val disconnectDeviceUsecase: DisconnectDeviceUsecase,
    private val getConnectionState: GetConnectionState
) : ViewModel() {

    /**
     * Set only when the guard in onCreate passes, so a connection state reported while Bluetooth,
     * location or the permission is unavailable is never stored here.
     */
    var connectionState: MutableLiveData<CONNECTION_STATE> = MutableLiveData()

    var failure: MutableLiveData<Failure> = MutableLiveData()
    var btAdapterState: MutableLiveData<BLUETOOTH_ADAPTER_STATE> = MutableLiveData()
    var locationState: MutableLiveData<GPS_LOCATION_STATE> = MutableLiveData()

    open fun onCreate() {

        // Connection changes are only published while Bluetooth, location and its permission are all available
        getConnectionState.invoke(ChannelUseCase.None()) {
            if (isBluetoothAdapterEnabled() && isGpsLocationEnabled() && isLocationPermissionGranted())
                connectionState.value = it
        }

        getBTAdapterState.register()
        getBTAdapterState.invoke(ChannelUseCase.None()) {
            btAdapterState.value = it
            // Disconnects as soon as the adapter starts turning off, before it reaches the off
            // state.
            if (it == BLUETOOTH_ADAPTER_STATE.STATE_TURNING_OFF)
                disconnect()
        }

        getGPSLocationState.register()
        getGPSLocationState.invoke(ChannelUseCase.None()) {
            locationState.value = it
        }
    }

    open fun onDestroy() {
        getConnectionState.cancel()
        getBTAdapterState.unregister()
        getGPSLocationState.unregister()
    }


    fun handleFailure(failure: Failure) {
        this.failure.value = failure
    }

    fun isDeviceConnected() = getConnectionState.isConnected()
    fun isBluetoothAdapterEnabled() = getBTAdapterState.isBTEnabled()
    fun isGpsLocationEnabled() = getGPSLocationState.isGPSNetworkLocationEnabled()
    fun isLocationPermissionGranted() = getGPSLocationState.isLocationPermissionGranted()

    fun disconnect() {
        disconnectDeviceUsecase(UseCase.None())
    }

    fun clear(){
        getConnectionState.clear()
    }
}
