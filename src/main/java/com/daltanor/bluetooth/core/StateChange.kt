package com.daltanor.bluetooth.core

/**
 * One connection-state callback as the GATT stack reported it: newState is a
 * BluetoothProfile.STATE_* value and status the GATT status (0 on success, 133 when the link was
 * lost or could not be made).
 */
data class StateChange(val newState: Int, val status: Int)
