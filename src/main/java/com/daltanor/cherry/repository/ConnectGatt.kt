/*
 * Opens a GATT connection to a product and launches two coroutines that consume its events: state
 * changes go to the shared connection-state channel, and battery notifications are mapped onto the
 * battery status channel.
 */
package com.daltanor.cherry.repository

import android.bluetooth.BluetoothProfile

import com.daltanor.bluetooth.core.GattConnectionImpl
import com.daltanor.cherry.model.Product

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.consumeEach

internal suspend fun BLEDeviceRepository.connectGatt(device: Product){
    deviceConnection = null
    deviceConnection = GattConnectionImpl(ctx, deviceFor(bluetoothManager, device.address))
    GlobalScope.launch(Dispatchers.Default) {
        deviceConnection!!.stateChangeChannel.consumeEach {
            // On a disconnected state, disconnect() runs first, and the state is still offered
            // afterwards.
            if (it.newState == BluetoothProfile.STATE_DISCONNECTED) {
                disconnect()
            }
            BLEDeviceRepository.connectionStateChannel.offer(getConnectionState(it.newState, it.status))
        }
    }
    GlobalScope.launch(Dispatchers.Default) {
        deviceConnection!!.batteryChannel.consumeEach {
            // Skip the three header bytes before the battery payload
            getBatteryStatusChannel().offer(batteryStatusMapper.apply(it.value.copyOfRange(3, it.value.size)))
        }
    }
    // Connecting starts only after both consumers are launched.
    deviceConnection?.connect()
}
