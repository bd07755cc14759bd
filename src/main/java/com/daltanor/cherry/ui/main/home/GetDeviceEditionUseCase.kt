/*
 * Reads the stored headset product from IHeadSetRepository and maps its eid to a DeviceEdition. A
 * missing product or any thrown error yields EditionNotAvailable.
 */
package com.daltanor.cherry.ui.main.home

import com.daltanor.cherry.core.exception.Failure
import com.daltanor.cherry.core.functional.Either
import com.daltanor.cherry.core.interactor.UseCase
import com.daltanor.cherry.model.DeviceEdition
import com.daltanor.cherry.repository.IHeadSetRepository
import javax.inject.Inject
import timber.log.Timber

class GetDeviceEditionUseCase @Inject constructor(
    private val headSetRepository: IHeadSetRepository
) : UseCase<DeviceEdition, UseCase.None>() {

    override suspend fun run(params: None): Either<Failure, DeviceEdition> {
        return try {
            // No stored headset product means no edition can be decided, so run returns Left
            // early.
            val headsetProduct = headSetRepository.get()
                ?: return Either.Left(Failure.EditionNotAvailable())
            Timber.d("[deviceEditionObserver] UseCase - GetDeviceEdition >> eid: ${headsetProduct.eid}")
            // The eid is checked against MID_NIGHT_BLUE first, then BLACK. Any eid matching
            // neither also maps to BLACK, so an unknown edition is shown as black rather than
            // failing.
            val deviceEdition: DeviceEdition = when {
                headsetProduct.eid == DeviceEdition.MID_NIGHT_BLUE.id -> DeviceEdition.MID_NIGHT_BLUE
                headsetProduct.eid == DeviceEdition.BLACK.id -> DeviceEdition.BLACK
                else -> DeviceEdition.BLACK
            }
            Either.Right(deviceEdition)
        } catch (e: Throwable) {
            e.printStackTrace()
            Either.Left(Failure.EditionNotAvailable())
        }
    }
}
