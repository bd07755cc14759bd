package com.daltanor.cherry.ui.main.home

import android.bluetooth.BluetoothManager
import android.widget.ProgressBar
import com.daltanor.cherry.R
import com.daltanor.cherry.core.mapper.AudioStatusMapper
import com.daltanor.cherry.core.mapper.BatteryStatusMapper
import com.daltanor.cherry.core.mapper.DeviceStatusMapper
import com.daltanor.cherry.core.mapper.FirmwareDataMapper
import com.daltanor.cherry.core.mapper.OTAStatusMapper
import com.daltanor.cherry.core.mapper.SerialNumberDataMapper
import com.daltanor.cherry.repository.BLEDeviceRepository
import com.daltanor.cherry.host.Host
import com.daltanor.cherry.host.StandInHeadset
import com.daltanor.cherry.pairedHeadset
import com.daltanor.cherry.ui.main.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import kotlinx.coroutines.runBlocking
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowPowerManager

@RunWith(RobolectricTestRunner::class)
class FirmwareUpdateTest {

    @get:Rule
    val host = Host()
    /**
     * These bytes differ from pairedHeadset's default firmware only in the last byte; with them
     * the app is expected to offer the update.
     */
    private val older = byteArrayOf(1, 0, 0, 1)

    /** Home from the launcher, run until the uploaded firmware is ready to install. */
    private fun uploaded(headset: StandInHeadset): HomeActivity {
        host.launch(SplashActivity::class.java)
        // The 30 s covers connecting, the status reads and the whole upload.
        assertTrue(host.runUntilShown("Install update", 30000))
        assertEquals(StandInHeadset.OTA_DOWNLOAD_COMPLETED, headset.otaStatus)
        // 180 bytes is the bundled firmware's size, which the last test checks per edition.
        assertEquals(180, headset.otaByteCount)
        return host.current() as HomeActivity
    }

    @Test
    fun olderHeadsetIsUpdatedAndShowsNewVersion() {
        val headset = pairedHeadset(firmware = older)
        val home = uploaded(headset)
        // The upload bar reads 100 once the upload is complete.
        assertEquals(100, home.findViewById<ProgressBar>(R.id.uploadProgressBar).progress)
        host.tap("Install update")
        assertTrue(host.fragments().contains("InstallingFragment"))
        host.tap("Release notes")
        assertTrue(host.fragments().contains("ReleaseFragment"))
        assertTrue(host.texts().contains("1.0.0.2"))
        // The app reconnects after the 30 s wait it sets, then reads the installed version.
        assertTrue(host.runUntilShown("Firmware updated", 45000))
        assertEquals("1.0.0.2", headset.firmwareVersion)
        assertTrue(host.texts().contains("Your headset now runs firmware 1.0.0.2."))
    }

    @Test
    fun lowBatteryRefusesInstall() {
        // With battery 20 the install is expected to be refused, while the default of 80 lets it
        // go ahead.
        val headset = pairedHeadset(firmware = older, battery = 20)
        uploaded(headset)
        host.tap("Install update")
        assertTrue(host.runUntilShown("Battery low", 3000))
        host.run(1000)
        assertTrue(!host.fragments().contains("InstallingFragment"))
        // The OTA status stays DOWNLOAD_COMPLETED, so no install began.
        assertEquals(StandInHeadset.OTA_DOWNLOAD_COMPLETED, headset.otaStatus)
    }

    @Test
    fun uploadUnderWayResumesFromItsOffset() {
        val headset = pairedHeadset(firmware = older)
        headset.setUploadUnderWay("1.0.0.2", 180, 88)
        uploaded(headset)
        // Zero starts means the app carried on with the existing upload instead of starting a new
        // one.
        assertEquals(0, headset.otaStarts)
    }

    @Test
    fun uploadCutByADisconnectReleasesTheWakeLock() {
        val headset = pairedHeadset()
        host.launch(SplashActivity::class.java)
        // A non-null allStatus marks that home has read the headset's status.
        assertTrue(host.runUntil({ (host.current() as? HomeActivity)?.allStatus != null }, 20000))
        // Progress of an upload under way takes the wake lock.
        BLEDeviceRepository.firmwareUpdateStatusChannel.offer(50)
        host.run(100)
        // This is the latest wake lock created in the process, expected to be the one home took.
        val wakeLock = ShadowPowerManager.getLatestWakeLock()
        assertTrue(wakeLock.isHeld)
        headset.dropConnection(0)
        host.run(500)
        assertFalse(wakeLock.isHeld)
    }

    @Test
    fun bundledFirmwareIsReadForEachEdition() {
        val app = RuntimeEnvironment.getApplication()
        // The repository is built by hand with each mapper, outside the app's injection.
        val repository = BLEDeviceRepository(
            app, app.getSystemService(BluetoothManager::class.java), FirmwareDataMapper(),
            SerialNumberDataMapper(), DeviceStatusMapper(), BatteryStatusMapper(),
            AudioStatusMapper(), OTAStatusMapper(FirmwareDataMapper())
        )
        for (edition in listOf(1, 17)) {
            repository.switchEdition(edition)
            // After switchEdition, both reads run inside runBlocking on the test thread.
            runBlocking {
                assertEquals("1.0.0.2", repository.latestFirmwareVersion())
                assertEquals(180L, repository.latestFirmwareSize())
            }
        }
    }
}
