/*
 * Gates every subclass screen behind three conditions, checked in a fixed order: Bluetooth on,
 * fine location permission granted, and GPS on. onCreate injects dependencies, sets the layout,
 * lets the subclass initialise, then creates BaseActViewModel and observes its adapter and
 * location state. Every state change and every onResume reruns checkPermission. While a condition
 * is unmet, it shows a single PermissionFragment for the first one; once all are met, it calls
 * permissionEnabled and dismisses the dialog. The fragment's button reports its mode back through
 * buttonClick, which starts the matching request, and a separate helper shows one bottom sheet at
 * a time.
 */
package com.daltanor.cherry.core.base

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Bundle
import android.provider.Settings
import android.util.TypedValue
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.preference.PreferenceManager
import com.daltanor.cherry.AndroidApplication
import com.daltanor.cherry.R
import com.daltanor.cherry.constants.AppConstants
import com.daltanor.cherry.di.ApplicationComponent
import com.daltanor.cherry.model.BLUETOOTH_ADAPTER_STATE
import com.daltanor.cherry.model.GPS_LOCATION_STATE
import com.daltanor.cherry.ui.main.fragments.PermissionFragment
import com.daltanor.cherry.ui.main.settings.CherrySettings
import com.daltanor.cherry.views.BottomSheetDialog
import javax.inject.Inject
import timber.log.Timber

abstract class BaseActivity : AppCompatActivity(), PermissionFragment.OnButtonClick {

    companion object {
        /**
         * Request code that onRequestPermissionsResult matches; results for any other code are
         * passed to super.
         */
        const val REQUEST_LOCATION = 10
    }

    /**
     * Cleared in onResume and set in onPause and onDestroy; showPermission does nothing while it
     * is true, so no dialog is shown while the activity is not in the foreground.
     */
    private var isActivityBackground = false

    /**
     * Filled by appComponent.inject(this), which onCreate runs before the ViewModelProviders call
     * that needs this factory.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    protected abstract fun initComponent()
    abstract fun getLayoutId(): Int
    protected abstract fun initializeDagger(appComponent: ApplicationComponent)

    /**
     * Assigned in onCreate; onDestroy, onBackPressed and checkPermission all assume onCreate has
     * already run.
     */
    private lateinit var viewModel: BaseActViewModel

    override fun getTheme(): Resources.Theme {
        val theme = super.getTheme()
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)

        // Only the black edition overlays an extra style, and the value defaults to the blue
        // edition when unset. The true flag makes the overlay replace attributes already set by the
        // base theme.
        when (prefs.getInt("edition", AppConstants.EDITION_BLUE)) {
            AppConstants.EDITION_BLACK -> theme.applyStyle(R.style.AppThemeHome_black, true)
        }
        return theme
    }

    /**
     * Returns 0 if not found
     *
     * @return Theme resource id or 0
     */
    protected fun getThemeId(): Int {
        return try {
            val fullThemeName = "com.android.internal.R.style.Theme"
            // Parses the name as a nested class: "com.android.internal.R" plus "$style" gives
            // "com.android.internal.R$style". The field name is "Theme".
            var str = fullThemeName.substring(0, fullThemeName.indexOf(".R.") + 2)
            val pos = fullThemeName.lastIndexOf(".")
            val fieldName = fullThemeName.substring(pos + 1)
            val classPath = fullThemeName.substring(0, pos)
            str += "$" + classPath.substring(classPath.lastIndexOf(".") + 1, classPath.length)
            val clasz = Class.forName(str)
            val field = clasz.getDeclaredField(fieldName)
            field.getInt(null)
        } catch (e: Throwable) {
            0
        }

    }


    /**
     * Resolves against the current theme, which includes the black overlay from getTheme. If the
     * attribute is not found, the fresh TypedValue is left untouched and its resourceId stays 0.
     */
    fun getResIdFromAttribute(attr: Int): Int {
        if (attr == 0)
            return 0
        val typedValue = TypedValue()
        theme.resolveAttribute(attr, typedValue, true)
        return typedValue.resourceId
    }


    protected fun initToolbar(toolBar: Toolbar, isHomeUpEnabled: Boolean) {
        setSupportActionBar(toolBar)
        supportActionBar?.setDisplayHomeAsUpEnabled(isHomeUpEnabled)
    }


    /**
     * No synchronisation is used; in this class the component is read only from onCreate.
     */
    private val appComponent: ApplicationComponent by lazy(LazyThreadSafetyMode.NONE) {
        (application as AndroidApplication).appComponent
    }

    /**
     * Non-null while a permission dialog is showing, so later checks update that dialog instead of
     * stacking new ones; hideDialogs resets it.
     */
    private var dialogFragment: PermissionFragment? = null
    protected var bottomSheetDialog: BottomSheetDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Order matters: injection comes first so viewModelFactory is set. The layout is set
        // before initComponent so the subclass can find its views, and the view model is created
        // only after the subclass has initialised.
        appComponent.inject(this)
        setContentView(getLayoutId())
        initializeDagger(appComponent)
        initComponent()
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(BaseActViewModel::class.java)
        viewModel.onCreate()

        viewModel.btAdapterState.observe(this, bluetoothAdapterStateObserver)
        viewModel.locationState.observe(this, gpsLocationStateObserver)
    }

    /**
     * The emitted value is ignored; any change in adapter state reruns the whole check.
     */
    private val bluetoothAdapterStateObserver = Observer<BLUETOOTH_ADAPTER_STATE> {
        checkPermission()
    }

    private val gpsLocationStateObserver = Observer<GPS_LOCATION_STATE> {
        checkPermission()

    }

    override fun onResume() {
        // The flag is cleared before checking; otherwise showPermission would skip the dialog when
        // returning from settings or another screen.
        isActivityBackground = false
        checkPermission()
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        isActivityBackground = true
    }

    override fun onDestroy() {
        viewModel.onDestroy()
        super.onDestroy()
        isActivityBackground = true
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Disconnects only when this activity is the task root, so going back from a deeper screen
        // keeps the connection.
        if (this.isTaskRoot) {
            viewModel.disconnect()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The toolbar up arrow takes the same path as back, including the root-task
                // disconnect.
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * This method will hide soft key board on tap outside text area.
     */
    private fun hideKeyBoard() {
        try {
            val view = currentFocus
            if (view != null) {
                val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.hideSoftInputFromWindow(view.windowToken, 0)
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }

    }

    /*
    check if location and bluetooth are not enable it will display permission fragments
     */
    private fun checkPermission(): Boolean {
        // Order decides which dialog appears. With Bluetooth off and the permission missing, the
        // Bluetooth dialog shows first; once Bluetooth is enabled, the observer reruns the check
        // and the same fragment switches to the permission text. When all conditions pass,
        // permissionEnabled is called on every pass, including each onResume. Callers shown here
        // ignore the return value.
        if (!viewModel.isBluetoothAdapterEnabled()) {
            showEnableBluetoothUI()
            return false
        }
        if (!viewModel.isLocationPermissionGranted()) {
            showRequestLocationPermissionUI()
            return false
        }
        if (!viewModel.isGpsLocationEnabled()) {
            showEnableLocationUI()
            return false
        }
        permissionEnabled()
        hideDialogs()
        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            REQUEST_LOCATION -> {
                // An empty result array counts as not granted, but the check below runs either
                // way. A denial therefore shows the permission dialog again.
                if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    Timber.i("Request location success!")
                }
                checkPermission()
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Consumes every touch that reaches the activity, hiding the keyboard when a view has focus.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        hideKeyBoard()
        return true
    }


    /*
    called once bluetooth, location permission and GPS are all enabled
     */
    protected abstract fun permissionEnabled()

    private fun requestBluetooth() {
        val bluetoothAdapter: BluetoothAdapter =
            (getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        // The result of enable() is not checked; the dialog changes only when checkPermission runs
        // again.
        bluetoothAdapter.enable()
    }


    private fun requestLocationPermission() {
        ActivityCompat.requestPermissions(
            this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
            REQUEST_LOCATION
        )
    }


    private fun requestGps() {
        // Opens the system location settings; when the user comes back, onResume runs the check
        // again.
        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }


    private fun showRequestLocationPermissionUI() {
        showPermission(
            getString(R.string.permission_app_location),
            getString(R.string.permission_app_location_desc),
            getString(R.string.permission_app_location_allow),
            PermissionFragment.PERMISSION
        )
    }

    private fun showEnableBluetoothUI() {
        showPermission(
            getString(R.string.permission_bluetooth_required),
            getString(R.string.permission_bluetooth_required_desc),
            getString(R.string.permission_bluetooth_enable),
            PermissionFragment.BLUETOOTH
        )
    }

    private fun hideDialogs() {
        dialogFragment?.dismissAllowingStateLoss()
        dialogFragment = null
    }

    private fun showEnableLocationUI() {
        showPermission(
            getString(R.string.permission_phone_location),
            getString(R.string.permission_phone_location_desc),
            getString(R.string.permission_phone_location_enable),
            PermissionFragment.GPS
        )
    }

    /**
     * First removes any bottom sheet so it cannot cover the permission dialog. The fragment is
     * created once and shown under its class name, and later calls only swap its title, message,
     * button text and mode.
     */
    private fun showPermission(title: String, message: String, btnTxt: String, mode: Int) {
        if (!isActivityBackground) {
            dismissBottomSheet()
            if (dialogFragment == null) {
                dialogFragment = PermissionFragment.newInstance(title, message, btnTxt, mode, getThemeId())
                dialogFragment?.setClickListener(this)
                dialogFragment?.show(supportFragmentManager, PermissionFragment::class.java.name)
            } else {
                dialogFragment?.setTextContent(title, message, btnTxt, mode)
            }
        }
    }

    /**
     * The mode comes from the fragment's button and picks the matching request; unmatched values
     * do nothing.
     */
    override fun buttonClick(mode: Int) {
        when (mode) {
            PermissionFragment.BLUETOOTH -> requestBluetooth()
            PermissionFragment.PERMISSION -> requestLocationPermission()
            PermissionFragment.GPS -> requestGps()
        }
    }

    override fun infoClick() {
        startActivity(Intent(this, CherrySettings::class.java))
    }

    /**
     * sheetColor is a color resource id resolved through ContextCompat.getColor, while
     * backgroundColor and positiveBackgroundTint are passed to the dialog as they are. A
     * positiveBackgroundTint of 0 leaves the button's default tint.
     */
    protected fun showBottomSheet(
        sheetColor: Int,
        title: String,
        backgroundColor: Int = 0,
        message: String,
        positiveText: String,
        onPositiveClick: () -> Unit,
        negativeText: String,
        onNegativeClick: () -> Unit = { },
        showProgress: Boolean = false,
        hidePositiveButton: Boolean = false,
        hideNegativeButton: Boolean = false,
        imageResource: Int = R.drawable.ic_big_product_image_blue,
        isDismissible: Boolean = false,
        imageVisibility: Int = View.GONE,
        positiveBackgroundTint: Int = 0
    ) {
        // Any sheet already showing is dismissed and replaced, so at most one sheet is referenced
        // at a time.
        dismissBottomSheet()
        bottomSheetDialog = BottomSheetDialog().newInstance(
            ContextCompat.getColor(applicationContext, sheetColor)
        )
        bottomSheetDialog!!.apply {
            setTitle(title)
                .setBody(message)
                .setNegativeText(negativeText)
                .setBackgroundColor(backgroundColor)
                .setProgressVisibility(
                    if (showProgress) View.VISIBLE
                    else {
                        View.GONE
                    }
                )
                .setNegativeClickListener(BottomSheetDialog.OnNegativeListener {
                    onNegativeClick()
                })
                .setPositiveText(positiveText)
                .setPositiveClickListener(BottomSheetDialog.OnPositiveListener {
                    onPositiveClick()
                })
                .setPositiveVisibility(
                    if (hidePositiveButton) View.GONE
                    else {
                        View.VISIBLE
                    }
                )
                .setCancelVisibility(
                    if (hideNegativeButton) View.GONE
                    else {
                        View.VISIBLE
                    }
                )
                .setImage(
                    imageResource
                )
                .setImageVisibility(imageVisibility)
        }
        bottomSheetDialog?.setDismissible(isDismissible)

        if (positiveBackgroundTint != 0) {
            bottomSheetDialog?.setPositiveBackgroundTint(positiveBackgroundTint)
        }
        // Shown with an empty tag, so it cannot be looked up by tag later; bottomSheetDialog is
        // the only handle to it.
        bottomSheetDialog?.show(supportFragmentManager, "")
    }

    protected fun dismissBottomSheet() {
        // Dismisses the sheet and clears the reference, so showPermission and later calls skip it.
        bottomSheetDialog?.run {
            dismiss()
            bottomSheetDialog = null
        }
    }
}
