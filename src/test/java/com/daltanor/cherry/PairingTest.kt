/*
 * Drives pairing end to end under Robolectric. The Host rule launches the splash screen, steps the
 * main looper and real time together, and taps views by their text, while StandInHeadset instances
 * play the headsets the scan can find. Each test first sets which headsets are enabled and in
 * range, then calls search() to reach the pairing screen. It judges the outcome by the screen on
 * top, by the product row read back through withHeadSetRepository, and by the "edition"
 * preference. Host's constructor resets the process-wide connection state and its after() destroys
 * any activity still up, so tests start from the same state.
 */
package com.daltanor.cherry

import android.os.Looper
import androidx.preference.PreferenceManager
import com.daltanor.cherry.host.Host
import com.daltanor.cherry.host.StandInHeadset
import com.daltanor.cherry.model.Product
import com.daltanor.cherry.ui.main.home.HomeActivity
import com.daltanor.cherry.ui.main.pair.PairActivity
import com.daltanor.cherry.ui.main.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PairingTest {

    private val app = RuntimeEnvironment.getApplication()
    private val blue = StandInHeadset("C0:FF:EE:00:00:01", "Headset Blue", 1, byteArrayOf(1, 0, 0, 2), 80)
    private val black = StandInHeadset("C0:FF:EE:00:00:11", "Headset Black", 17, byteArrayOf(1, 0, 0, 2), 65)

    @get:Rule
    val host = Host()

    /** From the launcher to the pairing screen, which starts searching. */
    private fun search() {
        host.launch(SplashActivity::class.java)
        // run(1000) lets any activity the splash screen starts be launched before tap looks for
        // "Next"; tap fails with an AssertionError listing the shown texts if nothing shows it.
        host.run(1000)
        host.tap("Next")
    }

    /** Both headsets in range, searched for until they are listed. */
    private fun searchBothHeadsets() {
        StandInHeadset.enableBluetoothAndLocation(app, blue, black)
        blue.putInRange(app)
        black.putInRange(app)
        search()
        assertTrue(host.runUntilShown("Cherry Midnight Blue", 15000))
    }

    /**
     * Opens the app's own database file on Dispatchers.IO, so it reads what the app stored; null
     * means no product was stored.
     */
    private fun storedProduct(): Product? = withHeadSetRepository { it.get() }

    @Test
    fun pickedHeadsetIsPairedStoredAndHomeOpens() {
        searchBothHeadsets()
        // Rows tapped one after another, before the list lays out again: the last one is picked.
        val blackRow = host.find("Cherry Black")
        blackRow.performClick()
        host.find("Cherry Midnight Blue").performClick()
        blackRow.performClick()
        // The 100 ms lets the last of the three clicks take effect before Connect is tapped.
        host.run(100)
        host.tap("Connect")

        assertTrue(host.runUntilShown("Release notes", 15000))
        assertTrue(host.current() is HomeActivity)
        val product = storedProduct()!!
        // The four fields are compared as one list, so a failure prints all of them at once; eid
        // must hold black's edition, 17.
        assertEquals(listOf(black.address, 17, black.serialNumber, black.firmwareVersion),
            listOf(product.address, product.eid, product.serialNumber, product.firmwareVersion))
        assertEquals(17, PreferenceManager.getDefaultSharedPreferences(app).getInt("edition", 0))
    }

    @Test
    fun connectingCancelledInItsWaitConnectsNothing() {
        searchBothHeadsets()
        host.tap("Cherry Black")
        // Task by task until the connecting dialog shows, so Cancel comes within its 700 ms wait.
        host.find("Connect").performClick()
        // runOneTask runs a single main-looper task and leaves the looper clock alone, so the
        // timed wait cannot lapse during this loop; the cap of 1000 keeps the loop finite if the
        // dialog never shows, which the next assert then reports.
        repeat(1000) { if (!host.texts().contains("Connecting")) shadowOf(Looper.getMainLooper()).runOneTask() }
        assertTrue(host.texts().contains("Connecting"))
        host.find("Cancel").performClick()
        // 3000 ms is far past the 700 ms wait, so a connect that went ahead would have had time to
        // store the product and open home.
        host.run(3000)
        assertTrue(host.current() !is HomeActivity)
        assertNull(storedProduct())
    }

    @Test
    fun noHeadsetInRangeOffersTryAgain() {
        StandInHeadset.enableBluetoothAndLocation(app)
        search()
        // 20 s covers however long the app scans before it gives up; this test does not set that
        // time.
        assertTrue(host.runUntilShown("No headset found", 20000))
        host.tap("Try again")
        assertTrue(host.runUntilShown("Searching for headset", 1000))
    }

    @Test
    fun headsetThatStopsAnsweringFailsTheConnection() {
        StandInHeadset.enableBluetoothAndLocation(app, black)
        black.putInRange(app)
        // Black still advertises and is listed, but after this call its connection fails.
        black.stopAnswering()
        search()
        assertTrue(host.runUntilShown("Cherry Black", 15000))
        host.tap("Cherry Black")

        assertTrue(host.runUntilShown("Something went wrong", 15000))
        assertTrue(host.texts().contains("Try again"))
        // A failed connection is expected to keep the pairing screen up and store nothing.
        assertTrue(host.current() is PairActivity)
        assertNull(storedProduct())
    }
}
