/*
 * Fetches the OTA status from IDeviceRepository. A null status and any thrown error are both
 * reported as FirmwareUpToDate, so callers cannot tell an error from the up-to-date case.
 */
package com.daltanor.cherry.ui.main.home

import com.daltanor.cherry.core.exception.Failure
import com.daltanor.cherry.core.functional.Either
import com.daltanor.cherry.core.interactor.UseCase
import com.daltanor.cherry.model.OTAStatus
import com.daltanor.cherry.repository.IDeviceRepository
import javax.inject.Inject

class GetFirmwareUpdateStatusUsecase @Inject constructor(private val deviceRepository: IDeviceRepository) :
    UseCase<OTAStatus, UseCase.None>() {

    override suspend fun run(params: None): Either<Failure, OTAStatus> {
        return try {
            // A null OTA status ends run with FirmwareUpToDate. Otherwise the repository is
            // queried again, and that second result is wrapped.
            deviceRepository.otaStatus()?:return Either.Left(Failure.FirmwareUpToDate())
            Either.Right(deviceRepository.otaStatus()!!)
        } catch (e: Throwable) {
            e.printStackTrace()
            Either.Left(Failure.FirmwareUpToDate())
        }
    }
}
