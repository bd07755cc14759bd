package com.daltanor.cherry.ui.main.home

import android.graphics.drawable.LevelListDrawable
import android.view.View
import android.widget.ImageView
import com.daltanor.cherry.R
import com.daltanor.cherry.host.Host
import com.daltanor.cherry.pairedHeadset
import com.daltanor.cherry.ui.main.pair.PairActivity
import com.daltanor.cherry.ui.main.settings.CherrySettings
import com.daltanor.cherry.ui.main.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    @get:Rule
    val host = Host()

    /** Home from the launcher, once it has read the headset's status. */
    private fun home(): HomeActivity {
        host.launch(SplashActivity::class.java)
        assertTrue(host.runUntil({ (host.current() as? HomeActivity)?.allStatus != null }, 20000))
        host.run(1000)
        return host.current() as HomeActivity
    }

    /**
     * The battery ImageView's LevelListDrawable level holds the percentage, for example 80 from
     * pairedHeadset's default.
     */
    private fun battery(home: HomeActivity) =
        (home.findViewById<ImageView>(R.id.ivBattery).drawable as LevelListDrawable).level

    @Test
    fun showsBatteryAndPresetFromHeadset() {
        val headset = pairedHeadset()
        val home = home()
        assertEquals(80, battery(home))
        assertTrue(home.findViewById<View>(R.id.btThx).isSelected)
        // Edition 1, the default, gives the blue product image.
        assertEquals(R.drawable.ic_big_product_image_blue, home.getResIdFromAttribute(R.attr.ct_big_product_image))
        headset.pushBattery(35, true)
        assertTrue(host.runUntil({ battery(home) == 35 }, 2000))
    }

    @Test
    fun tappedPresetIsWrittenHighlightedAndReadBack() {
        val headset = pairedHeadset()
        val home = home()
        val presets = listOf(
            "Vocal" to R.id.btVocal, "Enhanced bass" to R.id.btEnhancedBass,
            "Enhanced clarity" to R.id.btEnhancedClarity, "Default" to R.id.btThx,
            "Amplified" to R.id.btAmplified
        )
        // The codes follow the tap order: Vocal 1, Enhanced bass 2, Enhanced clarity 4, Default 0,
        // Amplified 3, the same values the EQ_MODE test reads back.
        val codes = listOf(1, 2, 4, 0, 3)
        for ((i, preset) in presets.withIndex()) {
            host.tap(preset.first)
            host.run(300)
            assertEquals(codes[i], headset.eqMode)
            assertTrue(home.findViewById<View>(preset.second).isSelected)
        }
        // The next status read, after the headset drops and the app reconnects, shows the same.
        home.allStatus = null
        headset.dropConnection(0)
        assertTrue(host.runUntil({ home.allStatus != null }, 10000))
        assertTrue(home.findViewById<View>(R.id.btAmplified).isSelected)
    }

    @Test
    fun droppedByDeviceOffersReconnectAndCancelledScreen() {
        val headset = pairedHeadset()
        val home = home()
        // Dropped with 133 rather than the 0 used elsewhere, the app is expected to offer "Try
        // again".
        headset.dropConnection(133)
        assertTrue(host.runUntilShown("Try again", 5000))
        host.tap("Cancel")
        // Cancel leads to the cancelled screen, which offers Reconnect and Add a new headset.
        assertTrue(host.runUntilShown("Reconnection cancelled", 2000))
        home.allStatus = null
        host.tap("Reconnect")
        assertTrue(host.runUntil({ home.allStatus != null }, 10000))

        headset.dropConnection(133)
        assertTrue(host.runUntilShown("Try again", 5000))
        host.tap("Cancel")
        // Add a new headset is expected to open pairing.
        host.tap("Add a new headset")
        host.run(500)
        assertTrue(host.current() is PairActivity)
    }

    @Test
    fun settingsIconOpensSettings() {
        pairedHeadset()
        // The settings icon is clicked by its id rather than by text.
        home().findViewById<View>(R.id.menu_settings).performClick()
        host.run(500)
        assertTrue(host.current() is CherrySettings)
    }

    @Test
    fun blackEditionShowsBlackTheme() {
        // Edition 17 gives the black product image, where the default edition 1 gives the blue
        // one.
        pairedHeadset(edition = 17)
        val image = home().getResIdFromAttribute(R.attr.ct_big_product_image)
        assertEquals(R.drawable.ic_big_product_image_black, image)
    }
}
