/*
 * Contract for Bluetooth state tracking and bond management; onCreate must precede onDestroy, and
 * the three channel getters return broadcast channels that callers subscribe to.
 */
package com.daltanor.cherry.repository

import android.bluetooth.BluetoothDevice
import com.daltanor.cherry.model.BLUETOOTH_ADAPTER_STATE
import com.daltanor.cherry.model.BOND_STATE
import com.daltanor.cherry.model.CONNECTION_STATE
import kotlinx.coroutines.channels.BroadcastChannel

interface IBTRepository {
    fun isBTAdapterEnabled(): Boolean
    fun getBtAdapterStateLiveData(): BroadcastChannel<BLUETOOTH_ADAPTER_STATE>
    fun getBondStateLiveData(): BroadcastChannel<BOND_STATE>
    fun getBluetoothConnectionStateLiveData(): BroadcastChannel<CONNECTION_STATE>
    fun getBondedDevices(): Set<BluetoothDevice>
    fun isDeviceBonded(address: String): Boolean?
    fun bond(address: String): Boolean
    fun removeBond(address: String): Boolean

    fun onCreate()
    fun onDestroy()
}
