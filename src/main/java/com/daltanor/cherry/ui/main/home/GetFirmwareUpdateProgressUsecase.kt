/*
 * Exposes the repository's firmware update percentage as a ConflatedBroadcastChannel, so each
 * subscriber sees only the latest progress value, not every step.
 */
package com.daltanor.cherry.ui.main.home

import com.daltanor.cherry.core.interactor.ChannelUseCase
import com.daltanor.cherry.repository.IDeviceRepository
import javax.inject.Inject
import kotlinx.coroutines.channels.ConflatedBroadcastChannel

class GetFirmwareUpdateProgressUsecase @Inject constructor(private val deviceRepository: IDeviceRepository) :
    ChannelUseCase<Int, ChannelUseCase.None>() {
    override suspend fun run(params: None): ConflatedBroadcastChannel<Int> {
        return deviceRepository.getFirmwareUpdatePercentage()
    }
}
