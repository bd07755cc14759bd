/*
 * Device editions, each identified by an integer id: 1 or 0x11.
 */
package com.daltanor.cherry.model

enum class DeviceEdition(val id: Int) {
    MID_NIGHT_BLUE(1),
    BLACK(0x11)
}
