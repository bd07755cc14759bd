package com.daltanor.cherry

import androidx.preference.PreferenceManager
import androidx.room.Room
import com.daltanor.cherry.host.Host
import com.daltanor.cherry.host.StandInHeadset
import com.daltanor.cherry.model.Product
import com.daltanor.cherry.repository.HeadSetRepository
import com.daltanor.cherry.repository.mapper.HeadSetDataMapper
import com.daltanor.cherry.ui.main.home.HomeActivity
import com.daltanor.cherry.ui.main.pair.PairActivity
import com.daltanor.cherry.ui.main.splash.SplashActivity
import com.daltanor.database.AppDb
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PairingTest {

    private val app = RuntimeEnvironment.getApplication()
    private val blue = StandInHeadset("C0:FF:EE:00:00:01", "Headset Blue", 1, byteArrayOf(1, 0, 0, 2), 80)
    private val black = StandInHeadset("C0:FF:EE:00:00:11", "Headset Black", 17, byteArrayOf(1, 0, 0, 2), 65)

    @get:Rule
    val host = Host()

    /** From the launcher to the pairing screen, which starts searching. */
    private fun search(): Host {
        host.launch(SplashActivity::class.java)
        host.run(1000)
        host.tap("Next")
        return host
    }

    private fun storedProduct(): Product? {
        val db = Room.databaseBuilder(app, AppDb::class.java, "cherry2.db").build()
        return runBlocking(Dispatchers.IO) { HeadSetRepository(app, db, HeadSetDataMapper()).get() }
            .also { db.close() }
    }

    @Test
    fun pickedHeadsetIsPairedStoredAndHomeOpens() {
        StandInHeadset.enableBluetoothAndLocation(app, blue, black)
        blue.putInRange(app)
        black.putInRange(app)
        val host = search()
        assertTrue(host.runUntilShown("Cherry Midnight Blue", 15000))
        host.tap("Cherry Black")
        host.tap("Connect")

        assertTrue(host.runUntilShown("Release notes", 15000))
        assertTrue(host.current() is HomeActivity)
        val product = storedProduct()!!
        assertEquals(listOf(black.address, 17, black.serialNumber, black.firmwareVersion),
            listOf(product.address, product.eid, product.serialNumber, product.firmwareVersion))
        assertEquals(17, PreferenceManager.getDefaultSharedPreferences(app).getInt("edition", 0))
    }

    @Test
    fun noHeadsetInRangeOffersTryAgain() {
        StandInHeadset.enableBluetoothAndLocation(app)
        val host = search()
        assertTrue(host.runUntilShown("No headset found", 20000))
        host.tap("Try again")
        assertTrue(host.runUntilShown("Searching for headset", 1000))
    }

    @Test
    fun headsetThatStopsAnsweringFailsTheConnection() {
        StandInHeadset.enableBluetoothAndLocation(app, black)
        black.putInRange(app)
        black.stopAnswering()
        val host = search()
        assertTrue(host.runUntilShown("Cherry Black", 15000))
        host.tap("Cherry Black")

        assertTrue(host.runUntilShown("Something went wrong", 15000))
        assertTrue(host.texts().contains("Try again"))
        assertTrue(host.current() is PairActivity)
        assertNull(storedProduct())
    }
}
