/*
 * Bundles an OTA_STATUS phase, a firmware version string and a Long offset into one immutable
 * value with generated equality and copy.
 */
package com.daltanor.cherry.model

data class OTAStatus(
    val otaStatus: OTA_STATUS,
    val firmwareVersion: String,
    val offset: Long
)
