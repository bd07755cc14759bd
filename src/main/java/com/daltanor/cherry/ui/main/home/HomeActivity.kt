/*
 * Runs the home screen for a paired device. It observes HomeViewModel's LiveData for connection
 * state, status, battery, failures and firmware progress, and turns each update into equalizer,
 * battery, update-layout or bottom-sheet UI. Any connection result starts readSettings, which
 * requests edition, battery, full status and OTA status in turn. The OTA status then decides
 * whether to start an upload, offer installation or show the recent-update message. Disconnects
 * cancel the query job and the upload, then schedule reconnectDeviceRunnable on a main-thread
 * Handler. Flags such as isUploading, isInstallingFirmware and reconnectStepAfterInstall carry
 * state between the observers, the bottom-sheet callbacks and the reconnection fragment.
 */
package com.daltanor.cherry.ui.main.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.drawable.LevelListDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.util.DisplayMetrics
import android.view.MenuItem
import android.view.View
import android.view.animation.LinearInterpolator

import androidx.annotation.ColorRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.appbar.AppBarLayout
import com.daltanor.cherry.BuildConfig
import com.daltanor.cherry.R
import com.daltanor.cherry.constants.AppConstants
import com.daltanor.cherry.constants.DATA
import com.daltanor.cherry.core.base.BaseActivity
import com.daltanor.cherry.core.exception.Failure
import com.daltanor.cherry.core.utils.Version
import com.daltanor.cherry.di.ApplicationComponent
import com.daltanor.cherry.model.AllStatus
import com.daltanor.cherry.model.BatteryStatus
import com.daltanor.cherry.model.CONNECTION_STATE
import com.daltanor.cherry.model.DeviceEdition
import com.daltanor.cherry.model.EQ_MODE
import com.daltanor.cherry.model.OTAStatus
import com.daltanor.cherry.model.OTA_STATUS
import com.daltanor.cherry.ui.main.fragments.InstallingFragment
import com.daltanor.cherry.ui.main.fragments.ReconnectionFragment
import com.daltanor.cherry.ui.main.fragments.ReleaseFragment
import com.daltanor.cherry.ui.main.pair.PairActivity
import com.daltanor.cherry.ui.main.settings.CherrySettings

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_home.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Also acts as the ReconnectionFragment's click listener, so that fragment's buttons call back
 * into reconnect() and addNewController().
 */
class HomeActivity : BaseActivity(), ReconnectionFragment.OnButtonClick {

    /**
     * Assigned only in initComponent; every observer, click handler and lifecycle method depends
     * on it being set first.
     */
    private lateinit var homeViewModel: HomeViewModel
    /**
     * The one EQ button currently marked selected, tracked so setFocus can clear it when another
     * button is chosen.
     */
    private var focusedView: View? = null
    /**
     * Set while a firmware upload is in progress; readSettings checks it to skip the status
     * queries during an upload.
     */
    var isUploading: Boolean = false
    /**
     * True from the start of installFirmware until resetUpdateUI. While it is set,
     * permissionEnabled and a DISCONNECTED state do not start a reconnection.
     */
    private var isInstallingFirmware: Boolean = false
    private var installFragment: InstallingFragment? = null
    private var itemSettings: MenuItem? = null
    private var reconnectFragment: ReconnectionFragment? = null
    /**
     * Set while the add-or-reconnect fragment is visible; permissionEnabled skips its automatic
     * reconnect and back presses stay in the activity.
     */
    private var isAddOrReconnectFragmentShowing: Boolean = false
    var reconnectStepAfterInstall: Int = 0
    /**
     * Last AllStatus from the device. The NOT_STARTED OTA branch and the update message read its
     * firmwareVersion.
     */
    var allStatus: AllStatus? = null
    /**
     * Partial wake lock created in onCreate but acquired only by the upload progress observer.
     */
    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * Coroutine started by readSettings, kept so a DISCONNECTED state can cancel the remaining
     * queries.
     */
    var job: Job? = null

    override fun permissionEnabled() {
        Timber.d("[permissionEnabled] isAddOrReconnectFragmentShowing: $isAddOrReconnectFragmentShowing | isInstallingFirmware: $isInstallingFirmware")
        // Reconnects only when neither the add/reconnect fragment nor a firmware install owns the
        // screen; the 1000 ms delay is passed to tryReconnection as the runnable's delay.
        if (!isAddOrReconnectFragmentShowing && !isInstallingFirmware) {
            Timber.d("[permissionEnabled] Let's try to reconnect.")
            tryReconnection(1000)
        }
    }

    override fun initComponent() {
        val toolbar = findViewById<Toolbar>(R.id.toolbarHome)
        initToolbar(toolbar, false)
        setupEqualizerView()
        // Each observer below is bound to this activity's lifecycle, so LiveData delivers updates
        // only while the activity is started.
        homeViewModel = ViewModelProviders.of(this, viewModelFactory).get(HomeViewModel::class.java)
        homeViewModel.connectResult.observe(this, connectionResultObserver)
        homeViewModel.connectionState.observe(this, connectionStateObserver)
        homeViewModel.deviceEdition.observe(this, deviceEditionObserver)
        homeViewModel.failure.observe(this, failureObserver)
        homeViewModel.allStatusResult.observe(this, updateUIObserver)
        homeViewModel.installStatusResult.observe(this, showInstallStatusObserver)
        homeViewModel.batteryStatusNotificationResult.observe(this, batteryStatusNotificationResultObserver)
        homeViewModel.firmwareUpdateProgressResult.observe(this, firmwareUpdateProgressUIObserver)
        homeViewModel.firmwareUpdateStatusResult.observe(this, firmwareUpdateUIObserver)
        homeViewModel.installedDate.observe(this, updateDateObserver)

        // Each EQ button sends its mode to the device, marks itself selected and redraws the bands
        // locally right away, without waiting for the device's status to come back.
        btEnhancedBass.setOnClickListener {
            homeViewModel.setEQ(EQ_MODE.ENHANCED_BASS)
            setFocus(it)
            updateEQUI(EQ_MODE.ENHANCED_BASS)
        }

        btAmplified.setOnClickListener {
            homeViewModel.setEQ(EQ_MODE.AMPLIFIED)
            setFocus(it)
            updateEQUI(EQ_MODE.AMPLIFIED)
        }

        // The btThx button maps to EQ_MODE.DEFAULT.
        btThx.setOnClickListener {
            homeViewModel.setEQ(EQ_MODE.DEFAULT)
            setFocus(it)
            updateEQUI(EQ_MODE.DEFAULT)
        }

        btVocal.setOnClickListener {
            homeViewModel.setEQ(EQ_MODE.VOCAL)
            setFocus(it)
            updateEQUI(EQ_MODE.VOCAL)
        }

        btEnhancedClarity.setOnClickListener {
            homeViewModel.setEQ(EQ_MODE.ENHANCED_CLARITY)
            setFocus(it)
            updateEQUI(EQ_MODE.ENHANCED_CLARITY)
        }
        tvReleaseNote.setOnClickListener {
            ReleaseFragment.newInstance().show(this.supportFragmentManager, "")
        }

        btInstall.setOnClickListener {
            homeViewModel.checkBatteryBeforeInstall()
        }

        // Only the two ends of the collapse change the settings icon tint: fully collapsed gives
        // the dark colour and fully expanded gives white. Offsets in between keep whichever tint
        // was set last.
        appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (Math.abs(verticalOffset) >= appBarLayout.totalScrollRange) {
                itemSettings?.icon?.setTint(
                    ContextCompat.getColor(
                        this@HomeActivity.applicationContext,
                        R.color.colorDarkBG
                    )
                )
            } else if (verticalOffset == 0) {
                itemSettings?.icon?.setTint(
                    ContextCompat.getColor(
                        this@HomeActivity.applicationContext,
                        R.color.colorWhite
                    )
                )
            }
        })

        menu_settings.visibility = View.VISIBLE
        menu_settings.setOnClickListener {
            startActivity(Intent(this, CherrySettings::class.java))
        }

        // Posted so the check runs after layout, once the scroll child and the app bar have
        // measured heights.
        nestedScroll.post {
            setScroll(canScroll(nestedScroll))
        }

    }

    private fun canScroll(scrollView: NestedScrollView): Boolean {
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        val height = dm.heightPixels
        Timber.i("height $height  scrollView.height${scrollView.getChildAt(0).height} appBar.height${appBar.getChildAt(0).height}")

        // For example, with a 1920 px display, a 600 px app bar child and a 1400 px content child,
        // 1400 > 1920 - 600 + 24 = 1344, so the toolbar is allowed to collapse.
        return scrollView.getChildAt(0).height > height - appBar.getChildAt(0).height + 24
    }

    private fun setScroll(canScroll: Boolean) {
        Timber.i("height $canScroll")
        val params = collapsingToolbar.layoutParams as AppBarLayout.LayoutParams
        // Scrollable content lets the collapsing toolbar scroll away until it collapses. Otherwise
        // only ENTER_ALWAYS is set, so it stays expanded.
        params.scrollFlags =
            if (canScroll) AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
            else AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS

        // The params are assigned back so the changed flags take effect.
        collapsingToolbar.layoutParams = params
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        // A partial wake lock keeps the CPU running with the screen off; it is only created here.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Opus::OpusWakelock")
        // homeViewModel is lateinit and assigned in initComponent, so initComponent must have run
        // during super.onCreate or this access throws.
        homeViewModel.onCreate()
    }

    /**
     * Writes five band levels at indexes 0 to 4, in the order of the labels from
     * setupEqualizerView. For example, ENHANCED_BASS puts 11 on band 0 ("100") and 9 on band 2
     * ("1k"). A null mode leaves the view unchanged.
     */
    private fun updateEQUI(eqMode: EQ_MODE?) {
        when (eqMode) {
            EQ_MODE.DEFAULT -> {
                val bands = floatArrayOf(9f, 9f, 9f, 9f, 9f)
                for (i in 0..4) {
                    view_eq.setBandLevel(i, bands[i])
                }
            }
            EQ_MODE.VOCAL -> {
                val bands = floatArrayOf(10.5f, 11f, 10.5f, 11f, 10.5f)
                for (i in 0..4) {
                    view_eq.setBandLevel(i, bands[i])
                }
            }
            EQ_MODE.ENHANCED_BASS -> {
                val bands = floatArrayOf(11f, 11f, 9f, 9f, 10f)
                for (i in 0..4) {
                    view_eq.setBandLevel(i, bands[i])
                }
            }
            EQ_MODE.AMPLIFIED -> {
                val bands = floatArrayOf(11f, 12.5f, 13f, 10f, 10f)
                for (i in 0..4) {
                    view_eq.setBandLevel(i, bands[i])
                }
            }
            EQ_MODE.ENHANCED_CLARITY -> {
                val bands = floatArrayOf(7f, 9f, 11f, 11f, 11f)
                for (i in 0..4) {
                    view_eq.setBandLevel(i, bands[i])
                }
            }
            else -> {}
        }
    }

    override fun onPause() {
        super.onPause()

        // dismissAllowingStateLoss lets the dialog close even though onPause may come after the
        // state is saved, where a normal dismiss could throw.
        if (bottomSheetDialog != null) {
            bottomSheetDialog?.dismissAllowingStateLoss()
            bottomSheetDialog = null
        }
    }

    override fun onDestroy() {
        try {
            // Released only if held, and any exception from release is swallowed so the remaining
            // teardown still runs.
            if (wakeLock != null && wakeLock!!.isHeld) wakeLock!!.release()
        } catch (e: Exception) {
        }
        homeViewModel.onDestroy()
        // Removes the pending reconnect runnable and any other posted messages, so no connection
        // attempt fires after the activity is gone.
        reconnectDeviceHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun initializeDagger(appComponent: ApplicationComponent) {
        appComponent.inject(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_home
    }

    private fun setFocus(view: View?) {
        // The view is marked selected even when it is already focused; only a different view
        // clears the old selection, so exactly one button stays selected.
        view?.isSelected = true
        if (view == focusedView)
            return
        focusedView?.isSelected = false
        focusedView = view
    }

    private fun setupEqualizerView() {
        // Five labels, one per band index used by updateEQUI.
        val bands = ArrayList<String>()
        bands.add("100")
        bands.add("350")
        bands.add("1k")
        bands.add("3k")
        bands.add("10k")
        view_eq.setBands(bands)
        view_eq.setMax(AppConstants.EQ_MAX_LEVEL)
        view_eq.draw()
    }

    private val firmwareUpdateUIObserver: Observer<OTAStatus> =
        Observer { otaStatus ->
            Timber.i("otaStatus: $otaStatus")
            // Drives the update layout from the device's OTA state. A null status or an unlisted
            // state does nothing.
            when (otaStatus?.otaStatus) {
                OTA_STATUS.NOT_STARTED -> {
                    val sonywareVersion = Version(AppConstants.FIRMWARE_VERSION)
                    val controllerVersion =
                        Version(allStatus?.firmwareVersion)
                    // A result of -1 (device firmware ordered below AppConstants.FIRMWARE_VERSION)
                    // starts the upload. A result of 0 looks up the installed date for the
                    // recent-update message. Any other result resets the update UI.
                    when (controllerVersion.compareTo(sonywareVersion)) {
                        -1 -> {
                            hideTitle()
                            showOrHideInstallLayout(View.VISIBLE)
                            hideInstallButton()
                            homeViewModel.startFirmwareUpdate()
                            isUploading = true
                        }
                        0 -> {
                            homeViewModel.getInstalledDate()
                            isUploading = false
                        }
                        else -> {
                            resetUpdateUI()
                        }
                    }
                }
                // READY and DOWNLOADING both show the progress layout and start, or continue, the
                // upload through the view model.
                OTA_STATUS.READY -> {
                    hideTitle()
                    showOrHideInstallLayout(View.VISIBLE)
                    hideInstallButton()
                    isUploading = true
                    homeViewModel.startFirmwareUpdate()
                }
                OTA_STATUS.DOWNLOADING -> {
                    hideTitle()
                    showOrHideInstallLayout(View.VISIBLE)
                    hideInstallButton()
                    isUploading = true
                    homeViewModel.startFirmwareUpdate()
                }
                // The upload finished, so the progress views give way to the install button and
                // isUploading is cleared.
                OTA_STATUS.DOWNLOAD_COOMPLETED -> {
                    hideTitle()
                    showOrHideInstallLayout(View.VISIBLE)
                    isUploading = false
                    showInstallButton()
                }
                OTA_STATUS.ERROR -> {
                    resetUpdateUI()
                }
                else -> {}
            }
        }

    /**
     * Each full status closes any open sheet, removes the blur and syncs the selected button and
     * the drawn bands with the device's current EQ mode.
     */
    private val updateUIObserver: Observer<AllStatus> =
        Observer { status ->
            allStatus = status
            dismissBottomSheet()
            setBlurLayout(View.GONE)
            updateButtonState(status?.audioStatus?.eqMode)
            updateEQUI(status?.audioStatus?.eqMode)
        }

    // Shows the "firmware updated" message for up to 7 days after an installation
    private val updateDateObserver: Observer<Long> =
        Observer { time ->
            if (time != 0L) {
                // TimeUnit.convert truncates. An install 7 days 23 hours ago gives 7 and still
                // shows the message, while 8 days gives 8 and clears the stored date instead.
                val curTime = System.currentTimeMillis()
                val diff = curTime - time
                val days = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)
                Timber.e("days diff = $diff")
                if (days <= 7) {
                    // An unknown firmware version is formatted as an empty string rather than
                    // null.
                    val firmwareVersion = this@HomeActivity.allStatus?.firmwareVersion ?: ""
                    val title = getString(R.string.firmware_updated)
                    val desc = getString(R.string.firmware_update_msg, firmwareVersion)
                    val ok = getString(R.string.ok)
                    showFirmwareMessage(title, desc, R.color.colorPrimary, ok, true)
                } else {
                    homeViewModel.setInstalledDate(0)
                }
            } else showOrHideInstallLayout(View.GONE)
        }

    private val showInstallStatusObserver: Observer<BatteryStatus> =
        Observer { batteryStatus -> showInstallation(batteryStatus) }

    private val batteryStatusNotificationResultObserver: Observer<BatteryStatus> =
        Observer { batteryStatus -> updateBattery(batteryStatus) }

    /**
     * Any connection result, true or false, triggers the status queries.
     */
    private val connectionResultObserver: Observer<Boolean> =
        Observer {
            readSettings()
        }

    private val connectionStateObserver: Observer<CONNECTION_STATE> =
        Observer { state ->
            Timber.d("connectionStateObserver: $state")
            when (state) {
                // A connection stops any pending reconnect. If an install was in progress,
                // resetUpdateUI ends it and clears isInstallingFirmware.
                CONNECTION_STATE.CONNECTED -> {
                    reconnectDeviceHandler.removeCallbacks(reconnectDeviceRunnable)
                    isUploading = false
                    if (isInstallingFirmware) resetUpdateUI()
                }
                CONNECTION_STATE.DISCONNECTED -> {
                    reconnectDeviceHandler.removeCallbacks(reconnectDeviceRunnable)
                    // The upload has stopped; its progress takes the wake lock again when it
                    // resumes.
                    if (wakeLock?.isHeld == true) wakeLock?.release()
                    // Stops the readSettings queries that are still waiting, then cancels the
                    // upload and clears the view model before a reconnect is scheduled 100 ms
                    // later.
                    job?.cancel()
                    isUploading = false
                    homeViewModel.cancelUpload()
                    homeViewModel.clear()
                    if (!isInstallingFirmware) tryReconnection(100)
                }
                // Disconnects that come from the device do not reconnect automatically; the screen
                // is blurred and the user gets the connection-lost sheet with try-again and
                // cancel.
                CONNECTION_STATE.DISCONNECTED_BY_DEVICE -> {
                    if (wakeLock?.isHeld == true) wakeLock?.release()
                    setBlurLayout(View.VISIBLE)
                    showConnectionOrReconnection()
                }
                else -> {}
            }
        }

    private val deviceEditionObserver: Observer<DeviceEdition> =
        Observer { deviceEdition ->
            when (deviceEdition) {
                DeviceEdition.BLACK -> {
                    Timber.d("[deviceEditionObserver] Observer - Device Edition >> BLACK")
                }
                DeviceEdition.MID_NIGHT_BLUE -> {
                    Timber.d("[deviceEditionObserver] Observer - Device Edition >> MID_NIGHT_BLUE")
                }
            }
        }

    private val firmwareUpdateProgressUIObserver: Observer<Int> =
        Observer { percent ->
            if (!homeViewModel.isDeviceConnected()) {
                return@Observer
            }
            Timber.e("[firmwareUpdateProgressUIObserver] progress: $percent")
            uploadProgressBar.progress = percent
            // At 100 the lock is released; release throws on a lock that isn't held, and the catch
            // absorbs that. Below 100 the lock is acquired once and left alone while held.
            if (percent == 100) {
                try {
                    wakeLock?.release()
                } catch (e: Exception) {
                }
                showInstallButton()
            } else {
                wakeLock?.let {
                    if (it.isHeld) {
                        return@Observer
                    }
                    it.acquire()
                }
            }
        }

    private val failureObserver: Observer<Failure> =
        Observer { failure ->
            Timber.e(failure.toString())
            // Only ConnectionFailed changes the UI; other failures are only logged.
            when (failure) {
                is Failure.ConnectionFailed -> {
                    // reconnectStepAfterInstall counts steps after an install: showInstallation adds
                    // 1 and "try again" on the connection-lost sheet moves 1 to 2. At 2 a connection
                    // failure shows the post-install failure sheet, whose OK resets the count to 0.
                    when (reconnectStepAfterInstall) {
                        2 -> {
                            showFailureAfterInstallation()
                        }
                        else -> {
                            showConnectionOrReconnection()
                        }
                    }
                }
            }
        }

    private fun showInstallButton() {
        // The guard makes this a no-op once the install button is visible, so repeated 100%
        // progress or DOWNLOAD_COOMPLETED events don't replay the fade.
        if (btInstall != null && btInstall.visibility != View.VISIBLE) {
            tvInstall.text =
                getString(R.string.installation_ready)

            val alphaProgress =
                ObjectAnimator.ofFloat(tvUploading, "alpha", 1f, 0f)
            val alphaProgressBar = ObjectAnimator.ofFloat(
                uploadProgressBar,
                "alpha", 1f, 0f
            )
            val alphaInstallButton =
                ObjectAnimator.ofFloat(btInstall, "alpha", 0f, 1f)
            val animSet = AnimatorSet()
            animSet.playTogether(
                alphaProgress,
                alphaProgressBar,
                alphaInstallButton
            )
            animSet.interpolator = LinearInterpolator()
            animSet.addListener(object : AnimatorListenerAdapter() {
                // After the fade, the progress views are hidden and their alpha is reset to 1, so
                // hideInstallButton can later show them fully opaque.
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    tvUploading.visibility = View.GONE
                    uploadProgressBar.visibility = View.GONE
                    tvUploading.alpha = 1f
                    uploadProgressBar.alpha = 1f
                    btInstall.visibility = View.VISIBLE
                    btInstall.text = getString(R.string.install_firmware)
                }
            })
            animSet.start()
        }
    }

    private fun hideInstallButton() {
        tvUploading.visibility = View.VISIBLE
        uploadProgressBar.visibility = View.VISIBLE
        uploadProgressBar.progress = 0
        tvInstall.text =
            getString(R.string.downloading_firmware)
        // INVISIBLE rather than GONE, so the button keeps its space in the layout and
        // showInstallButton can fade it back in.
        btInstall.visibility = View.INVISIBLE
    }

    private fun dismissInstallFragment() {
        // Safe to call when no install fragment exists; the reference is dropped so a later
        // dismiss does nothing.
        installFragment?.dismissAllowingStateLoss()
        installFragment = null
    }

    private fun updateButtonState(eqMode: EQ_MODE?) {
        when (eqMode) {
            EQ_MODE.DEFAULT -> setFocus(btThx)
            EQ_MODE.VOCAL -> setFocus(btVocal)
            EQ_MODE.ENHANCED_BASS -> setFocus(btEnhancedBass)
            EQ_MODE.AMPLIFIED -> setFocus(btAmplified)
            EQ_MODE.ENHANCED_CLARITY -> setFocus(btEnhancedClarity)
            else -> {}
        }
    }

    private fun showInstallation(batteryStatus: BatteryStatus?) {

        // batteryStatus and its level must be non-null, since the !! throws otherwise. A level at
        // or above BuildConfig.MIN_BATTERY_REQUIRED starts the install; a lower one shows the
        // low-battery sheet.
        if (batteryStatus?.batteryLevel!! >= BuildConfig.MIN_BATTERY_REQUIRED) {
            Timber.d("[showInstallation] Firmware Installation")
            installFragment = InstallingFragment.newInstance()
            // Not cancelable, so the install dialog stays until dismissInstallFragment closes it
            // on reset or reconnection.
            installFragment?.isCancelable = false
            installFragment?.show(this.supportFragmentManager, "InstallingFragment")
            homeViewModel.installFirmware()
            isInstallingFirmware = true
            // Storing the current time here is what later lets updateDateObserver show the
            // recent-update message.
            homeViewModel.setInstalledDate(System.currentTimeMillis())
            reconnectStepAfterInstall += 1
        } else {
            val color = ContextCompat.getColor(this, R.color.colorBlack_50)
            val title = getString(R.string.battery_low)
            val description = getString(R.string.battery_low_msg)
            val btnTitle = getString(R.string.understood)
            showBottomSheet(R.color.colorPersionRed,
                title, color, description, btnTitle,
                { dismissBottomSheet() }, "", { },
                false, false, true, R.drawable.ic_battery_status,
                false, 0, ContextCompat.getColor(this, R.color.colorWhite)
            )
        }
    }

    private fun updateBattery(batteryStatus: BatteryStatus?) {

        batteryStatus?.run {
            (ivBattery.drawable as LevelListDrawable).level = batteryStatus.batteryLevel
            ivBattery.visibility = View.VISIBLE
        }

        Timber.e("updateBattery ${batteryStatus?.batteryLevel}")
    }

    private fun resetUpdateUI() {
        Timber.d("[resetUpdateUI] No Fw Update")
        isUploading = false
        showOrHideInstallLayout(View.GONE)
        dismissInstallFragment()
        showTitle()
        isInstallingFirmware = false
    }

    private fun readSettings() {
        Timber.d("[readSettings] Init - uploading: $isUploading")
        // The queries run in order on a GlobalScope coroutine, with 500 ms between battery, full
        // status and OTA status. The full status comes before the OTA status, whose NOT_STARTED
        // branch reads allStatus. The device edition is always requested; the other three are
        // skipped while uploading.
        job = GlobalScope.launch {
            homeViewModel.getDeviceEdition()
            if (isUploading) {
                return@launch
            }
            homeViewModel.getBatteryStatus()
            delay(500)
            homeViewModel.getAllStatus()
            delay(500)
            homeViewModel.getOTAStatus()
        }
    }

    private fun showOrHideInstallLayout(visible: Int) {
        layoutUpdate.visibility = visible
    }

    private fun hideTitle() {
    }

    private fun showTitle() {
    }

    private fun disconnectAddOrReconnectFragment() {
        Timber.d("[disconnectAddOrReconnectFragment] Init")
        reconnectFragment?.dismiss()
        reconnectFragment = null
        isAddOrReconnectFragmentShowing = false
    }

    private fun showConnectionOrReconnection() {
        Timber.d("showConnectionOrReconnection")
        // Any install dialog or earlier sheet is closed first, so the connection-lost sheet is the
        // only one showing.
        dismissInstallFragment()

        dismissBottomSheet()


        val title = getString(R.string.something_went_wrong)
        val description = getString(R.string.connection_lost_msg)
        val negativeString = getString(R.string.cancel)
        val positiveString = getString(R.string.try_again)
        showBottomSheet(R.color.colorPersionRed,
            title, 0, description, positiveString, {
                // Try again reconnects after 100 ms. Cancel closes the sheet and opens the
                // add-or-reconnect fragment instead.
                if (reconnectStepAfterInstall == 1) {
                    reconnectStepAfterInstall += 1
                }
                dismissBottomSheet()
                tryReconnection(100)
            }, negativeString, {
                dismissBottomSheet()
                showAddOrReconnectFragment()
            }, false, false, false,
            getResIdFromAttribute(R.attr.ct_big_product_image), false, 0,
            ContextCompat.getColor(this, R.color.colorWhite)
        )
    }

    private val reconnectDeviceHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Runs on the main looper. Any attempt still pending is cancelled before connect is called, so
     * connect is called each time the runnable runs.
     */
    private var reconnectDeviceRunnable: Runnable = object : Runnable {
        override fun run() {
            if (!homeViewModel.isDeviceConnected()) {
                homeViewModel.cancelConnection()
            }
            Timber.d("reconnection called")
            homeViewModel.connect(100)
        }
    }

    /**
     * Always closes the reconnection and install dialogs. If disconnected, it blurs the screen and
     * shows a reconnecting sheet whose cancel stops the attempt, and the runnable fires after time
     * milliseconds. If already connected, it goes straight to readSettings.
     */
    private fun tryReconnection(time: Long) {
        Timber.d("tryReconnection duration: $time")
        disconnectAddOrReconnectFragment()
        dismissInstallFragment()
        if (!homeViewModel.isDeviceConnected()) {
            dismissBottomSheet()
            setBlurLayout(View.VISIBLE)
            val title = getString(R.string.reconnecting)
            val description = getString(R.string.this_might_few_seconds)
            showBottomSheet(
                R.color.colorLimeGreen,
                title, 0, description, "",
                { }, getString(R.string.cancel),
                {
                    Timber.d("reconnecting cancel clicked")
                    dismissBottomSheet()
                    homeViewModel.cancelConnection()
                    // Removing the runnable stops a reconnect that has not fired yet from starting
                    // after the user cancelled.
                    reconnectDeviceHandler.removeCallbacks(reconnectDeviceRunnable)
                    showAddOrReconnectFragment()
                    setBlurLayout(View.GONE)
                }, true, true, false,
                getResIdFromAttribute(R.attr.ct_big_product_image), false, 0, 0
            )
            reconnectDeviceHandler.postDelayed(reconnectDeviceRunnable, time)
        } else {
            readSettings()
        }
    }


    private fun showFailureAfterInstallation() {
        // Shown only while still disconnected. Its OK clears reconnectStepAfterInstall and hands
        // over to the add-or-reconnect fragment.
        if (!homeViewModel.isDeviceConnected()) {
            dismissBottomSheet()
            val title = getString(R.string.something_went_wrong)
            val description = getString(R.string.still_connection_failure)
            val positiveString = getString(R.string.ok)
            showBottomSheet(
                R.color.colorPersionRed,
                title, 0, description, positiveString,
                {
                    reconnectStepAfterInstall = 0
                    dismissBottomSheet()
                    showAddOrReconnectFragment()
                },
                "", { }, false, false, true,
                getResIdFromAttribute(R.attr.ct_big_product_image), false, 0,
                ContextCompat.getColor(this, R.color.colorWhite)
            )
        }
    }

    override fun onBackPressed() {
        // While the add-or-reconnect fragment is showing, back stays in this activity and only
        // closes any install dialog.
        if (isAddOrReconnectFragmentShowing) {
            dismissInstallFragment()
        } else super.onBackPressed()
    }

    override fun reconnect() {
        Timber.d("reconnect called")
        tryReconnection(100)
    }

    private fun showFirmwareMessage(
        title: String, description: String, @ColorRes color: Int,
        btnTitle: String, isHidePositiveButton: Boolean
    ) {
        val tryAgainText = getString(R.string.try_again)
        // The try-again button only closes the sheet. The btnTitle button also sets the installed
        // date to 0, so updateDateObserver hides the update layout instead of showing the message
        // again.
        showBottomSheet(color, title, 0, description,
            tryAgainText, { dismissBottomSheet() }, btnTitle, {
                dismissBottomSheet()
                homeViewModel.setInstalledDate(0)
            },
            false, isHidePositiveButton, false, getResIdFromAttribute(R.attr.ct_big_product_image)
        )
    }

    private fun showAddOrReconnectFragment() {
        // The flag is set before the fragment appears, so permissionEnabled cannot start a
        // reconnect behind it. Any connection attempt is cancelled first.
        isAddOrReconnectFragmentShowing = true
        homeViewModel.cancelConnection()
        reconnectFragment = ReconnectionFragment.newInstance()
        reconnectFragment?.setClickListener(this)
        reconnectFragment?.show(this.supportFragmentManager, "")
    }

    override fun addNewController() {
        // Removes the stored product, opens pairing with DATA set to true and finishes this
        // screen, so back does not return to it.
        homeViewModel.removeProduct()
        Intent(this, PairActivity::class.java).also {
            it.putExtra(DATA, true)
            this.startActivity(it)
            this.finish()
        }
    }

    private fun setBlurLayout(visible: Int) {
        // Showing the overlay starts the blur and locks both position and view; hiding pauses the
        // blur and unlocks them. Visibility is applied last, in both cases.
        if (visible == View.VISIBLE) {
            blurLayout.invalidate()
            blurLayout.startBlur()
            blurLayout.lockPosition()
            blurLayout.lockView()
        } else {
            blurLayout.pauseBlur()
            blurLayout.unlockPosition()
            blurLayout.unlockView()
        }
        blurLayout.visibility = visible
    }
}
