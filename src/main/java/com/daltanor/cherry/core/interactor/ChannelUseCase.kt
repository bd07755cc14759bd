/*
 * Runs the subclass's run() on a background coroutine and hands each broadcast value to onResult
 * on the main dispatcher until the channel closes or cancel() stops the job.
 */
package com.daltanor.cherry.core.interactor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class ChannelUseCase<Type, in Params> {
    /**
     * Each invoke overwrites this, so cancel() stops only the most recent launch.
     */
    private var job: Job? = null

    abstract suspend fun run(params: Params): BroadcastChannel<Type>

    operator fun invoke(params: Params, onResult: (Type) -> Unit = {}) {
        job = GlobalScope.launch(Dispatchers.Default) {
            val broadcastChannel = run(params)
            val subscription = broadcastChannel.openSubscription()
            try {
                for (data in subscription) {
                    withContext(Dispatchers.Main) { onResult(data) }
                }
            } finally {
                // Releases the subscription whether the loop ends normally or the job is
                // cancelled.
                subscription.cancel()
            }
        }
    }

    fun cancel() = job?.cancel()

    class None
}
