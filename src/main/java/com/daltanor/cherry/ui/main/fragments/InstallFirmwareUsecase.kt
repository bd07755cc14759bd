/*
 * Installs firmware through the device repository, then clears the repository and disconnects. It
 * reports Right(true) only when all three calls return.
 */
package com.daltanor.cherry.ui.main.fragments

import com.daltanor.cherry.core.exception.Failure
import com.daltanor.cherry.core.functional.Either
import com.daltanor.cherry.core.interactor.UseCase
import com.daltanor.cherry.repository.IDeviceRepository
import javax.inject.Inject

class InstallFirmwareUsecase @Inject constructor(
    private val deviceRepository: IDeviceRepository
) : UseCase<Boolean, UseCase.None>() {

    override suspend fun run(params: None): Either<Failure, Boolean> {
        try {
            deviceRepository.installFirmware()
            deviceRepository.clear()
            deviceRepository.disconnect(false)
            return Either.Right(true)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            // A throwable from any of the three steps, not just the install, is reported as
            // ConnectionFailed.
            return Either.Left(Failure.ConnectionFailed())
        }
    }
}
