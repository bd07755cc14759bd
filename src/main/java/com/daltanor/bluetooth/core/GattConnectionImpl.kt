/*
 * Turns BluetoothGattCallback events into completions of deferred values that suspended operations
 * await. Each operation takes operationMutex, stores a fresh waiter in its AtomicReference slot,
 * starts the BluetoothGatt call, awaits with a timeout, and then clears the slot only if it still
 * holds its own waiter. The callback completes whatever waiter sits in the matching slot. A
 * disconnect fails all pending waiters, and close fails them with ConnectionClosedException before
 * closing the GATT client. State changes go through publish under stateLock to both stateChanges
 * and stateEvents, and close ends both outputs with its final events.
 */
package com.daltanor.bluetooth.core

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.content.Context
import com.daltanor.bluetooth.HexUtils
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import timber.log.Timber

/**
 * GattConnection over android.bluetooth.BluetoothGatt.
 *
 * The stack calls the callback on its own thread, and some stacks (or a test double) call it
 * synchronously from inside the BluetoothGatt method that started the operation. So every waiter
 * is registered before the BluetoothGatt call, waiters are handed over through atomic references,
 * and the suspended caller resumes on its own dispatcher.
 */
class GattConnectionImpl(
    private val ctx: Context,
    private val device: BluetoothDevice,
    private val transport: Int = BluetoothDevice.TRANSPORT_LE
) : GattConnection {

    companion object {
        /**
         * Unsolicited battery reports start with these bytes (command 22, response, 2 bytes).
         */
        private const val BATTERY_NOTIFICATION_PREFIX = "220102"
        /**
         * Limit for onServicesDiscovered to arrive; discoverServices throws
         * TimeoutCancellationException after 10 s, whatever timeouts the caller uses.
         */
        private const val DISCOVERY_TIMEOUT_MS = 10000L
    }

    /**
     * Waits for the answer to one characteristic write.
     */
    private class ResponseWaiter(val characteristicUuid: UUID, val pattern: String) {
        /**
         * Completed by onCharacteristicWrite (failed status, or empty pattern) or by
         * onNotification. Only the first completion counts, so a later matching notification is
         * not taken.
         */
        val response = CompletableDeferred<ByteArray>()
    }

    /**
     * Waits for onDescriptorWrite of one descriptor; completes with the GATT status.
     */
    private class DescriptorWaiter(val descriptor: BluetoothGattDescriptor) {
        /**
         * Completed with the raw status by onDescriptorWrite, or exceptionally by failPending on a
         * disconnect or close.
         */
        val status = CompletableDeferred<Int>()

        /**
         * Besides the same object, a descriptor with the same UUID under a characteristic with the
         * same UUID also counts. Two descriptors whose characteristic is null match on UUID alone.
         */
        fun matches(other: BluetoothGattDescriptor): Boolean = other === descriptor ||
                (other.uuid == descriptor.uuid &&
                        other.characteristic?.uuid == descriptor.characteristic?.uuid)
    }

    /**
     * Set by the first connect and reused by later ones through BluetoothGatt.connect. getService
     * and close read it without taking the mutex.
     */
    @Volatile
    private var gatt: BluetoothGatt? = null

    /**
     * Written by onConnectionStateChange on the stack thread and cleared by close. requireGatt
     * refuses operations while it is false.
     */
    @Volatile
    private var connected = false

    /**
     * Set by close and never reset. A closed instance cannot connect again, so a retry needs a new
     * GattConnection.
     */
    private val closed = AtomicBoolean(false)

    @Volatile
    override var autoReconnect: Boolean = true

    /**
     * Replaced, not mutated, by each successful writeCharacteristic. writeBytes hands out copies,
     * so callers cannot alter it.
     */
    @Volatile
    private var lastResponse = ByteArray(0)

    override val writeBytes: ByteArray
        get() = lastResponse.copyOf()

    override val isConnected: Boolean
        get() = connected && !closed.get()

    /**
     * Serialises connect, discovery and writes: the stack runs one GATT operation at a time.
     */
    private val operationMutex = Mutex()

    /**
     * operationMutex allows at most one waiter in these slots at a time. Each operation clears its
     * slot with compareAndSet, so a finishing operation cannot remove a newer operation's waiter.
     */
    private val connectWaiter = AtomicReference<CompletableDeferred<Unit>?>(null)
    private val discoveryWaiter = AtomicReference<CompletableDeferred<Int>?>(null)
    private val descriptorWaiter = AtomicReference<DescriptorWaiter?>(null)
    private val responseWaiter = AtomicReference<ResponseWaiter?>(null)

    /**
     * Guards the state outputs, so nothing is published after the closing events.
     */
    private val stateLock = Any()

    /**
     * UNLIMITED, so trySend in publish succeeds while the channel is open. Every change is
     * buffered until the single consumer reads it.
     */
    private val stateChanges = Channel<StateChange>(Channel.UNLIMITED)
    /**
     * CONFLATED: an unread battery report is replaced by the newer one.
     */
    private val batteryNotifications = Channel<BluetoothGattCharacteristic>(Channel.CONFLATED)

    /**
     * null marks the end: connectionState stops there, and a collector that comes after close
     * replays it and completes at once.
     */
    private val stateEvents = MutableSharedFlow<StateChange?>(
        replay = 1,
        extraBufferCapacity = 16,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    override val stateChangeChannel: ReceiveChannel<StateChange>
        get() = stateChanges

    override val batteryChannel: ReceiveChannel<BluetoothGattCharacteristic>
        get() = batteryNotifications

    /**
     * The !! holds because takeWhile has already stopped at the first null. tryEmit with
     * DROP_OLDEST never suspends the stack thread, so a collector more than 16 changes behind
     * loses the oldest ones.
     */
    override val connectionState: Flow<Pair<Int, Int>> = stateEvents
        .takeWhile { it != null }
        .map { change -> Pair(change!!.newState, change.status) }

    private val callback = object : BluetoothGattCallback() {

        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            // Reports that arrive after close are ignored, so connected cannot turn true again and
            // no waiter is touched.
            if (closed.get()) return
            Timber.d("Connection state of ${device.address}: $newState, status $status")
            // Any state other than CONNECTED, including CONNECTING and DISCONNECTING, counts as
            // not connected.
            connected = newState == BluetoothProfile.STATE_CONNECTED
            publish(StateChange(newState, status))
            when (newState) {
                // Resumes a waiting connect. After a background reconnect no connect is waiting,
                // so the state is only published.
                BluetoothProfile.STATE_CONNECTED -> connectWaiter.get()?.complete(Unit)
                BluetoothProfile.STATE_DISCONNECTED -> {
                    // Nothing will answer the operation in flight any more.
                    failPending(IllegalStateException("Link lost, status $status"))
                    // With autoReconnect, a pending connect keeps waiting through the
                    // reconnection; only a refused gatt.connect fails it.
                    if (autoReconnect) {
                        // Android's connect() waits for the device to come back.
                        if (!gatt.connect()) {
                            connectWaiter.get()?.completeExceptionally(
                                IllegalStateException("Reconnection could not start")
                            )
                        }
                    } else {
                        // Without autoReconnect, a connect in progress fails at once with the
                        // disconnect status, for example 133.
                        connectWaiter.get()?.completeExceptionally(
                            IllegalStateException("Connection failed, status $status")
                        )
                    }
                }
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            // Passes the raw status on; discoverServices checks it against GATT_SUCCESS. Nothing
            // happens when no discovery is waiting.
            discoveryWaiter.get()?.complete(status)
        }

        override fun onDescriptorWrite(
            gatt: BluetoothGatt,
            descriptor: BluetoothGattDescriptor,
            status: Int
        ) {
            // Acknowledgements that no one waits for, or that belong to another descriptor, are
            // ignored.
            val waiter = descriptorWaiter.get() ?: return
            if (waiter.matches(descriptor)) waiter.status.complete(status)
        }

        @Suppress("DEPRECATION")
        override fun onCharacteristicWrite(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            status: Int
        ) {
            val waiter = responseWaiter.get() ?: return
            // Acknowledgements for other characteristics leave the waiter untouched.
            if (waiter.characteristicUuid != characteristic.uuid) return
            // A failed status fails the write at once, even when a pattern was given. With a
            // non-empty pattern, a successful acknowledgement does nothing, and the answer has to
            // come through onNotification.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                waiter.response.completeExceptionally(
                    IllegalStateException("Write of ${characteristic.uuid} failed, status $status")
                )
            } else if (waiter.pattern.isEmpty()) {
                // No answer is expected: the acknowledgement is the result.
                waiter.response.complete(characteristic.value?.copyOf() ?: ByteArray(0))
            }
        }

        /**
         * Android 13 and later call this one, with the value; it does not fall back to the other.
         */
        override fun onCharacteristicChanged(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            value: ByteArray
        ) {
            onNotification(characteristic, value)
        }

        @Suppress("DEPRECATION")
        @Deprecated("Called before Android 13; the value is read from the characteristic")
        override fun onCharacteristicChanged(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic
        ) {
            // Both overloads feed onNotification. This one returns early when the characteristic
            // holds no value.
            onNotification(characteristic, characteristic.value ?: return)
        }
    }

    /**
     * A notification answers the pending write when it matches its characteristic and pattern.
     * Otherwise a battery report goes to batteryChannel, and anything else is dropped.
     */
    private fun onNotification(characteristic: BluetoothGattCharacteristic, value: ByteArray) {
        // After close, notifications are neither matched nor sent to the closed battery channel.
        if (closed.get()) return
        // Copied at once: the stack and the app reuse the characteristic's value.
        val bytes = value.copyOf()
        // For example, bytes 22 01 02 5A 00 give "2201025A00", which starts with
        // BATTERY_NOTIFICATION_PREFIX.
        val hex = HexUtils.getString(bytes)
        val waiter = responseWaiter.get()
        // complete comes last in the chain and returns false when the answer was already taken,
        // for instance by the acknowledgement with an empty pattern; the notification then falls
        // through to the battery check. An empty pattern matches any notification on the
        // characteristic.
        if (waiter != null &&
            waiter.characteristicUuid == characteristic.uuid &&
            hex.startsWith(waiter.pattern) &&
            waiter.response.complete(bytes)
        ) {
            return
        }
        // A battery report that matches a pending write's pattern becomes that write's answer and
        // never reaches batteryChannel.
        if (hex.startsWith(BATTERY_NOTIFICATION_PREFIX)) {
            // On a conflated channel, trySend replaces an unread report; after close it fails
            // without an error.
            batteryNotifications.trySend(snapshot(characteristic, bytes))
        } else {
            Timber.d("Unrequested notification dropped: $hex")
        }
    }

    /**
     * Builds a detached characteristic that carries only uuid, properties and permissions, with
     * its own copy of the bytes. Callers can keep it while the shared characteristic's value
     * changes.
     */
    @Suppress("DEPRECATION")
    private fun snapshot(
        characteristic: BluetoothGattCharacteristic,
        bytes: ByteArray
    ): BluetoothGattCharacteristic =
        BluetoothGattCharacteristic(
            characteristic.uuid,
            characteristic.properties,
            characteristic.permissions
        ).apply { value = bytes.copyOf() }

    private fun publish(change: StateChange) {
        // The closed check and both sends run under the same lock as close's final events, so no
        // change can land after the end marker.
        synchronized(stateLock) {
            if (closed.get()) return
            stateChanges.trySend(change)
            stateEvents.tryEmit(change)
        }
    }

    /**
     * Fails whatever operation is in flight. Empty slots are skipped, and an already completed
     * deferred stays as it is.
     */
    private fun failPending(cause: Throwable) {
        discoveryWaiter.get()?.completeExceptionally(cause)
        descriptorWaiter.get()?.status?.completeExceptionally(cause)
        responseWaiter.get()?.response?.completeExceptionally(cause)
    }

    private fun requireGatt(): BluetoothGatt {
        // closed is checked first, so after close callers get ConnectionClosedException rather
        // than IllegalStateException.
        if (closed.get()) throw ConnectionClosedException()
        val current = gatt
        check(current != null && connected) { "Not connected to ${device.address}" }
        return current
    }

    override suspend fun connect() {
        operationMutex.withLock {
            if (closed.get()) throw ConnectionClosedException()
            // When already connected, the call returns without touching the stack.
            if (isConnected) return
            val waiter = CompletableDeferred<Unit>()
            connectWaiter.set(waiter)
            try {
                val current = gatt
                if (current == null) {
                    // autoConnect false requests a direct connection attempt. Only the first
                    // connect creates the client.
                    val opened = device.connectGatt(ctx, false, callback, transport)
                        ?: throw IllegalStateException("Could not open GATT to ${device.address}")
                    gatt = opened
                    if (closed.get()) {
                        // close ran while connectGatt was opening this one.
                        opened.close()
                        throw ConnectionClosedException()
                    }
                } else if (!current.connect()) {
                    throw IllegalStateException("Could not start connecting to ${device.address}")
                }
                // Completes on CONNECTED. It fails on a disconnect without autoReconnect, on a
                // refused reconnect, or on close.
                waiter.await()
            } finally {
                connectWaiter.compareAndSet(waiter, null)
            }
        }
    }

    override suspend fun connectWithin(timeoutMs: Long) {
        try {
            // The timeout covers the wait for operationMutex as well as the wait for CONNECTED.
            withTimeout(timeoutMs) { connect() }
        } catch (e: Throwable) {
            close(false)
            throw e
        }
    }

    override suspend fun discoverServices(): List<BluetoothGattService> =
        operationMutex.withLock {
            // Runs under the mutex, so discovery waits until any write in progress has finished.
            val current = requireGatt()
            val waiter = CompletableDeferred<Int>()
            discoveryWaiter.set(waiter)
            try {
                check(current.discoverServices()) { "Service discovery could not start" }
                val status = withTimeout(DISCOVERY_TIMEOUT_MS) { waiter.await() }
                check(status == BluetoothGatt.GATT_SUCCESS) {
                    "Service discovery failed, status $status"
                }
                // A new list, so a later discovery does not change what the caller holds.
                current.services.toList()
            } finally {
                discoveryWaiter.compareAndSet(waiter, null)
            }
        }

    /**
     * Takes no mutex: it returns a service from the last discovery, and null after close.
     */
    override fun getService(uuid: UUID): BluetoothGattService? =
        if (closed.get()) null else gatt?.getService(uuid)

    override fun setCharacteristicNotificationsEnabled(
        characteristic: BluetoothGattCharacteristic,
        enable: Boolean
    ) {
        // Local only and not serialised with operationMutex. It throws when the connection is
        // closed or not connected.
        val current = requireGatt()
        check(current.setCharacteristicNotification(characteristic, enable)) {
            "Notifications of ${characteristic.uuid} could not be set to $enable"
        }
    }

    @Suppress("DEPRECATION")
    override suspend fun writeDescriptor(descriptor: BluetoothGattDescriptor): BluetoothGattDescriptor =
        operationMutex.withLock {
            val current = requireGatt()
            val waiter = DescriptorWaiter(descriptor)
            descriptorWaiter.set(waiter)
            try {
                check(current.writeDescriptor(descriptor)) {
                    "Write of descriptor ${descriptor.uuid} could not start"
                }
                // Always uses DEFAULT_WRITE_TIMEOUT_MS (2000 ms); a descriptor write takes no
                // timeout argument.
                val status = withTimeout(DEFAULT_WRITE_TIMEOUT_MS) { waiter.status.await() }
                check(status == BluetoothGatt.GATT_SUCCESS) {
                    "Write of descriptor ${descriptor.uuid} failed, status $status"
                }
                // Returns the same object that was passed in.
                descriptor
            } finally {
                descriptorWaiter.compareAndSet(waiter, null)
            }
        }

    @Suppress("DEPRECATION")
    override suspend fun writeCharacteristic(
        characteristic: BluetoothGattCharacteristic,
        pattern: String,
        timeoutMs: Long
    ): BluetoothGattCharacteristic {
        // Taken now: the characteristic object is shared, and a notification delivered while this
        // call waits for the lock may overwrite its value.
        val request = characteristic.value?.copyOf()
            ?: throw IllegalArgumentException("No value set on ${characteristic.uuid}")
        return operationMutex.withLock {
            val current = requireGatt()
            // Upper-cased to match the hex from HexUtils, so "22a1" and "22A1" behave the same.
            val waiter = ResponseWaiter(characteristic.uuid, pattern.uppercase())
            // Registered before the write, since the answer may arrive before writeCharacteristic
            // returns.
            responseWaiter.set(waiter)
            try {
                // Puts the captured request bytes back on the characteristic just before the
                // write.
                characteristic.value = request
                check(current.writeCharacteristic(characteristic)) {
                    "Write of ${characteristic.uuid} could not start"
                }
                // The timeout covers only the answer, not the wait for the mutex. On a timeout,
                // the finally block clears the slot, so a late answer cannot be taken as the next
                // write's answer.
                val response = withTimeout(timeoutMs) { waiter.response.await() }
                // Stored only on success; a failed or timed-out write leaves writeBytes at the
                // previous answer.
                lastResponse = response
                // The caller and writeBytes each get their own copy of the same response.
                snapshot(characteristic, response)
            } finally {
                responseWaiter.compareAndSet(waiter, null)
            }
        }
    }

    override fun close(notify: Boolean) {
        // Only the first call goes past this line; concurrent or later calls return at once.
        if (!closed.compareAndSet(false, true)) return
        connected = false
        val current = gatt
        val cause = ConnectionClosedException()
        // Waiters fail before the client is closed, so suspended callers resume with
        // ConnectionClosedException instead of running into their timeouts.
        connectWaiter.get()?.completeExceptionally(cause)
        failPending(cause)
        // The try/finally makes close run even when disconnect throws.
        try {
            current?.disconnect()
        } finally {
            current?.close()
        }
        // Under stateLock, a publish racing with close either lands before these events or is
        // dropped.
        synchronized(stateLock) {
            if (notify) {
                // GATT_SUCCESS is 0, which gives the (STATE_DISCONNECTED, 0) pair that the
                // interface promises.
                val last = StateChange(BluetoothProfile.STATE_DISCONNECTED, BluetoothGatt.GATT_SUCCESS)
                stateChanges.trySend(last)
                stateEvents.tryEmit(last)
            }
            stateEvents.tryEmit(null)
            // Closing lets consumers' receive loops end once they have read any changes still
            // buffered.
            stateChanges.close()
            batteryNotifications.close()
        }
        Timber.d("Connection to ${device.address} closed")
    }
}
