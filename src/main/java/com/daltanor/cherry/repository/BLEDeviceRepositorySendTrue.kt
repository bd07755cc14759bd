/*
 * Sends true into writeChannel, where setEQModeLocked or setAutoShutOffLocked can receive it as
 * their result.
 */
package com.daltanor.cherry.repository

suspend fun BLEDeviceRepository.sendTrue() {
    writeChannel.send(true)
}
