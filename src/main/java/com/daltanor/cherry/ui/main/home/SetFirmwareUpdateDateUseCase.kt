/*
 * Saves the given date through the preference repository as the firmware installed date, then
 * always reports success.
 */
package com.daltanor.cherry.ui.main.home

import com.daltanor.cherry.core.exception.Failure
import com.daltanor.cherry.core.functional.Either
import com.daltanor.cherry.core.interactor.UseCase
import com.daltanor.cherry.repository.PrefRepository

import javax.inject.Inject

class SetFirmwareUpdateDateUseCase @Inject constructor(
    private val prefRepository: PrefRepository
)
    : UseCase<Boolean, Long>() {

    data class Params(val date: Long)

    override suspend fun run(date: Long): Either<Failure, Boolean> {
        /**
         * The date arrives as a bare Long, so no Params wrapper is involved.
         */
        prefRepository.saveInstalledDate(date)
        return Either.Right(true)
    }
}
