/*
 * Checks that BTRepository turns the system's ACL connected and disconnected broadcasts into
 * CONNECTED and DISCONNECTED on its connection-state channel. The test calls onCreate before
 * sending any broadcast and onDestroy at the end.
 */
package com.daltanor.cherry.repository

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.os.Looper
import com.daltanor.cherry.model.CONNECTION_STATE
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BTRepositoryTest {

    @Test
    fun aclLinkEventsReachTheConnectionChannel() {
        val app = RuntimeEnvironment.getApplication()
        val repository = BTRepository(app, app.getSystemService(BluetoothManager::class.java))
        repository.onCreate()
        // poll returns null at once when nothing has arrived, so each broadcast must be delivered
        // before its poll.
        val states = repository.getBluetoothConnectionStateLiveData().openSubscription()
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_ACL_CONNECTED))
        // Idling the main looper runs the queued broadcast delivery, so the receiver has run
        // before poll.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(CONNECTION_STATE.CONNECTED, states.poll())
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(CONNECTION_STATE.DISCONNECTED, states.poll())
        repository.onDestroy()
    }
}
