/*
 * Starts the app from its splash screen with Bluetooth and location on and no product stored. It
 * expects the app to settle on PairActivity showing only AddHeadsetFragment.
 */
package com.daltanor.cherry

import com.daltanor.cherry.host.Host
import com.daltanor.cherry.host.StandInHeadset
import com.daltanor.cherry.ui.main.pair.PairActivity
import com.daltanor.cherry.ui.main.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    @get:Rule
    val host = Host()

    @Test
    fun launcherWithoutProductOpensAddHeadset() {
        StandInHeadset.enableBluetoothAndLocation(RuntimeEnvironment.getApplication())
        host.launch(SplashActivity::class.java)
        // One second on both clocks lets the splash screen move on, and Host launches the activity
        // it starts.
        host.run(1000)
        assertTrue(host.current() is PairActivity)
        assertEquals(listOf("AddHeadsetFragment"), host.fragments())
        assertTrue(host.texts().contains("Add headset"))
    }
}
