/*
 * Unpairs the product by disconnecting the device and then deleting the stored product. Success is
 * reported as Right(true), and any throwable from either step becomes ConnectionFailed.
 */
package com.daltanor.cherry.ui.main.settings

import com.daltanor.cherry.core.exception.Failure
import com.daltanor.cherry.core.functional.Either
import com.daltanor.cherry.core.interactor.UseCase
import com.daltanor.cherry.repository.IDeviceRepository
import com.daltanor.cherry.repository.IHeadSetRepository

import javax.inject.Inject

class RemoveProductUsecase @Inject constructor(
    private val deviceRepository: IDeviceRepository,
    private val productRepository: IHeadSetRepository
) : UseCase<Boolean, UseCase.None>() {
    override suspend fun run(params: None): Either<Failure, Boolean> {
        return try {
            // Disconnect runs first. If it throws, deleteProduct is skipped and the product stays
            // stored.
            deviceRepository.disconnect(false)
            productRepository.deleteProduct()
            Either.Right(true)
        } catch (e: Throwable) {
            e.printStackTrace()
            Either.Left(Failure.ConnectionFailed())
        }

    }
}
