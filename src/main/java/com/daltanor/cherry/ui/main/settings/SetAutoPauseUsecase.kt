/*
 * Sends an auto-pause setting to the device through the repository. It returns Right(true) once
 * the call completes and ConnectionFailed for any throwable it raises.
 */
package com.daltanor.cherry.ui.main.settings

import com.daltanor.cherry.core.exception.Failure
import com.daltanor.cherry.core.functional.Either
import com.daltanor.cherry.core.interactor.UseCase
import com.daltanor.cherry.model.AUTO_PAUSE
import com.daltanor.cherry.repository.IDeviceRepository

import javax.inject.Inject

class SetAutoPauseUsecase @Inject constructor(
    private val deviceRepository: IDeviceRepository,
) :
    UseCase<Boolean, SetAutoPauseUsecase.Params>() {
    override suspend fun run(params: Params): Either<Failure, Boolean> {
        return try {
            deviceRepository.setAutoPause(params.autoPause)
            Either.Right(true)
        } catch (e: Throwable) {
            e.printStackTrace()
            Either.Left(Failure.ConnectionFailed())
        }
    }

    /**
     * Holds the single AUTO_PAUSE value so it fits the one-parameter run signature of UseCase.
     */
    data class Params(
        val autoPause: AUTO_PAUSE,
    )
}
