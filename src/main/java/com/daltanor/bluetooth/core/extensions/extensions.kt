package com.daltanor.bluetooth.core.extensions

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import java.util.UUID

/**
 * service[uuid] looks up a characteristic of a discovered service. Null when the service has no
 * characteristic with that UUID.
 */
operator fun BluetoothGattService.get(uuid: UUID): BluetoothGattCharacteristic? =
    getCharacteristic(uuid)
