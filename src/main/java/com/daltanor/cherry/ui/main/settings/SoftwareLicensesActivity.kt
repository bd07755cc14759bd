/*
 * Shows the software licence text, taken from a string resource, in a single text view of this
 * activity's own layout.
 */
package com.daltanor.cherry.ui.main.settings

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import com.daltanor.cherry.R

class SoftwareLicensesActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_software_licenses)


        // This lookup must come after setContentView, since the view only exists once the layout
        // is inflated.
        val txtContent =  findViewById<AppCompatTextView>(R.id.txtContent)
        // Markup inside the string resource is rendered as formatted text.
        txtContent.text =  HtmlCompat.fromHtml(getString(R.string.software_licenses),HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

}
