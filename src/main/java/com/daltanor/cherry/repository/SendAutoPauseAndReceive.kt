/*
 * Sends an auto-pause command and suspends until writeChannel yields a result.
 */
package com.daltanor.cherry.repository

import com.daltanor.cherry.model.AUTO_PAUSE

private suspend fun BLEDeviceRepository.sendAutoPauseAndReceive(pause: AUTO_PAUSE): Any? {
    sendAutoPauseCommand(pause)
    return writeChannel.receive()
}
