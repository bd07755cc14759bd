/*
 * Shows an about screen with a dark title, an up arrow, the app version and three rows that open
 * other screens. The version comes from the package manager, and if that lookup throws, the stack
 * trace is printed and setup goes on. The terms and privacy rows open WebViewActivity with a title
 * and URL passed under TITLE and URL_STRING.
 */
package com.daltanor.cherry.ui.main.settings

import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.daltanor.cherry.R
import com.daltanor.cherry.constants.TITLE
import com.daltanor.cherry.constants.URL_STRING
import kotlinx.android.synthetic.main.activity_about.*

class AboutActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be inflated before setupInfo, because the synthetic view properties such
        // as tvVersion look up views in it.
        setContentView(R.layout.activity_about)
        setupActionBar()
        setupInfo()
    }


    private fun setupActionBar() {
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Wrapping the string in a font tag makes the parsed Spanned carry a color span, so the
        // title gets a fixed dark color.
        val text: String = "<font color='#222222'>" + getString(R.string.about) + "</font>"
        var finalText: Spanned = Html.fromHtml(text)
        // On API 24 and later the text is parsed again with the overload that takes a flag, and
        // this replaces the first result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            finalText = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
        }
        supportActionBar?.title = finalText
    }

    private fun setupInfo() {
        try {
            val pInfo: PackageInfo = packageManager.getPackageInfo(packageName, 0)
            // The version string resource is a format pattern, and versionName is its only
            // argument.
            tvVersion.text = String.format(getString(R.string.version), pInfo.versionName)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        tvTerms.setOnClickListener {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra(TITLE, getString(R.string.terms_of_service))
            intent.putExtra(URL_STRING, getString(R.string.terms_of_service_url))
            startActivity(intent)
        }
        tvPrivacy.setOnClickListener {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra(TITLE, getString(R.string.privacy_policy))
            intent.putExtra(URL_STRING, getString(R.string.privacy_policy_url))
            startActivity(intent)
        }
        tvOpenSource.setOnClickListener {
            startActivity(Intent(this, SoftwareLicensesActivity::class.java))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the up arrow is handled here, and it closes the screen.
        return when (item?.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
