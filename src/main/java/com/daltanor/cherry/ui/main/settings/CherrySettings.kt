/*
 * Shows a settings screen whose preference fragment loads the connected product and its device
 * status through injected use cases. It shows or hides the device-only sections depending on the
 * connection state. onCreatePreferences inflates the XML and injects the fields, then loads the
 * product and status and subscribes to connection changes that repeat those loads. Product results
 * pass through handleProduct into updatePreference. There, "discovery" and "Feature" are either
 * removed or the hierarchy is re-inflated. User edits to the auto shut-off list and the auto-pause
 * switch go through one shared change listener to write use cases. The connection subscription is
 * cancelled in onDestroy.
 */
package com.daltanor.cherry.ui.main.settings

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import com.daltanor.cherry.AndroidApplication
import com.daltanor.cherry.R
import com.daltanor.cherry.constants.AppConstants
import com.daltanor.cherry.constants.DATA
import com.daltanor.cherry.constants.TITLE
import com.daltanor.cherry.constants.URL_STRING
import com.daltanor.cherry.core.base.GetConnectionState
import com.daltanor.cherry.core.exception.Failure
import com.daltanor.cherry.core.interactor.ChannelUseCase
import com.daltanor.cherry.core.interactor.UseCase
import com.daltanor.cherry.di.ApplicationComponent
import com.daltanor.cherry.model.AUTO_PAUSE
import com.daltanor.cherry.model.AUTO_SHUTOFF
import com.daltanor.cherry.model.AllStatus
import com.daltanor.cherry.model.CONNECTION_STATE
import com.daltanor.cherry.model.Product
import com.daltanor.cherry.ui.main.home.GetAllStatusUsecase
import java.util.Locale
import javax.inject.Inject
import timber.log.Timber

/**
 * Hosts SettingsFragment in R.id.content and styles the action bar title.
 */
class CherrySettings : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        setupActionBar()
        // replace swaps in a new SettingsFragment every time onCreate runs, including after a
        // configuration change.
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.content, SettingsFragment())
                .commit()
    }


    private fun setupActionBar() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        // The current title is wrapped in a font tag, so the Spanned built below draws it in dark
        // grey.
        val html: String = "<font color='#222222'>" + supportActionBar?.title + "</font>"
        // API 24 and later need the flags overload of fromHtml; older releases only have the
        // single-argument form.
        val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(html)
        }
        supportActionBar?.title = result
    }


    /**
     * Up behaves like Back, and the superclass result is still returned.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    class SettingsFragment : PreferenceFragmentCompat() {


        /**
         * The lateinit use cases are only set by appComponent.inject in onCreatePreferences;
         * reading one earlier throws UninitializedPropertyAccessException.
         */
        @Inject
        lateinit var getProductUseCase: GetProductUsecase

        @Inject
        lateinit var getAllStatusUseCase: GetAllStatusUsecase

        @Inject
        lateinit var setAutoPauseUseCase: SetAutoPauseUsecase

        @Inject
        lateinit var getConnectionState: GetConnectionState

        @Inject
        lateinit var setAutoShutOffUseCase: SetAutoShutoffUsecase

        @Inject
        lateinit var getInternetConnectionUseCase: GetInternetConnectionUseCase

        /**
         * Cached product, set by handleProduct; nothing in this class resets it to null, so after
         * the first load it is reused for good.
         */
        var product: Product? = null

        /**
         * Unsynchronized lazy lookup, read on the main thread only; it needs the fragment attached
         * and the application to be an AndroidApplication, or the cast throws.
         */
        private val appComponent: ApplicationComponent by lazy (LazyThreadSafetyMode.NONE) {
            (activity?.application as AndroidApplication).appComponent
        }


        /**
         * Order matters: the hierarchy must exist before updatePreference can find rows, and
         * injection must happen before any use case is called.
         */
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.setting_preference, rootKey)
            appComponent.inject(this)
            getProductFromCache()
            getAllStatus()

            // On CONNECTED both the product and the device status are refreshed; a disconnect only
            // re-runs the product path, which removes the device sections. Other states are
            // ignored.
            getConnectionState(ChannelUseCase.None()) {
                when (it) {
                    CONNECTION_STATE.CONNECTED -> {
                        getProductFromCache()
                        getAllStatus()
                    }
                    CONNECTION_STATE.DISCONNECTED -> {
                        getProductFromCache()
                    }
                    CONNECTION_STATE.DISCONNECTED_BY_DEVICE -> {
                        getProductFromCache()
                    }
                    else -> {}
                }
            }

            // The FAQ page opens in a WebViewActivity with DATA set to false.
            findPreference<Preference>("faq")?.setOnPreferenceClickListener {

                val intent = Intent(activity, WebViewActivity::class.java)
                intent.putExtra(TITLE, getString(R.string.faq))
                intent.putExtra(URL_STRING, getString(R.string.faq_url))
                intent.putExtra(DATA, false)
                startActivity(intent)
                true
            }

            // The master guide first checks internet access; the Boolean result picks the viewer
            // in handleInternetConnection.
            findPreference<Preference>("master")?.setOnPreferenceClickListener {
                getInternetConnectionUseCase(UseCase.None()) {
                    it.either(::handleFailure, ::handleInternetConnection)
                }
                true
            }

            findPreference<Preference>("about")?.setOnPreferenceClickListener {
                val intent = Intent(activity, AboutActivity::class.java)
                intent.putExtra(TITLE, getString(R.string.about))
                startActivity(intent)
                true
            }
        }


        /**
         * Cancelling before super stops connection callbacks from reaching a destroyed fragment.
         */
        override fun onDestroy() {
            getConnectionState.cancel()
            super.onDestroy()
        }


        /**
         * The first call goes through getProductUseCase; later calls skip the fetch and replay the
         * cached product through handleProduct.
         */
        private fun getProductFromCache() {
            if (product == null) {
                getProductUseCase(UseCase.None()) {
                    it.either(::handleFailure, ::handleProduct)
                }
            } else {
                handleProduct(product!!)
            }
        }


        /**
         * The layout is chosen from the current connection state rather than the event that caused
         * the call, so a stale callback still draws the right layout.
         */
        fun handleProduct(product: Product) {
            this.product = product
            if (getConnectionState.isConnected()) {
                handleConnected(product)
            } else {
                handleDisconnected(product)
            }
        }


        private fun handleDisconnected(product: Product?) {
            // Use-case callbacks can arrive after the fragment is detached; isAdded blocks
            // findPreference and getString from running then.
            if (isAdded) {
                updatePreference(product, false)
            }
        }


        private fun handleConnected(product: Product?) {
            if (isAdded) {
                updatePreference(product, true)
            }
        }


        /**
         * Shared listener for the auto shut-off list and the auto-pause switch. List indices 0 to
         * 5 map to DISABLED through SIXTY_MINS. For example, picking the third entry gives index
         * 2, writes FIFTEEN_MINS, and sets entries[2] as the summary. Any other index, including
         * -1 when the value is not among the entry values, writes nothing. Returning true lets the
         * preference store the new value.
         */
        private val preferenceChangeListener = Preference.OnPreferenceChangeListener { preference, value ->
            val stringValue = value.toString()
            if (preference is ListPreference) {
                val listPreference = preference
                val index = listPreference.findIndexOfValue(stringValue)
                when (index) {
                    0 -> {
                        setAutoShutOffUseCase(SetAutoShutoffUsecase.Params(AUTO_SHUTOFF.DISABLED)) {
                            it.either(::handleFailure, ::handleWriteSuccess)
                        }
                    }
                    1 -> {
                        setAutoShutOffUseCase(SetAutoShutoffUsecase.Params(AUTO_SHUTOFF.FIVE_MINS)) {
                            it.either(::handleFailure, ::handleWriteSuccess)
                        }
                    }
                    2 -> {
                        setAutoShutOffUseCase(SetAutoShutoffUsecase.Params(AUTO_SHUTOFF.FIFTEEN_MINS)) {
                            it.either(::handleFailure, ::handleWriteSuccess)
                        }
                    }
                    3 -> {
                        setAutoShutOffUseCase(SetAutoShutoffUsecase.Params(AUTO_SHUTOFF.THIRTY_MINS)) {
                            it.either(::handleFailure, ::handleWriteSuccess)
                        }
                    }
                    4 -> {
                        setAutoShutOffUseCase(SetAutoShutoffUsecase.Params(AUTO_SHUTOFF.FOURTY_FIVE_MINS)) {
                            it.either(::handleFailure, ::handleWriteSuccess)
                        }
                    }
                    5 -> {
                        setAutoShutOffUseCase(SetAutoShutoffUsecase.Params(AUTO_SHUTOFF.SIXTY_MINS)) {
                            it.either(::handleFailure, ::handleWriteSuccess)
                        }
                    }

                }


                // Index -1 clears the summary instead of indexing entries out of range.
                preference.summary = if (index >= 0) listPreference.entries[index] else null
            } else if (preference is SwitchPreference) {
                val switchPreference = preference
                // The logged state is the one before the change.
                Timber.i("pref " + switchPreference.isChecked)
                // The switch still holds its previous state here, so the new state is the opposite
                var autoPause = if (!switchPreference.isChecked) AUTO_PAUSE.ENABLED else AUTO_PAUSE.DISABLED
                setAutoPauseUseCase(SetAutoPauseUsecase.Params(autoPause)) {
                    it.either(::handleFailure, ::handleWriteSuccess)
                }
            } else {
                // Any other preference simply shows its new value as its summary.
                preference.summary = stringValue
            }
            true
        }


        /**
         * Returns the language code of the first configured locale, for example "en" for en_US.
         */
        private fun getLocaleLang(): String {
            val current: Locale = resources.configuration.locales[0]
            Timber.i("[getLocaleLang]: Current Local Language. - locale: $current | language: ${current.language} | country: ${current.country}")
            return current.language
        }


        /**
         * Copies the device status into the rows, but only while the device sections are on
         * screen. Setting value in code does not call the change listener, so nothing is written
         * back to the device.
         */
        fun handleSuccess(allStatus: AllStatus) {
            val pref: Preference? = findPreference("list_auto_shutOff")
            if (pref != null) {
                val autoshutOff = findPreference<ListPreference>("list_auto_shutOff")
                if (autoshutOff != null) {
                    // The summary is the entry whose value string matches the device's auto
                    // shut-off value.
                    autoshutOff.summary = autoshutOff.entries[autoshutOff.findIndexOfValue(allStatus.deviceStatus.autoShutOff.value.toString())]
                    autoshutOff.value = allStatus.deviceStatus.autoShutOff.value.toString()
                }

                val autoPause = findPreference<SwitchPreference>("product_pause")
                if (autoPause != null) {
                    autoPause.isChecked = allStatus.deviceStatus.autoPause == AUTO_PAUSE.ENABLED
                }
            }

        }

        /**
         * The URL is R.string.master_url formatted with the fixed language "en". With internet
         * access it opens in PDFViewActivity, otherwise in WebViewActivity. Both get the same
         * title, URL and DATA true.
         */
        fun handleInternetConnection(connection: Boolean) {
            var url = String.format(getString(R.string.master_url), "en")

            Timber.i("Master Guide: $url")

            if (connection) {
                val intent = Intent(activity, PDFViewActivity::class.java)
                intent.putExtra(TITLE, (getString(R.string.master_guide)))
                intent.putExtra(URL_STRING, url)
                intent.putExtra(DATA, true)
                startActivity(intent)
            } else {
                val intent = Intent(activity, WebViewActivity::class.java)
                intent.putExtra(TITLE, (getString(R.string.master_guide)))
                intent.putExtra(URL_STRING, url)
                intent.putExtra(DATA, true)
                startActivity(intent)
            }
        }

        /**
         * Only ConnectionFailed and ProductNotAvailable change the screen, by falling back to the
         * disconnected layout; any other failure is ignored.
         */
        fun handleFailure(failure: Failure) {
            if (failure is Failure.ConnectionFailed) {
                handleDisconnected(null)
            } else if (failure is Failure.ProductNotAvailable) {
                handleDisconnected(null)
            }

        }

        /**
         * The device status reaches the rows through handleSuccess.
         */
        private fun getAllStatus() {
            getAllStatusUseCase(UseCase.None()) {
                it.either(::handleFailure, ::handleSuccess)
            }
        }


        /**
         * When connected, restores the device sections if "product" is missing, then sets the
         * product row and attaches listeners. When disconnected, removes "discovery" and
         * "Feature".
         */
        private fun updatePreference(product: Product?, isConnected: Boolean) {

            if (isConnected) {
                // Reload the whole screen so the removed device sections come back
                if (findPreference<Preference>("product") == null) {
                    // Clearing the screen first makes addPreferencesFromResource inflate a fresh
                    // hierarchy instead of adding to the one whose sections were removed. The
                    // fresh faq, master and about rows take over the old rows' click listeners.
                    val clicks = listOf("faq", "master", "about").associateWith { findPreference<Preference>(it)?.onPreferenceClickListener }
                    // Assigning null clears the current root, so the following inflate builds a
                    // new one.
                    preferenceScreen = null
                    addPreferencesFromResource(R.xml.setting_preference)
                    clicks.forEach { (key, click) -> findPreference<Preference>(key)?.onPreferenceClickListener = click }
                    // The non-null assertions throw if the freshly inflated XML lacks "discovery"
                    // or "Feature".
                    preferenceScreen.addPreference(findPreference<Preference>("discovery")!!)
                    preferenceScreen.addPreference(findPreference<Preference>("Feature")!!)
                }

                val pref = findPreference<Preference>("product")
                if (pref != null && product != null) {
                    // The black edition shows the black display name. Every other eid shows the
                    // blue one.
                    if (product.eid == AppConstants.EDITION_BLACK) {
                        pref.title = getString(R.string.display_name_black)
                    } else {
                        pref.title = getString(R.string.display_name_blue)
                    }
                    // The summary always reads as connected here, because only the connected
                    // branch reaches this line.
                    pref.summary = getString(R.string.connected)

                }

                // bindPreferenceSummaryToValue only attaches the shared change listener. Summaries
                // come from handleSuccess or from the listener itself.
                val autoshutOff = findPreference<ListPreference>("list_auto_shutOff")
                if (autoshutOff != null) {
                    bindPreferenceSummaryToValue(autoshutOff)
                }

                val autoPause = findPreference<SwitchPreference>("product_pause")
                if (autoPause != null) {
                    bindPreferenceSummaryToValue(autoPause)
                }
            } else {

                // Checking "discovery" first makes repeated disconnects a no-op. "Feature" is
                // asserted because it is expected to be present or absent together with
                // "discovery".
                if (findPreference<PreferenceCategory>("discovery") != null) {
                    preferenceScreen.removePreference(findPreference<Preference>("discovery")!!)
                    preferenceScreen.removePreference(findPreference<Preference>("Feature")!!)
                }
            }

        }


        /**
         * Home finishes the host activity with its exit transition; other items fall through to
         * the superclass.
         */
        override fun onOptionsItemSelected(item: MenuItem): Boolean {
            when (item.itemId) {
                android.R.id.home -> {
                    activity?.supportFinishAfterTransition()
                    return true
                }
            }
            return super.onOptionsItemSelected(item)
        }


        /**
         * Write results are only logged; the UI already shows the value the user picked.
         */
        fun handleWriteSuccess(success: Boolean) {
            Timber.i("Auto pause/shut-off is success: $success")
        }

        /**
         * Every bound preference shares the single preferenceChangeListener, which tells them
         * apart by type.
         */
        private fun bindPreferenceSummaryToValue(preference: Preference) {
            preference.onPreferenceChangeListener = preferenceChangeListener

        }

    }
}
