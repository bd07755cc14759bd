/*
 * Returns the battery part of the device status, reporting AllStatusUpdateFailed when the status
 * is missing or reading it throws.
 */
package com.daltanor.cherry.ui.main.home

import com.daltanor.cherry.core.exception.Failure
import com.daltanor.cherry.core.functional.Either
import com.daltanor.cherry.core.interactor.UseCase
import com.daltanor.cherry.model.BatteryStatus
import com.daltanor.cherry.repository.IDeviceRepository
import javax.inject.Inject

class GetBatteryStatusUsecase @Inject constructor(private val deviceRepository: IDeviceRepository) :
    UseCase<BatteryStatus, UseCase.None>() {

    override suspend fun run(params: None): Either<Failure, BatteryStatus> {
        return try {
            // This checks allStatus() for null, but the value returned comes from getAllStatus(),
            // a separate repository call.
            deviceRepository.allStatus()?:return Either.Left(Failure.AllStatusUpdateFailed())
            // If getAllStatus() or its batteryStatus is null, !! throws. The catch below turns
            // that into AllStatusUpdateFailed.
            Either.Right(deviceRepository.getAllStatus()?.batteryStatus!!)
        } catch (e: Throwable) {
            e.printStackTrace()
            Either.Left(Failure.AllStatusUpdateFailed())
        }
    }
}
