/*
 * Three-value enum naming Bluetooth adapter states: enabled, disabled, or turning off.
 */
package com.daltanor.cherry.model;

public enum BLUETOOTH_ADAPTER_STATE {
    ENABLED,
    DISABLED,
    STATE_TURNING_OFF
}
