/*
 * Fetches the device's combined status from IDeviceRepository as an Either, mapping a null result
 * and any thrown error to AllStatusUpdateFailed.
 */
package com.daltanor.cherry.ui.main.home

import com.daltanor.cherry.core.exception.Failure
import com.daltanor.cherry.core.functional.Either
import com.daltanor.cherry.core.interactor.UseCase
import com.daltanor.cherry.model.AllStatus
import com.daltanor.cherry.repository.IDeviceRepository
import javax.inject.Inject

class GetAllStatusUsecase @Inject constructor(private val deviceRepository: IDeviceRepository) :
    UseCase<AllStatus, UseCase.None>() {

    override suspend fun run(params: None): Either<Failure, AllStatus> {
        return try {
            // A null status returns Left straight out of run. Otherwise the next line queries the
            // repository again and wraps that second result.
            deviceRepository.allStatus()?:return Either.Left(Failure.AllStatusUpdateFailed())
            Either.Right(deviceRepository.allStatus()!!)
        } catch (e: Throwable) {
            // Every Throwable, including the NullPointerException from the !! below, becomes the
            // same failure.
            e.printStackTrace()
            Either.Left(Failure.AllStatusUpdateFailed())
        }
    }
}
