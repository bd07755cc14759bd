// Stand-in for the kotlinx.android.synthetic view properties of layout activity_home, which the
// Kotlin Android Extensions plugin would generate; no such plugin exists for this compiler. Each
// property looks its view up by id in the activity.
package kotlinx.android.synthetic.main.activity_home

import android.app.Activity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.daltanor.cherry.R
import com.daltanor.cherry.views.EqualizerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.button.MaterialButton
import io.alterac.blurkit.BlurLayout

/**
 * Each read here calls findViewById again, unlike the plugin's generated properties, which cache
 * each view once found and hand back the cached view on later reads until the activity's cache is
 * cleared.
 */
val Activity.btEnhancedBass: MaterialButton get() = findViewById(R.id.btEnhancedBass)
val Activity.btAmplified: MaterialButton get() = findViewById(R.id.btAmplified)
val Activity.btThx: MaterialButton get() = findViewById(R.id.btThx)
val Activity.btVocal: MaterialButton get() = findViewById(R.id.btVocal)
val Activity.btEnhancedClarity: MaterialButton get() = findViewById(R.id.btEnhancedClarity)
val Activity.tvReleaseNote: TextView get() = findViewById(R.id.tvReleaseNote)
val Activity.btInstall: MaterialButton get() = findViewById(R.id.btInstall)
val Activity.appBar: AppBarLayout get() = findViewById(R.id.appBar)
val Activity.menu_settings: ImageView get() = findViewById(R.id.menu_settings)
val Activity.nestedScroll: NestedScrollView get() = findViewById(R.id.nestedScroll)
val Activity.collapsingToolbar: CollapsingToolbarLayout get() = findViewById(R.id.collapsingToolbar)
val Activity.view_eq: EqualizerView get() = findViewById(R.id.view_eq)
val Activity.uploadProgressBar: ProgressBar get() = findViewById(R.id.uploadProgressBar)
val Activity.tvInstall: TextView get() = findViewById(R.id.tvInstall)
val Activity.tvUploading: TextView get() = findViewById(R.id.tvUploading)
val Activity.ivBattery: ImageView get() = findViewById(R.id.ivBattery)
val Activity.layoutUpdate: ViewGroup get() = findViewById(R.id.layoutUpdate)
val Activity.blurLayout: BlurLayout get() = findViewById(R.id.blurLayout)
