/*
 * Asks the device repository to disconnect, passing true, and returns Right(true) once that call
 * returns, so the result says nothing about how the disconnect went.
 */
package com.daltanor.cherry.core.base

import com.daltanor.cherry.core.exception.Failure
import com.daltanor.cherry.core.functional.Either
import com.daltanor.cherry.core.interactor.UseCase
import com.daltanor.cherry.repository.IDeviceRepository

import javax.inject.Inject

class DisconnectDeviceUsecase @Inject constructor(private val deviceRepository: IDeviceRepository) :
    UseCase<Boolean, UseCase.None>() {

    override suspend fun run(params: None): Either<Failure, Boolean> {
        deviceRepository.disconnect(true)
        return Either.Right(true)
    }
}
