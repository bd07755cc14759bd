/*
 * Bluetooth connection state, with code 0 for disconnected and 1 for connected.
 */
package com.daltanor.cherry.model

enum class BT_CONNECTION_STATE(val value: Int) {
    DISCONNECTED(0x00),
    CONNECTED(0x01),
}
