// Stand-in for the kotlinx.android.synthetic view properties of layout activity_pair, which the
// Kotlin Android Extensions plugin would generate; no such plugin exists for this compiler. Each
// property looks its view up by id in the activity.
package kotlinx.android.synthetic.main.activity_pair

import android.app.Activity
import com.daltanor.cherry.R
import io.alterac.blurkit.BlurLayout

val Activity.blurLayout: BlurLayout get() = findViewById(R.id.blurLayout)
