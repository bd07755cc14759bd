/*
 * Bluetooth enabled or disabled, with no integer code, unlike the other enums.
 */
package com.daltanor.cherry.model

enum class BLUETOOTH_STATE {
    ENABLED,
    DISABLED
}
