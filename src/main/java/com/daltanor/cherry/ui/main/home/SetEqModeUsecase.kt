/*
 * Sends the chosen EQ mode to the device and maps the outcome to an Either: Right(true) on success
 * or timeout, and ConnectionFailed for any other Exception.
 */
package com.daltanor.cherry.ui.main.home

import com.daltanor.cherry.core.exception.Failure
import com.daltanor.cherry.core.functional.Either
import com.daltanor.cherry.core.interactor.UseCase
import com.daltanor.cherry.model.EQ_MODE
import com.daltanor.cherry.repository.IDeviceRepository

import javax.inject.Inject

import kotlinx.coroutines.TimeoutCancellationException

class SetEqModeUsecase @Inject constructor(
        private val deviceRepository: IDeviceRepository
) : UseCase<Boolean, SetEqModeUsecase.Params>() {

    data class Params(
            val eqMode: EQ_MODE
    )

    override suspend fun run(params: Params): Either<Failure, Boolean> {

        try {

            deviceRepository.setEQMode(params.eqMode)

            return Either.Right(true)

        } catch (e: TimeoutCancellationException) {

            e.printStackTrace()

            // a timeout is still reported as success
            return Either.Right(true)
        } catch (e: Exception) {
            // The timeout catch has to come first, because TimeoutCancellationException is itself
            // an Exception and would otherwise land here as ConnectionFailed. Throwables that are
            // not Exceptions propagate to the caller.
            e.printStackTrace()
            return Either.Left(Failure.ConnectionFailed())
        }

    }
}
