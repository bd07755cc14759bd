/*
 * Tracks the Bluetooth adapter, bond and ACL connection state by turning system broadcasts into
 * values on three conflated broadcast channels, and wraps adapter calls for listing, creating and
 * removing bonds. onCreate registers the three receivers on the injected context. Each receiver
 * maps an Intent's action or extras to a model enum and offers it to its channel, which keeps only
 * the latest value for new subscribers. onDestroy unregisters the receivers and closes the
 * channels, so onCreate must come first, and a destroyed instance cannot publish again because
 * closed channels stay closed.
 */
package com.daltanor.cherry.repository

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.daltanor.cherry.model.BLUETOOTH_ADAPTER_STATE
import com.daltanor.cherry.model.BOND_STATE
import com.daltanor.cherry.model.CONNECTION_STATE
import javax.inject.Inject
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.ConflatedBroadcastChannel

class BTRepository @Inject constructor(private val context: Context,
                                       private val bluetoothManager: BluetoothManager
) : IBTRepository {
    /**
     * Conflated: a new subscriber gets only the most recent value, and nothing until the first
     * broadcast arrives, so before any change the current adapter state comes from
     * isBTAdapterEnabled.
     */
    val adapterStateChannel: BroadcastChannel<BLUETOOTH_ADAPTER_STATE>  = ConflatedBroadcastChannel()
    val bondStateChannel: BroadcastChannel<BOND_STATE> = ConflatedBroadcastChannel()
    val connectionStateChannel: BroadcastChannel<CONNECTION_STATE> = ConflatedBroadcastChannel()

    private var adapterStateBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                // Offering to a closed channel throws, so this check drops adapter broadcasts that
                // arrive after onDestroy has closed it.
                if (adapterStateChannel.isClosedForSend) return
                // A missing extra yields BluetoothAdapter.ERROR; it and STATE_TURNING_ON match no
                // branch, so nothing is offered for them.
                when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                    BluetoothAdapter.STATE_OFF -> adapterStateChannel.offer(BLUETOOTH_ADAPTER_STATE.DISABLED)
                    BluetoothAdapter.STATE_TURNING_OFF -> adapterStateChannel.offer(BLUETOOTH_ADAPTER_STATE.STATE_TURNING_OFF)
                    BluetoothAdapter.STATE_ON -> adapterStateChannel.offer(BLUETOOTH_ADAPTER_STATE.ENABLED)

                }
            }
        }
    }

    private var bondStateBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED == intent.action) {
                val bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR)
                val prevState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.ERROR)
                // Only two transitions are published: BONDING to BONDED as BONDED, and BONDED to
                // NONE as NONE. A failed pairing (BONDING to NONE) or any other pair produces no
                // value, and the broadcast is not filtered by device, so any device's bond change
                // counts.
                if (bondState == BluetoothDevice.BOND_BONDED && prevState == BluetoothDevice.BOND_BONDING) {
                    bondStateChannel.offer(BOND_STATE.BONDED)
                } else if (bondState == BluetoothDevice.BOND_NONE && prevState == BluetoothDevice.BOND_BONDED) {
                    bondStateChannel.offer(BOND_STATE.NONE)
                }
            }
        }
    }

    private var connectionStateBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Connection events come from ACL broadcasts for any remote device, not only the
            // headset; an intent without an action is ignored.
            intent.action?.let {
                when(it) {
                    BluetoothDevice.ACTION_ACL_CONNECTED -> connectionStateChannel.offer(CONNECTION_STATE.CONNECTED)
                    BluetoothDevice.ACTION_ACL_DISCONNECTED -> connectionStateChannel.offer(CONNECTION_STATE.DISCONNECTED)

                }
            }
        }

    }


    /**
     * True only when the manager has an adapter and it is switched on; a phone without Bluetooth
     * gets false.
     */
    override fun isBTAdapterEnabled(): Boolean {
        if (bluetoothManager.adapter != null) {
            val btAdapter = bluetoothManager.adapter
            if (btAdapter.isEnabled) {
                return true
            }
        }
        return false
    }

    override fun getBtAdapterStateLiveData(): BroadcastChannel<BLUETOOTH_ADAPTER_STATE> {
        return adapterStateChannel
    }


    override fun getBondStateLiveData(): BroadcastChannel<BOND_STATE> {
        return bondStateChannel
    }

    override fun getBluetoothConnectionStateLiveData(): BroadcastChannel<CONNECTION_STATE> {
        return connectionStateChannel
    }

    /**
     * Returns the set the adapter reports for devices currently bonded to this phone.
     */
    override fun getBondedDevices(): Set<BluetoothDevice> =
        bluetoothManager.adapter.bondedDevices


    /**
     * Compares the MAC address by exact string match, so the address must be in the same form the
     * adapter reports.
     */
    override fun isDeviceBonded(address: String): Boolean? =
        getBondedDevices()?.any { device -> device.address == address }


    /**
     * Returns createBond's result, which only says whether pairing started; the outcome arrives
     * later on bondStateChannel as BONDED. Any exception, such as an invalid address rejected by
     * getRemoteDevice, is printed and gives false.
     */
    override fun bond(address: String) =
        try {
            val device = bluetoothManager.adapter.getRemoteDevice(address)
            device.createBond()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }


    /**
     * Returns true whenever the reflective call completes without throwing; the value it returns
     * is not checked, and the removal itself is reported later on bondStateChannel as NONE.
     */
    override fun removeBond(address: String): Boolean {
        try {
            val device = bluetoothManager.adapter.getRemoteDevice(address)

            // removeBond is not part of the public API, so it is called via reflection
            val removeBondMethod = device.javaClass.getMethod("removeBond")
            removeBondMethod.invoke(device)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }

    override fun onCreate() {
        context.registerReceiver(adapterStateBroadcastReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
        context.registerReceiver(bondStateBroadcastReceiver, IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED))
        // One receiver serves both ACL actions, so this single filter carries both.
        context.registerReceiver(connectionStateBroadcastReceiver, IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED).apply {
            addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        })
    }

    /**
     * Each receiver is unregistered before its channel closes, so no later broadcast reaches a
     * closed channel; calling this without a prior onCreate makes unregisterReceiver throw.
     */
    override fun onDestroy() {
        context.unregisterReceiver(adapterStateBroadcastReceiver)
        adapterStateChannel.close()
        context.unregisterReceiver(bondStateBroadcastReceiver)
        bondStateChannel.close()
        context.unregisterReceiver(connectionStateBroadcastReceiver)
        connectionStateChannel.close()
    }


}
