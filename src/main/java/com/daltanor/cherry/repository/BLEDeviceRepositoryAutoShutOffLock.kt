/*
 * Sends the auto shut-off command, then suspends until writeChannel delivers a Boolean, which it
 * returns.
 */
package com.daltanor.cherry.repository

import com.daltanor.cherry.model.AUTO_SHUTOFF

@Suppress("unused")
suspend inline fun BLEDeviceRepository.setAutoShutOffLocked(shutoff : AUTO_SHUTOFF) : Boolean {
    sendAutoShutOffCommand(shutoff)
    return writeChannel.receive()
}
