/*
 * Asks the device repository to apply an auto shut-off setting and turns the outcome into an
 * Either: Right(true) when the call returns, Left(ConnectionFailed) when it throws.
 */
package com.daltanor.cherry.ui.main.settings

import com.daltanor.cherry.core.exception.Failure
import com.daltanor.cherry.core.functional.Either
import com.daltanor.cherry.core.interactor.UseCase
import com.daltanor.cherry.model.AUTO_SHUTOFF
import com.daltanor.cherry.repository.IDeviceRepository
import javax.inject.Inject

class SetAutoShutoffUsecase @Inject constructor(
    private val deviceRepository: IDeviceRepository
) : UseCase<Boolean, SetAutoShutoffUsecase.Params>() {
    override suspend fun run(params: Params): Either<Failure, Boolean> {
        try {
            deviceRepository.setAutoShutOff(params.autoShutoff)
            return Either.Right(true)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            // Any throwable maps to the same ConnectionFailed, so callers cannot tell causes
            // apart; the stack trace is only printed.
            return Either.Left(Failure.ConnectionFailed())
        }
    }

    data class Params(val autoShutoff: AUTO_SHUTOFF)

}
