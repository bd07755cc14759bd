// Stand-in for the kotlinx.android.synthetic view properties of layout activity_about, which the
// Kotlin Android Extensions plugin would generate; no such plugin exists for this compiler. Each
// property looks its view up by id in the activity.
package kotlinx.android.synthetic.main.activity_about

import android.app.Activity
import android.widget.TextView
import com.daltanor.cherry.R

val Activity.tvVersion: TextView get() = findViewById(R.id.tvVersion)
val Activity.tvTerms: TextView get() = findViewById(R.id.tvTerms)
val Activity.tvPrivacy: TextView get() = findViewById(R.id.tvPrivacy)
val Activity.tvOpenSource: TextView get() = findViewById(R.id.tvOpenSource)
