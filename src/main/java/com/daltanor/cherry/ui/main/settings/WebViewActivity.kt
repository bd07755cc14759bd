/*
 * Displays a web page or a bundled PDF asset in a WebView, under an action bar with an up arrow
 * and a title taken from the launching intent. onCreate reads the URL_STRING, DATA and TITLE
 * extras and installs a client that keeps links inside the same view. It then loads the chosen
 * address, and the home button finishes the activity.
 */
package com.daltanor.cherry.ui.main.settings

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.MenuItem
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import com.daltanor.cherry.R
import com.daltanor.cherry.constants.DATA
import com.daltanor.cherry.constants.TITLE
import com.daltanor.cherry.constants.URL_STRING


class WebViewActivity : AppCompatActivity(){


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)

        setupActionBar()
        val url = intent.getStringExtra(URL_STRING)
        // A missing DATA extra defaults to false, so loading the URL is the normal path.
        val showBundledGuide = intent.getBooleanExtra(DATA,false)

        findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true

        findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
            // Loading the request here and returning true keeps navigation inside this view
            // instead of handing the link to another app.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                view?.loadUrl(request?.url.toString())
                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // Only hidden here; nothing makes it visible again for later loads in the same
                // view.
                findViewById<ProgressBar>(R.id.webProgress).visibility = View.GONE
            }

            override fun onLoadResource(view: WebView?, url: String?) {
            }
        }

        // When the DATA flag is set, the bundled PDF in the assets is shown and the URL_STRING
        // extra is ignored.
        if (showBundledGuide)
            findViewById<WebView>(R.id.webView).loadUrl("file:///android_asset/OPUS-en.pdf")
        else
            findViewById<WebView>(R.id.webView).loadUrl(url)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // This is the up arrow enabled in setupActionBar; it closes the activity.
        if(item?.itemId == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    private fun setupActionBar() {
        supportActionBar?.let {
            it.setDisplayShowTitleEnabled(true)
            it.setDisplayHomeAsUpEnabled(true)
        }

        // A missing TITLE extra is inserted into the template as the text null.
        val titleText = "<font color='#222222'>${intent.getStringExtra(TITLE)}</font>"
        var result = Html.fromHtml(titleText)
        // From API 24 the flagged overload replaces the result of the older single-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(titleText, Html.FROM_HTML_MODE_LEGACY)
        }

        supportActionBar?.let {
            it.title = result
        }
    }
}
