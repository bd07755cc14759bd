/*
 * Downloads a PDF from the URL in the launching intent and shows it in a PDFView, titled from the
 * TITLE extra. onCreate enqueues the request. Each callback hides the progress bar, then either
 * logs the error or streams the body into the viewer. The call is kept so onDestroy can cancel it.
 */
package com.daltanor.cherry.ui.main.settings

import android.os.Bundle
import android.text.Html
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity

import com.github.barteksc.pdfviewer.PDFView
import com.daltanor.cherry.R
import com.daltanor.cherry.constants.TITLE
import com.daltanor.cherry.constants.URL_STRING

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import timber.log.Timber

class PDFViewActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate; onDestroy reads it, so it must be set there first.
     */
    lateinit var call: Call

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_pdfview)
        setupActionBar()

        val url = intent.getStringExtra(URL_STRING)
        // A missing URL extra throws here, before any request is made.
        val request = Request.Builder().url(url!!).build()
        val client = OkHttpClient()

        call = client.newCall(request)
        // enqueue runs the request on an OkHttp background thread, so these callbacks arrive off
        // the main thread. View changes therefore go through runOnUiThread.
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread{
                    findViewById<ProgressBar>(R.id.pdfProgress).visibility = View.GONE
                }
                Timber.e(e)
            }

            override fun onResponse(call: Call, response: Response) {
                runOnUiThread{
                    findViewById<ProgressBar>(R.id.pdfProgress).visibility = View.GONE
                    findViewById<PDFView>(R.id.pdfView).fromStream(response.body?.byteStream()).load()
                }
            }

        })
    }

    override fun onDestroy() {
        // Cancelling an in-flight call makes OkHttp report it through onFailure.
        call.cancel()
        super.onDestroy()
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    private fun setupActionBar() {
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The font tag gives the title a fixed colour once parsed. A missing TITLE extra is
        // concatenated as the literal text null.
        val title = Html.fromHtml("<font color='#222222'>" +
                intent.getStringExtra(TITLE) + "</font>", Html.FROM_HTML_MODE_LEGACY)
        supportActionBar?.setTitle(title)
    }
}
