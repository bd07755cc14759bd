/*
 * Compares the device's current firmware with the latest available version and, when the device is
 * behind, runs an over-the-air update in a background job. run first reads the upload flag, both
 * versions and the OTA status. It then launches work that either starts a fresh OTA and uploads
 * from zero, or resumes an upload at the reported offset. The launched Job is kept so that cancel
 * can stop it.
 */
package com.daltanor.cherry.ui.main.home

import com.daltanor.cherry.core.exception.Failure
import com.daltanor.cherry.core.functional.Either
import com.daltanor.cherry.core.interactor.UseCase
import com.daltanor.cherry.core.utils.Version
import com.daltanor.cherry.model.OTA_STATUS
import com.daltanor.cherry.repository.IDeviceRepository

import javax.inject.Inject

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay

import timber.log.Timber

class StartFirmwareUpdateUsecase @Inject constructor(
    private val deviceRepository: IDeviceRepository) :
    UseCase<Boolean, UseCase.None>() {

    var job: Job? = null
    override suspend fun run(params: None): Either<Failure, Boolean> {
        try {
            var isUploading = deviceRepository.isFwUploading()
            Timber.i("isUploading: $isUploading")

            var latestFwVersion = Version(deviceRepository.latestFirmwareVersion())
            Timber.i("latestFwVersion: $latestFwVersion")

            var currentFwVersion = Version(deviceRepository.allStatus()?.firmwareVersion)
            Timber.i("currentFwVersion: $currentFwVersion")

            var versionOrder = currentFwVersion.compareTo(latestFwVersion)
            Timber.i("versionOrder: $versionOrder")
            // Any comparison result other than -1 ends here with success, and no update is
            // started.
            if (versionOrder != -1)
                return Either.Right(true)

            val otaStatus = deviceRepository.otaStatus()
            // run returns right after launching this job without awaiting it, so failures inside
            // the job never reach the catch below.
            job = GlobalScope.async {
                otaStatus?.let { otaStatus ->
                    when (otaStatus.otaStatus) {
                        OTA_STATUS.NOT_STARTED -> startFWUpdate()
                        // READY and DOWNLOADING both try to resume from the saved offset. Any
                        // other status, or a null status, does nothing.
                        OTA_STATUS.READY -> startUpload(latestFwVersion, isUploading, otaStatus.offset)
                        OTA_STATUS.DOWNLOADING -> startUpload(latestFwVersion, isUploading, otaStatus.offset)
                        else -> {}
                    }
                }
            }

        } catch (e: Throwable) {
            e.printStackTrace()
            return Either.Left(Failure.OTAStatusUpdateFailed())
        }

        return Either.Right(true)
    }

    private suspend fun startUpload(
        latestFwVersion: Version,
        isUploading: Boolean,
        offset: Long
    ) {
        var otaStatus = deviceRepository.otaStatus()
        var fwVersion = Version(otaStatus?.firmwareVersion)
        // A second OTA status read is made here. If its firmware version differs from the latest
        // version, the OTA restarts from offset zero instead of resuming.
        if(fwVersion.compareTo(latestFwVersion) != 0) {
            startFWUpdate()
            return
        }
        // This flag was read at the start of run, so an upload already in progress then is not
        // started again.
        if (isUploading)
            return

        upload(offset)
    }

    private suspend fun upload(offset: Long) {

        deviceRepository.uploadFirmware(offset + 2)

    }

    private suspend fun startFWUpdate(){

        deviceRepository.startOTA()

        // short pause after starting OTA before uploading from the beginning
        delay(150)

        upload(0)
    }

    override fun cancel() {
        // Stops the background update job before the base class runs its own cancellation.
        job?.cancel()
        super.cancel()
    }

}
