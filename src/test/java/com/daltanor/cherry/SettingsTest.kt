package com.daltanor.cherry

import android.bluetooth.BluetoothAdapter
import android.net.ConnectivityManager
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.daltanor.cherry.host.Host
import com.daltanor.cherry.host.StandInHeadset
import com.daltanor.cherry.model.Product
import com.daltanor.cherry.ui.main.home.HomeViewModel
import com.daltanor.cherry.ui.main.pair.PairActivity
import com.daltanor.cherry.ui.main.pair.PairFragment
import com.daltanor.cherry.ui.main.pair.PairViewModel
import com.daltanor.cherry.ui.main.settings.CherryProductSettings
import com.daltanor.cherry.ui.main.settings.CherrySettings
import com.daltanor.cherry.ui.main.settings.PDFViewActivity
import com.daltanor.cherry.ui.main.settings.SoftwareLicensesActivity
import com.daltanor.cherry.ui.main.settings.WebViewActivity
import com.daltanor.cherry.ui.main.splash.SplashActivity
import com.github.barteksc.pdfviewer.PDFView
import com.shockwave.pdfium.PdfDocument
import com.shockwave.pdfium.PdfiumCore
import java.io.IOException
import java.net.InetAddress
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

// A tall screen, so every settings row shows without scrolling.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class SettingsTest {

    /**
     * The cast gives access to appComponent, which the factory below needs.
     */
    private val app = RuntimeEnvironment.getApplication() as AndroidApplication
    @get:Rule
    val host = Host()
    /**
     * A PairFragment is created only so the app's component injects it and hands over its
     * view-model factory; lazy makes this happen on first use and then reuses the factory for the
     * rest of the test.
     */
    private val factory by lazy { PairFragment().also { app.appComponent.inject(it) }.viewModelFactory }

    /** Pairs the black stand-in as the pairing screen does, without its scan. */
    private fun connectHeadset(): StandInHeadset {
        val headset = StandInHeadset("C0:FF:EE:00:00:11", "Headset Black", 17, byteArrayOf(1, 0, 0, 2), 65)
        StandInHeadset.enableBluetoothAndLocation(app, headset)
        headset.putInRange(app)
        val pair = factory.create(PairViewModel::class.java)
        pair.connect(Product.createDevice(0, 17, headset.name, headset.name, headset.address, true, "", ""))
        // connectResult turns true once the view model has connected; the wait is bounded at 10 s.
        host.runUntil({ pair.connectResult.value == true }, 10000)
        return headset
    }

    /**
     * Reads the URL most recently loaded into the current activity's WebView.
     */
    private fun webUrl() = shadowOf(host.current().findViewById<WebView>(R.id.webView)).lastLoadedUrl

    private fun back() {
        // finish only marks the activity as finishing; Host.run's follow then destroys it and
        // drops it from the stack, so current() returns the screen underneath.
        host.current().finish()
        host.run(100)
    }

    @Test
    fun settingsShowTheHeadsetAndWriteItsOptions() {
        val headset = connectHeadset()
        host.launch(CherrySettings::class.java)
        host.run(500)
        assertTrue(host.texts().containsAll(listOf("Cherry Black", "Connected", "30 min")))

        // Auto shut-off opens a choice in which 15 min is tapped; the single tap on Auto pause is
        // expected to leave auto pause off.
        host.tap("Auto shut-off")
        host.tap("15 min")
        host.tap("Auto pause")
        host.run(500)
        assertEquals(15, headset.autoShutoffMinutes)
        assertTrue(host.texts().contains("15 min"))
        assertFalse(headset.isAutoPauseEnabled)
    }

    @Test
    fun settingsOpenTheFaqAndTheServedGuide() {
        host.launch(CherrySettings::class.java)
        host.run(500)
        host.tap("FAQ")
        // The expected URLs come from string resources, so the test follows whatever those
        // resources hold.
        assertEquals(app.getString(R.string.faq_url), webUrl())
        // A link tapped on the page opens that page.
        val link = "https://example.com/faq/pairing"
        val webView = host.current().findViewById<WebView>(R.id.webView)
        // Calls the page's WebViewClient directly with a made-up request for a tapped link; the
        // client is expected to load that link itself in the same WebView.
        webView.webViewClient.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(link)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        assertEquals(link, webUrl())
        back()

        // The download is expected at this fixed address and port; use() shuts the server down
        // when the block ends.
        MockWebServer().use { server ->
            server.start(InetAddress.getByName("127.0.0.1"), 8080)
            host.tap("User guide")
            host.runUntil({ host.current() is PDFViewActivity }, 10000)
            // PDFView's renderer is native; a stand-in takes the bytes PDFView hands it.
            val handed = CompletableFuture<ByteArray>()
            val pdfView = host.current().findViewById<PDFView>(R.id.pdfView)
            // Reflection swaps PDFView's private pdfiumCore field; if the field is renamed, this
            // throws NoSuchFieldException.
            PDFView::class.java.getDeclaredField("pdfiumCore").apply { isAccessible = true }
                .set(pdfView, object : PdfiumCore(app) {
                    override fun newDocument(data: ByteArray, password: String?): PdfDocument {
                        handed.complete(data)
                        // Throwing after recording the bytes stops the load before any native
                        // rendering would start.
                        throw IOException("no native renderer")
                    }
                })
            // The bytes only have to arrive unchanged; they hold no more than a PDF header and end
            // marker.
            val guide = "%PDF-1.4\n%%EOF\n".toByteArray()
            server.enqueue(MockResponse().setBody(Buffer().write(guide)))
            host.runUntil({ handed.isDone }, 10000)
            // takeRequest waits up to 1 s and gives null if no request came; the path shows the
            // English guide was asked for.
            assertEquals("/guide_en.pdf", server.takeRequest(1, TimeUnit.SECONDS)?.path)
            assertArrayEquals(guide, handed.getNow(null))
        }
        back()

        // With no active network the app is expected to open the bundled asset in WebViewActivity
        // instead of downloading the guide.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        host.tap("User guide")
        host.runUntil({ host.current() is WebViewActivity }, 10000)
        assertEquals("file:///android_asset/OPUS-en.pdf", webUrl())
    }

    @Test
    fun aboutShowsVersionTermsPrivacyAndLicences() {
        host.launch(CherrySettings::class.java)
        host.run(500)
        host.tap("About")
        assertTrue(host.texts().contains("Version 1.0"))
        host.tap("Terms of service")
        assertEquals(app.getString(R.string.terms_of_service_url), webUrl())
        back()
        host.tap("Privacy policy")
        assertEquals(app.getString(R.string.privacy_policy_url), webUrl())
        back()
        host.tap("Open-source licences")
        assertTrue(host.current() is SoftwareLicensesActivity)
        // The licence page passes if any shown text contains "Apache License".
        assertTrue(host.texts().any { it.contains("Apache License") })
    }

    @Test
    fun productSettingsShowFirmwareAndRemoveTheProduct() {
        val headset = connectHeadset()
        host.launch(CherrySettings::class.java)
        host.run(500)
        host.tap("Cherry Black")
        assertTrue(host.current() is CherryProductSettings)
        host.tap("Version " + headset.firmwareVersion)
        assertEquals(headset.address, ShadowToast.getTextOfLatestToast())

        host.tap("Remove headset")
        // Removal first asks for confirmation with the log_out_msg string.
        assertTrue(host.texts().contains(app.getString(R.string.log_out_msg)))
        host.tap("OK")
        host.runUntil({ host.current() is PairActivity }, 10000)
        assertTrue(host.current() is PairActivity)
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(headset.address)
        // After removal every GATT the app opened to the device must be closed; all() is also true
        // when none was opened.
        assertTrue(shadowOf(device).bluetoothGatts.all { shadowOf(it).isClosed })
        // Launching from the splash screen again leads to pairing, since no product is stored any
        // more.
        host.launch(SplashActivity::class.java)
        host.run(1000)
        assertTrue(host.current() is PairActivity)
    }

    @Test
    fun settingsKeepTheirLinksWhenTheHeadsetReconnects() {
        val headset = connectHeadset()
        host.launch(CherrySettings::class.java)
        host.run(500)
        headset.dropConnection(0)
        host.run(500)
        assertFalse(host.texts().contains("Connected"))
        // Reconnects through a HomeViewModel from the same factory while the settings screen stays
        // open.
        factory.create(HomeViewModel::class.java).connect(0)
        host.runUntil({ host.texts().contains("Connected") }, 10000)

        host.tap("FAQ")
        // The FAQ link must still open WebViewActivity after the reconnect updates the screen.
        assertTrue(host.current() is WebViewActivity)
    }
}
