/*
 * Waits the given delay, checks that the Bluetooth adapter is on, connects to the stored headset,
 * reads the device status, then logs firmware and OTA details and writes the device's firmware
 * version back to the headset repository. The result is Right(true) only when every step
 * completes. An adapter that is off gives BluetoothAdapterIsNotAvailable. A missing headset, null
 * status or any thrown error gives ConnectionFailed, unless the caller's coroutine was cancelled.
 */
package com.daltanor.cherry.ui.main.home

import com.daltanor.cherry.core.exception.Failure
import com.daltanor.cherry.core.functional.Either
import com.daltanor.cherry.core.interactor.UseCase
import com.daltanor.cherry.core.utils.Version
import com.daltanor.cherry.repository.IBTRepository
import com.daltanor.cherry.repository.IDeviceRepository
import com.daltanor.cherry.repository.IHeadSetRepository

import javax.inject.Inject

import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlin.coroutines.coroutineContext

import timber.log.Timber

class ReconnectDeviceUsecase @Inject constructor(
    private val deviceRepository: IDeviceRepository,
    private val btRepository: IBTRepository,
    private val headSetRepository: IHeadSetRepository,
) : UseCase<Boolean, ReconnectDeviceUsecase.Params>() {


    override suspend fun run(params: Params): Either<Failure, Boolean> {

        try {

            // The wait comes before every other step, so a cancellation during it reaches the
            // outer catch, where ensureActive rethrows it.
            kotlinx.coroutines.delay(params.delay)

            if (!btRepository.isBTAdapterEnabled())
                return Either.Left(Failure.BluetoothAdapterIsNotAvailable())

            val product = headSetRepository.get()
                ?: return Either.Left(Failure.ConnectionFailed())
            // Any exception from the connect call is caught by the outer handler and becomes
            // ConnectionFailed, so the status read below runs only after connect returns.
            deviceRepository.connect(product, 6000, true)

            val status = deviceRepository.getAllStatus()
                ?: return Either.Left(Failure.ConnectionFailed())
            Timber.i("device status: " + status)

            val latestFwVersion = Version(deviceRepository.latestFirmwareVersion())
            Timber.i("latestFwVersion: $latestFwVersion")
            val currentFwVersion = Version(status.firmwareVersion)
            Timber.i("currentFwVersion: $currentFwVersion")

            // The order value is only logged, and nothing below branches on it.
            val versionOrder = currentFwVersion.compareTo(latestFwVersion)
            Timber.i("versionOrder: $versionOrder")

            try {
                Timber.i("ota status: ${deviceRepository.getOTAStatus()}")
            } catch (e: Exception) {
                // retry once after a pause
                delay(10000)
                Timber.i("retry ota status: ${deviceRepository.getOTAStatus()}")
            }

            // The headset is read again here, and the stored version is rewritten only when it
            // compares unequal to the device's version, so a match causes no write.
            val headSet = headSetRepository.get()
            if (currentFwVersion.compareTo(Version(headSet?.firmwareVersion)) != 0) {
                headSetRepository.updateFirmwareVersion(currentFwVersion.get())
            }

            return Either.Right(true)
        } catch (e: Throwable) {
            // A cancelled caller's cancellation goes on. Any other throwable above, including a
            // failed OTA retry, is only printed and then ends as ConnectionFailed.
            coroutineContext.ensureActive()
            e.printStackTrace()
        }
        // This line is reached only from the catch block, after a non-cancellation throwable.
        return Either.Left(Failure.ConnectionFailed())
    }


    data class Params(val delay: Long)

}
