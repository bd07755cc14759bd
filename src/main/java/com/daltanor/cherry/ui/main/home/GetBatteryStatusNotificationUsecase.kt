/*
 * Hands callers the repository's battery status BroadcastChannel so they can subscribe to ongoing
 * battery updates, rather than reading a single value.
 */
package com.daltanor.cherry.ui.main.home

import com.daltanor.cherry.core.interactor.ChannelUseCase
import com.daltanor.cherry.model.BatteryStatus
import com.daltanor.cherry.repository.IDeviceRepository
import javax.inject.Inject
import kotlinx.coroutines.channels.BroadcastChannel

class GetBatteryStatusNotificationUsecase @Inject constructor(private val deviceRepository: IDeviceRepository) :
    ChannelUseCase<BatteryStatus, ChannelUseCase.None>() {
    override suspend fun run(params: None): BroadcastChannel<BatteryStatus> {
        // The channel comes directly from the repository, with no wrapping or failure mapping
        // here.
        return deviceRepository.getBatteryStatusChannel()
    }
}
