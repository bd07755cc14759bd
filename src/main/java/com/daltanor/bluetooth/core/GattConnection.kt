package com.daltanor.bluetooth.core

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.content.Context
import java.util.UUID
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow

/**
 * Wait for a response notification when the caller names no other time.
 */
internal const val DEFAULT_WRITE_TIMEOUT_MS = 2000L

/**
 * One GATT client connection to a remote device, with suspending operations in place of the
 * callbacks of BluetoothGattCallback.
 *
 * Operations (discovery, descriptor and characteristic writes) run one at a time, in call order,
 * and each fails with an exception rather than returning a flag: IllegalStateException when the
 * stack refuses or the link is lost, TimeoutCancellationException when no answer comes, and
 * ConnectionClosedException once close has been called.
 */
interface GattConnection {

    /**
     * True between a CONNECTED report and the next disconnect or close.
     */
    val isConnected: Boolean

    /**
     * Connection-state changes as (BluetoothProfile.STATE_*, GATT status) pairs. A new collector
     * first gets the latest change. The flow completes when the connection is closed; close(true)
     * emits a last (STATE_DISCONNECTED, 0) before that.
     */
    val connectionState: Flow<Pair<Int, Int>>

    /**
     * The same changes as connectionState, as raw events for a single consumer. Closed when the
     * connection is closed.
     */
    val stateChangeChannel: ReceiveChannel<StateChange>

    /**
     * Battery notifications (22 01 02 <percent> <charging>) the device pushes on its own, that is
     * those that are not the answer to a pending writeCharacteristic. Only the latest is kept
     * until read. Each element is a copy holding the notified bytes in value.
     */
    val batteryChannel: ReceiveChannel<BluetoothGattCharacteristic>

    /**
     * When true, a link lost without close is connected again in the background.
     */
    var autoReconnect: Boolean

    /**
     * A copy of the bytes of the last response writeCharacteristic returned; empty before the
     * first.
     */
    val writeBytes: ByteArray

    /**
     * Starts connecting (the first call opens the GATT client) and suspends until the device
     * reports CONNECTED. Returns at once when already connected.
     */
    suspend fun connect()

    /**
     * connect with a limit: throws TimeoutCancellationException when CONNECTED has not come
     * within timeoutMs. An attempt that fails or is cancelled closes this connection silently, so
     * a caller that retries with a new connection leaves no GATT client open behind it.
     */
    suspend fun connectWithin(timeoutMs: Long)

    /**
     * Discovers the device's services and returns them.
     */
    suspend fun discoverServices(): List<BluetoothGattService>

    /**
     * A discovered service, or null before discovery or when the device has no such service.
     */
    fun getService(uuid: UUID): BluetoothGattService?

    /**
     * Turns local delivery of the characteristic's notifications on or off. The device starts
     * sending only after its client configuration descriptor is written (writeDescriptor).
     */
    fun setCharacteristicNotificationsEnabled(
        characteristic: BluetoothGattCharacteristic,
        enable: Boolean
    )

    /**
     * Writes the value already set on the descriptor and suspends until the device acknowledges
     * it.
     */
    suspend fun writeDescriptor(descriptor: BluetoothGattDescriptor): BluetoothGattDescriptor

    /**
     * Writes the value already set on the characteristic, then suspends until the device answers
     * with a notification on that characteristic whose upper-case hex (two digits a byte, as
     * HexUtils.getString) starts with pattern. Notifications that don't match are not taken as
     * the answer. An empty pattern takes the write acknowledgement (or the first notification,
     * whichever comes first).
     *
     * The result is a copy of the characteristic holding the answer in value; writeBytes gets the
     * same bytes. Throws TimeoutCancellationException when no answer comes within timeoutMs.
     */
    suspend fun writeCharacteristic(
        characteristic: BluetoothGattCharacteristic,
        pattern: String,
        timeoutMs: Long = DEFAULT_WRITE_TIMEOUT_MS
    ): BluetoothGattCharacteristic

    /**
     * Closes the GATT client and fails any waiting operation with ConnectionClosedException.
     * notify true reports a final (STATE_DISCONNECTED, 0) to connectionState and
     * stateChangeChannel; false closes silently. Later calls do nothing.
     */
    fun close(notify: Boolean)
}

/**
 * Creates a connection to device over transport (BluetoothDevice.TRANSPORT_*). Nothing is opened
 * until connect or connectWithin.
 */
fun GattConnection(ctx: Context, transport: Int, device: BluetoothDevice): GattConnection =
    GattConnectionImpl(ctx, device, transport)
