/*
 * Shows the settings screen for a paired product and lets the user remove it. The activity hosts a
 * preference fragment that waits for the connection state to become CONNECTED, then fetches the
 * product and shows its firmware version. It also wires a delete row that asks for confirmation,
 * removes the product and restarts at PairActivity. Each injected use case is filled by the app
 * component before first use and cancelled in the matching onDestroy. The fragment closes the
 * activity on any disconnected state.
 */
package com.daltanor.cherry.ui.main.settings

import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.daltanor.cherry.AndroidApplication
import com.daltanor.cherry.R
import com.daltanor.cherry.core.base.GetConnectionState
import com.daltanor.cherry.core.functional.map
import com.daltanor.cherry.core.interactor.ChannelUseCase
import com.daltanor.cherry.core.interactor.UseCase
import com.daltanor.cherry.model.CONNECTION_STATE
import com.daltanor.cherry.ui.main.pair.PairActivity
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode
import timber.log.Timber

class CherryProductSettings : AppCompatActivity() {

    /**
     * Filled by appComponent.inject in onCreate; reading it before that call throws, because the
     * field is lateinit.
     */
    @Inject
    lateinit var removeProductUseCase: RemoveProductUsecase

    /**
     * Unsynchronized lazy is enough here because it is read only from onCreate, on the main
     * thread.
     */
    private val appComponent by lazy(LazyThreadSafetyMode.NONE) {
        (application as AndroidApplication).appComponent
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)
        setContentView(R.layout.activity_product_setings)

        setupActionBar()
        // The fragment is added only when the container is empty, because after recreation the
        // fragment manager restores it and a second replace would build a new instance.
        if (supportFragmentManager.findFragmentById(R.id.content) == null) {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction
                .replace(R.id.content, ProductFragment())
                .commit()
        }

        findViewById<LinearLayout>(R.id.deleteLayout).setOnClickListener {
            AlertDialog.Builder(this@CherryProductSettings)
                .setTitle(getString(R.string.app_name))
                .setMessage(getString(R.string.log_out_msg))
                .setPositiveButton(getString(R.string.ok)) { _: DialogInterface?, _: Int ->
                    removeProductUseCase(UseCase.None()) {
                        // A Left result is only logged and the screen stays open; a Right carries
                        // whether the removal succeeded.
                        it.either({ _ ->
                            Timber.d("Fail to remove product")
                        }, { value ->
                            if (value) {
                                finish()
                                // finishAffinity closes this activity and every activity below it
                                // in the same task, so Back cannot return to screens of the
                                // removed product.
                                finishAffinity()
                                startActivity(Intent(this@CherryProductSettings, PairActivity::class.java).apply {
                                    setFlags(
                                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                                Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    )
                                })
                            } else {
                                // A false result also leaves the user on this screen with nothing
                                // shown.
                                Timber.d("Connection failed")
                            }
                        })
                    }
                }
                .setNegativeButton(getString(R.string.cancel)) { _, _ ->
                }
                .show()
        }
    }

    private fun setupActionBar() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val htmlTitle =
            "<font color='#222222'>" + supportActionBar?.title + "</font>"
        val spannedTitle = when {
            // The two-argument fromHtml exists from API 24 (N), so older devices fall back to the
            // one-argument form.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ->
                Html.fromHtml(htmlTitle, Html.FROM_HTML_MODE_LEGACY)
            else -> {
                @Suppress("DEPRECATION")
                Html.fromHtml(htmlTitle)
            }
        }
        supportActionBar?.title = spannedTitle
    }

    class ProductFragment : PreferenceFragmentCompat(), Preference.OnPreferenceClickListener {

        @Inject lateinit var getConnectionState: GetConnectionState
        @Inject lateinit var getProductUseCase: GetProductUsecase

        private val appComponent by lazy(LazyThreadSafetyMode.NONE) {
            (activity?.application as AndroidApplication).appComponent
        }

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.setting_product, rootKey)

            // Injection comes after the preferences are inflated but before either use case is
            // invoked, which the lateinit fields require.
            appComponent.inject(this)

            // The product is fetched from inside this callback, so the firmware entry is filled
            // only after a CONNECTED state arrives, and again each time one arrives.
            getConnectionState(ChannelUseCase.None()) { state ->
                when (state) {
                    CONNECTION_STATE.CONNECTING -> Timber.d("getConnectionState CONNECTING")
                    CONNECTION_STATE.CONNECTED -> {
                        Timber.d("getConnectionState CONNECTED")
                        getProductUseCase(UseCase.None()) { result ->
                            result.map { product ->
                                findPreference<Preference>("firmware")?.let { pref ->
                                    pref.title = getString(R.string.version, product.firmwareVersion)
                                    // Tapping the firmware entry shows the product address;
                                    // returning true marks the click as handled.
                                    pref.setOnPreferenceClickListener {
                                        Toast.makeText(activity, product.address, Toast.LENGTH_LONG).show()
                                        true
                                    }
                                }
                            }
                        }
                    }
                    // Both disconnected states close the hosting activity, since the screen needs
                    // a live connection.
                    CONNECTION_STATE.DISCONNECTED -> {
                        Timber.d("getConnectionState DISCONNECTED")
                        activity?.finish()
                    }
                    CONNECTION_STATE.DISCONNECTED_BY_DEVICE -> {
                        Timber.d("getConnectionState DISCONNECTED_BY_DEVICE")
                        activity?.finish()
                    }
                    else -> {
                    }
                }
            }
        }

        /**
         * Returning false leaves any preference this listener is attached to on its default click
         * handling.
         */
        override fun onPreferenceClick(preference: Preference): Boolean {
            return false
        }

        override fun onDestroy() {
            // Cancelling before super.onDestroy stops callbacks from calling getString or
            // findPreference on a fragment that is being destroyed.
            getConnectionState.cancel()
            getProductUseCase.cancel()
            super.onDestroy()
        }

    }

    override fun onSupportNavigateUp(): Boolean {
        // Up behaves like the Back key, which finishes this activity.
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    override fun onDestroy() {
        removeProductUseCase.cancel()
        super.onDestroy()
    }
}
