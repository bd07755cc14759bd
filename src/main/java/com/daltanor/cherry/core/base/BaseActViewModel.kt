/*
 * Injectable view model that adds nothing of its own and passes the four injected state and
 * disconnect use cases straight to BaseViewModel.
 */
package com.daltanor.cherry.core.base

import javax.inject.Inject

open class BaseActViewModel @Inject constructor(
    getBTAdapterState: GetBTAdapterState,
    getGPSLocationState: GetGPSLocationState,
    disconnectDeviceUsecase: DisconnectDeviceUsecase,
    getConnectionState: GetConnectionState
) : BaseViewModel(getBTAdapterState, getGPSLocationState, disconnectDeviceUsecase, getConnectionState)
