/*
 * Runs GattConnection and the GenericAccess requests against a StandInHeadset over Robolectric's
 * Bluetooth shadows. Each test first connects the way the app does and then checks one exchange: a
 * serial read, a timeout on a silent headset, a small firmware upload, or matching a notification
 * to a write by its hex pattern.
 */
package com.daltanor.bluetooth

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattDescriptor
import com.daltanor.bluetooth.core.GattConnection
import com.daltanor.cherry.host.Host
import com.daltanor.cherry.host.StandInHeadset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GattConnectionTest {

    private val app = RuntimeEnvironment.getApplication()
    private val headset = StandInHeadset("C0:FF:EE:00:00:11", "Headset Black", 17, byteArrayOf(1, 0, 0, 2), 65)
    private val battery = byteArrayOf(0x22, 0x01, 0x02, 65, 0)

    /** Runs block on the main thread while the main looper and real time go on. */
    private fun <T> onMain(block: suspend CoroutineScope.() -> T): T {
        val result = GlobalScope.async(Dispatchers.Main, block = block)
        val host = Host()
        repeat(1000) { if (!result.isCompleted) host.run(10) }
        assertTrue("Still running", result.isCompleted)
        // The job has already completed, so await returns at once or rethrows the exception that
        // block ended with.
        return runBlocking { result.await() }
    }

    /** Connected to the stand-in, its notifications on, as the app connects. */
    private suspend fun connect(): GattConnection {
        StandInHeadset.enableBluetoothAndLocation(app)
        val device = headset.putInRange(app)
        val connection = GattConnection(app, BluetoothDevice.TRANSPORT_LE, device)
        connection.connect()
        val characteristic = connection.discoverServices().first { it.uuid == StandInHeadset.SERVICE_UUID }
            .getCharacteristic(StandInHeadset.CHARACTERISTIC_UUID)
        connection.setCharacteristicNotificationsEnabled(characteristic, true)
        val descriptor = characteristic.getDescriptor(StandInHeadset.CLIENT_CONFIG_UUID)
        descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
        connection.writeDescriptor(descriptor)
        return connection
    }

    @OptIn(ExperimentalUnsignedTypes::class, ExperimentalCoroutinesApi::class)
    @Test
    fun genericAccessReadsTheSerialNumber() {
        val reply = onMain { with(GenericAccess) { connect().readSerial() } }
        // The reply is a whole frame, so its 3 header bytes are skipped to leave the ASCII serial
        // number.
        assertEquals(headset.serialNumber, String(reply, 3, reply.size - 3))
    }

    @OptIn(ExperimentalUnsignedTypes::class, ExperimentalCoroutinesApi::class)
    @Test
    fun genericAccessFailsWhenNoAnswerComes() {
        val failure = onMain {
            with(GenericAccess) {
                val connection = connect()
                connection.readSerial()
                headset.stopAnswering()
                runCatching { connection.readFirmwareVersion() }.exceptionOrNull()
            }
        }
        assertEquals(TimeoutCancellationException::class.java, failure!!.javaClass)
    }

    @OptIn(ExperimentalUnsignedTypes::class, ExperimentalCoroutinesApi::class)
    @Test
    fun genericAccessSendsAShortLastChunk() {
        val answer = onMain {
            with(GenericAccess) {
                val connection = connect()
                connection.startOTA(byteArrayOf(2, 0, 0, 1), HexUtils.get3ByteIntegerLittleEndian(2))
                connection.sendOTADATA(byteArrayOf(1, 2), true)
            }
        }
        // A 2-byte chunk reaches the announced size, so the status byte at index 3 reads download
        // completed. A chunk whose length byte disagreed with its length would get the refused
        // status.
        assertEquals(StandInHeadset.OTA_DOWNLOAD_COMPLETED, answer[3].toInt())
    }

    @Test
    fun writeTakesOnlyTheNotificationMatchingItsPattern() {
        val (answer, passedOver, failure) = onMain {
            val connection = connect()
            val characteristic = connection.getService(StandInHeadset.SERVICE_UUID)!!
                .getCharacteristic(StandInHeadset.CHARACTERISTIC_UUID)
            characteristic.value = byteArrayOf(0x22, 0, 0)
            val answer = connection.writeCharacteristic(characteristic, "220102").value
            // The battery answer does not match a firmware pattern: no answer comes.
            characteristic.value = byteArrayOf(0x22, 0, 0)
            val failure = runCatching { connection.writeCharacteristic(characteristic, "020104", 500) }
            Triple(answer, connection.batteryChannel.receive().value, failure.exceptionOrNull())
        }
        assertArrayEquals(battery, answer)
        assertArrayEquals(battery, passedOver)
        assertEquals(TimeoutCancellationException::class.java, failure!!.javaClass)
    }
}
