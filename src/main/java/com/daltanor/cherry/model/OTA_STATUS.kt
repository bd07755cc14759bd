/*
 * Pairs each over-the-air update phase with a fixed integer code, with ERROR set apart at 255.
 */
package com.daltanor.cherry.model

enum class OTA_STATUS(val value: Int) {
    NOT_STARTED(0),
    READY(1),
    DOWNLOADING(2),
    DOWNLOAD_COOMPLETED(3),
    UPLOADING(4),
    PAUSED(5),
    ERROR(255)
}
