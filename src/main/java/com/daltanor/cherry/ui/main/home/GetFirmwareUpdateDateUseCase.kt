/*
 * Returns the stored firmware install date from PrefRepository, always as Right, since this use
 * case has no failure path.
 */
package com.daltanor.cherry.ui.main.home

import com.daltanor.cherry.core.exception.Failure
import com.daltanor.cherry.core.functional.Either
import com.daltanor.cherry.core.interactor.UseCase
import com.daltanor.cherry.repository.PrefRepository
import javax.inject.Inject

class GetFirmwareUpdateDateUseCase @Inject constructor(private val prefRepository: PrefRepository) :
    UseCase<Long, UseCase.None>() {
    override suspend fun run(params: None): Either<Failure, Long> = Either.Right(prefRepository.getInstalledDate())
}
