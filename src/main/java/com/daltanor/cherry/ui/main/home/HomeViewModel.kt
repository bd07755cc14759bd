/*
 * Backs the home screen by running one use case per public call and splitting each result with
 * either: failures go to the inherited handleFailure, and successes go into a LiveData field the
 * UI observes. onCreate opens two channel subscriptions, for firmware update progress and battery
 * notifications, which keep posting values until onDestroy cancels them. A successful firmware
 * install ends with a reconnect, whose outcome reaches connectResult. The one-shot battery read
 * feeds two different fields, depending on whether it was started by getBatteryStatus or
 * checkBatteryBeforeInstall.
 */
package com.daltanor.cherry.ui.main.home

import androidx.lifecycle.MutableLiveData

import com.daltanor.cherry.core.base.BaseViewModel
import com.daltanor.cherry.core.base.DisconnectDeviceUsecase
import com.daltanor.cherry.core.base.GetBTAdapterState
import com.daltanor.cherry.core.base.GetConnectionState
import com.daltanor.cherry.core.base.GetGPSLocationState
import com.daltanor.cherry.core.interactor.ChannelUseCase
import com.daltanor.cherry.core.interactor.UseCase
import com.daltanor.cherry.model.AllStatus
import com.daltanor.cherry.model.BatteryStatus
import com.daltanor.cherry.model.DeviceEdition
import com.daltanor.cherry.model.EQ_MODE
import com.daltanor.cherry.model.OTAStatus
import com.daltanor.cherry.ui.main.fragments.InstallFirmwareUsecase
import com.daltanor.cherry.ui.main.settings.RemoveProductUsecase

import javax.inject.Inject

import timber.log.Timber

/**
 * View Model class for Home fragment
 */
class HomeViewModel @Inject constructor(
    private val reconnectDeviceUsecase: ReconnectDeviceUsecase,
    private val getDeviceEditionUseCase: GetDeviceEditionUseCase,
    private val setEqModeUsecase: SetEqModeUsecase,
    private val getAllStatusUsecase: GetAllStatusUsecase,
    private val getBatteryStatusUsecase: GetBatteryStatusUsecase,
    private val getBatteryStatusNotificationUsecase: GetBatteryStatusNotificationUsecase,
    private val getFirmwareUpdateStatusUsecase: GetFirmwareUpdateStatusUsecase,
    private val getFirmwareUpdateProgressUsecase: GetFirmwareUpdateProgressUsecase,

    private val startFirmwareUpdateUsecase: StartFirmwareUpdateUsecase,
    private val installFirmwareUsecase: InstallFirmwareUsecase,
    private val removeProductUsecase: RemoveProductUsecase,
    private val getFirmwareUpdateDateUseCase: GetFirmwareUpdateDateUseCase,
    private val setFirmwareUpdateDateUseCase: SetFirmwareUpdateDateUseCase,
    getBTAdapterState: GetBTAdapterState,
    getGPSLocationState: GetGPSLocationState,
    disconnectDeviceUsecase: DisconnectDeviceUsecase,
    getConnectionState: GetConnectionState
): BaseViewModel(
    getBTAdapterState,
    getGPSLocationState,
    disconnectDeviceUsecase,
    getConnectionState
) {

    /**
     * Result to notify the ui to update the connection status . Connected or disconnected.
     */
    var connectResult = MutableLiveData<Boolean>()

    /**
     * Battery status read before a firmware install
     */
    var installStatusResult =  MutableLiveData<BatteryStatus>()
    /**
     * Written by both the battery channel opened in onCreate and the one-shot getBatteryStatus
     * call, so observers get both streams through one field.
     */
    var batteryStatusNotificationResult = MutableLiveData<BatteryStatus>()
    /**
     * Filled by updateUI once getAllStatus succeeds.
     */
    var allStatusResult = MutableLiveData<AllStatus>()

    /**
     * Progress values pushed by the firmware update progress channel from onCreate.
     */
    var firmwareUpdateProgressResult = MutableLiveData<Int>()
    /**
     * Set through handleFirmwareStatus, either directly by callers or after getOTAStatus succeeds.
     */
    var firmwareUpdateStatusResult = MutableLiveData<OTAStatus>()
    /**
     * Holds the Long returned by the firmware update date use case, set in updateDate.
     */
    var installedDate = MutableLiveData<Long>()
    var deviceEdition = MutableLiveData<DeviceEdition>()

    /**
     * The two channel subscriptions started here stay open until onDestroy cancels them.
     */
    override fun onCreate() {
        super.onCreate()
        // Channel callbacks use postValue, so they can deliver values off the main thread.
        getFirmwareUpdateProgressUsecase(ChannelUseCase.None()) {
            firmwareUpdateProgressResult.postValue(it)
        }

        getBatteryStatusNotificationUsecase(ChannelUseCase.None()) {
            Timber.i("Battery: ${it.batteryLevel} ${it.chargeState}")
            batteryStatusNotificationResult.postValue(it)
        }
    }

    fun handleFirmwareStatus(otaStatus: OTAStatus) {
        // Uses value rather than postValue, so under LiveData rules this must run on the main
        // thread.
        firmwareUpdateStatusResult.value = otaStatus
    }

    override fun onDestroy() {
        // Cancels both channels before the base teardown so that no further values are posted.
        getFirmwareUpdateProgressUsecase.cancel()
        getBatteryStatusNotificationUsecase.cancel()
        super.onDestroy()
    }

    /**
     * The delay goes to ReconnectDeviceUsecase.Params, and the outcome reaches connectResult
     * through handleConnected.
     */
    fun connect(delay: Long) {
        reconnectDeviceUsecase(ReconnectDeviceUsecase.Params(delay)) {
            it.either(::handleFailure, ::handleConnected)
        }
    }

    private fun handleConnected(connected: Boolean) {
        connectResult.value = connected
    }

    fun setEQ(eqMode: EQ_MODE) {
        setEqModeUsecase(SetEqModeUsecase.Params(eqMode)) {
            it.either(::handleFailure, ::handleSuccess)
        }
    }

    fun getInstalledDate() {
        getFirmwareUpdateDateUseCase(UseCase.None()) {
            it.either(::handleFailure,::updateDate)
        }

    }

    private fun updateDate(date: Long) {
        installedDate.value = date
    }

    /**
     * The date is passed straight to the use case as its parameter, with no Params wrapper.
     */
    fun setInstalledDate(date: Long) {
        setFirmwareUpdateDateUseCase(date) {
            it.either(::handleFailure,::handleSuccess)
        }
    }

    /**
     * Shared success handler for setEQ and setInstalledDate; it only logs the write.
     */
    private fun handleSuccess(success: Boolean) {
        Timber.i("Write Success")
    }

    fun getAllStatus() {
        getAllStatusUsecase(UseCase.None()) {
            it.either(::handleFailure, ::updateUI)
        }
    }

    /**
     * Reads the device's battery status before a firmware install and posts it to installStatusResult.
     */
    fun checkBatteryBeforeInstall() {
        // Uses the same use case as getBatteryStatus but sends the result to installStatusResult,
        // so the pre-install check stays apart from the notification stream.
        getBatteryStatusUsecase(UseCase.None()) {
            it.either(::handleFailure, ::updateInstallStatus)
        }
    }

    fun getDeviceEdition() {
        getDeviceEditionUseCase(UseCase.None()) {
            it.either(::handleFailure, ::updateEdition)
        }
    }

    private fun updateEdition(edition: DeviceEdition) {
        deviceEdition.value = edition
    }

    fun getBatteryStatus() {
        getBatteryStatusUsecase(UseCase.None()) {
            it.either(::handleFailure, ::updateBatteryStatusNotification)
        }
    }

    /**
     * Public, so callers can push an AllStatus without going through getAllStatus.
     */
    fun updateUI(allStatus: AllStatus) {
        allStatusResult.value = allStatus
    }

    private fun updateInstallStatus(batteryStatus: BatteryStatus) {
        installStatusResult.postValue(batteryStatus)
    }

    private fun updateBatteryStatusNotification(batteryStatus: BatteryStatus) {
        batteryStatusNotificationResult.postValue(batteryStatus)
    }

    /**
     * Progress for this update arrives through the channel opened in onCreate, not through this
     * callback.
     */
    fun startFirmwareUpdate() {
        startFirmwareUpdateUsecase(UseCase.None()) {
            it.either(::handleFailure, ::handleFirmwareUpdate)
        }
    }

    private fun handleFirmwareUpdate(started: Boolean) {

    }

    /**
     * The read status goes through handleFirmwareStatus, the same path used by direct callers.
     */
    fun getOTAStatus() {
        getFirmwareUpdateStatusUsecase(UseCase.None()) {
            it.either(::handleFailure, ::handleFirmwareStatus)
        }
    }

    fun installFirmware() {
        installFirmwareUsecase(UseCase.None()) {
            it.either(::handleFailure, ::handleInstallResult)
        }
    }

    /**
     * Follows a finished install with a reconnect delayed by 30000, which cancelConnection can
     * stop.
     */
    fun handleInstallResult(success: Boolean) {
        connect(30000)
    }

    /**
     * Cancels any reconnect started by connect, including the one queued after an install.
     */
    fun cancelConnection() {
        reconnectDeviceUsecase.cancel()
    }

    fun removeProduct() {
        removeProductUsecase(UseCase.None()) {
            it.either(::handleFailure, ::handleRemoveSuccess)
        }
    }

    private fun handleRemoveSuccess(success: Boolean) {
    }

    /**
     * Stops the update started by startFirmwareUpdate by cancelling that same use case.
     */
    fun cancelUpload() {
        startFirmwareUpdateUsecase.cancel()
    }
}
