/*
 * Sends the EQ mode command, then waits on writeChannel and returns the Boolean it receives.
 */
package com.daltanor.cherry.repository

import com.daltanor.cherry.model.EQ_MODE

@Suppress("unused")
suspend inline fun BLEDeviceRepository.setEQModeLocked(mode : EQ_MODE) : Boolean {
    sendEQModeCommand(mode)
    return writeChannel.receive()
}
