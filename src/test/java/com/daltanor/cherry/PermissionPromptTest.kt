/*
 * Checks the prompt the pairing screen shows while Bluetooth is off: its three texts, its info
 * button opening CherrySettings, its action turning the adapter on, and the prompt going away once
 * the state-change broadcast arrives. Bluetooth and location are first enabled through
 * StandInHeadset with no headsets, and then only the shadow adapter is switched off.
 */
package com.daltanor.cherry

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.view.View
import com.daltanor.cherry.host.Host
import com.daltanor.cherry.host.StandInHeadset
import com.daltanor.cherry.ui.main.fragments.PermissionFragment
import com.daltanor.cherry.ui.main.pair.PairActivity
import com.daltanor.cherry.ui.main.settings.CherrySettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionPromptTest {

    @get:Rule
    val host = Host()

    @Test
    fun bluetoothPromptTurnsItOnAndGoesOnceAllIsOn() {
        val app = RuntimeEnvironment.getApplication()
        StandInHeadset.enableBluetoothAndLocation(app)
        val adapter = BluetoothAdapter.getDefaultAdapter()
        // Switching the adapter off after enableBluetoothAndLocation leaves location on, so
        // Bluetooth is the only prompt expected.
        shadowOf(adapter).setEnabled(false)
        val activity = host.launch(PairActivity::class.java)
        host.run(300)
        assertTrue(host.texts().containsAll(listOf(
            "Bluetooth is off", "Turn on Bluetooth to connect to your headset.", "Turn on Bluetooth")))

        // The prompt is found by the tag it is added under, its class name; the !! fails the test
        // if no prompt was added.
        val prompt = activity.supportFragmentManager.findFragmentByTag(PermissionFragment::class.java.name)!!
        prompt.requireView().findViewById<View>(R.id.info_btn).performClick()
        // No Host.run happens between the click and this read, so Host.follow has not yet taken
        // the started intent from the shared queue.
        assertEquals(CherrySettings::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        host.tap("Turn on Bluetooth")
        // The tap alone only turns the shadow adapter on; the prompt is expected to close on the
        // broadcast sent below.
        assertTrue(adapter.isEnabled)
        // The system announces the change.
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
            .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON))
        host.run(300)
        assertFalse(host.fragments().contains("PermissionFragment"))
    }
}
