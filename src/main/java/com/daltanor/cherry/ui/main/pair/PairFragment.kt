/*
 * Runs the pairing screen. On every resume it clears the device list, shows a searching dialog
 * over a blur and asks the view model to disconnect and scan. Scan results then lead to one of
 * three outcomes: a try-again dialog when nothing is found, a one-row list whose tap connects, or
 * an expanded bottom sheet with OK and Cancel when there are several devices. Connecting collapses
 * the sheet, shows a connecting dialog and waits, then passes the adapter's selected item to the
 * view model. Any connect result opens the home activity, and a connection failure shows the
 * try-again dialog. The host context must implement PairListener, which provides back navigation
 * and the blur overlay.
 */
package com.daltanor.cherry.ui.main.pair

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.daltanor.cherry.R
import com.daltanor.cherry.adapter.DeviceItemAdapter
import com.daltanor.cherry.core.base.BaseFragment
import com.daltanor.cherry.core.exception.Failure
import com.daltanor.cherry.model.Product
import com.daltanor.cherry.ui.main.home.HomeActivity
import com.daltanor.cherry.util.ItemDecoration
import com.daltanor.cherry.views.BottomSheetDialog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import timber.log.Timber

class PairFragment : BaseFragment(), DeviceItemAdapter.OnItemClickListener {

    /**
     * Set from the host context in onAttach and cleared in onDetach, so every call goes through ?.
     * and is skipped while the fragment is detached.
     */
    private var listener: PairListener? = null
    /**
     * Assigned in onViewCreated; the scan observer, onClick, showTryAgain and collapseAndConnect
     * all read it, so it must exist before any of them runs.
     */
    private lateinit var adapter: DeviceItemAdapter
    /**
     * Behaviour of the baseLayoutPair sheet; it stays null until onViewCreated, and the ?. calls
     * do nothing before then.
     */
    private var sheetBehavior: BottomSheetBehavior<LinearLayout>? = null

    private lateinit var pairViewModel: PairViewModel
    /**
     * The single dialog currently shown. Each show method dismisses the old one before storing a
     * new one, and onPause dismisses and clears it.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null
    /** The wait before connecting; cancelling the connecting dialog cancels it. */
    private var connectJob: Job? = null

    companion object {
        fun newInstance(): PairFragment {
            return PairFragment()
        }
    }

    /**
     * Results are ignored while the Bluetooth adapter or GPS location is off. For example, 0
     * products shows try-again, 1 product only fills the list and the tap is handled by onClick,
     * and 3 products expand the sheet and fill the list.
     */
    private val scanListObserver: Observer<List<Product>> = Observer {
        Timber.i("[scanListObserver] Pairing: list size - ${it.size}")

        if (pairViewModel.isBluetoothAdapterEnabled() &&
            pairViewModel.isGpsLocationEnabled()
        ) {

            Timber.i("[scanListObserver] Pairing: continue")

            // Closes the searching dialog and blur before choosing an outcome, so the try-again
            // dialog or sheet is not stacked on top of them.
            bottomSheetDialog?.dismiss()
            listener?.setBlurLayout(View.GONE)
            when (it?.size) {
                0 -> {
                    val title = getString(R.string.no_headset)
                    val body = getString(R.string.do_try_again)
                    showTryAgain(title, body)
                }
                1 -> {
                    adapter.setItems(it)
                }
                else -> {
                    showConnectDialog()
                    adapter.setItems(it)
                }
            }
        }
    }

    /**
     * The emitted value is never read, so true and false both navigate to the home activity.
     */
    private val connectionStateObserver: Observer<Boolean> = Observer {
        goToHomeActivity()
    }

    /**
     * A try-again dialog appears only for Failure.ConnectionFailed while both radios are on; every
     * other failure is only logged.
     */
    private val failureObserver: Observer<Failure> = Observer {
        Timber.i("[failureObserver] Pairing: failure - ${it.message}")
        if (pairViewModel.isBluetoothAdapterEnabled() &&
            pairViewModel.isGpsLocationEnabled() &&
            it is Failure.ConnectionFailed
        ) {
            val title = getString(R.string.something_went_wrong)
            val msg = getString(R.string.connection_lost_msg)
            showTryAgain(title, msg)
        }
    }

    override fun onBackPressed() {
        listener?.setPrevious()
    }

    /**
     * With exactly one device, a tap connects at once. With more, a tap re-expands the sheet, and
     * the sheet's OK button connects.
     */
    override fun onClick(product: Product, position: Int) {
        if (adapter.itemCount == 1) {
            Timber.e("clicked")
            collapseAndConnect()
        } else {
            expandSheet()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException when the host does not implement PairListener.
        listener = context as PairListener
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first because the ViewModelProviders call below uses the injected
        // viewModelFactory.
        getAppComponent().inject(this)
        pairViewModel = ViewModelProviders.of(this, viewModelFactory).get(PairViewModel::class.java)
        // The observers are registered once, with the fragment as lifecycle owner, so LiveData
        // delivers to them only while the fragment is at least started.
        pairViewModel.scanResult.observe(this, scanListObserver)
        pairViewModel.connectResult.observe(this, connectionStateObserver)
        pairViewModel.failure.observe(this, failureObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Here requireView() returns the same view that is passed in.
        sheetBehavior = BottomSheetBehavior.from(requireView().findViewById<LinearLayout>(R.id.baseLayoutPair))
        // The sheet starts collapsed; only expandSheet raises it.
        sheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED

        val rv: RecyclerView = view.findViewById(R.id.recycler)
        rv.layoutManager = LinearLayoutManager(context)
        rv.addItemDecoration(
            ItemDecoration(
                requireContext(),
                ContextCompat.getColor(requireContext(), R.color.colorWhite10),
                1f
            )
        )
        adapter =
            DeviceItemAdapter(
                getString(R.string.display_name_blue),
                this
            )
        rv.adapter = adapter
    }

    /**
     * Resets the UI as well as rescanning. Calling disconnect before scan drops any earlier
     * connection before a new search begins.
     */
    fun scan() {
        searchAndCollapse()
        pairViewModel.disconnect()
        pairViewModel.scan()
    }

    /**
     * Rescans without touching the sheet, the list or the dialogs.
     */
    fun restartScan() {
        pairViewModel.disconnect()
        pairViewModel.scan()
    }

    private fun searchAndCollapse() {
        // Runs on the main dispatcher because it changes views; delay suspends without blocking
        // the UI thread.
        GlobalScope.launch(Dispatchers.Main) {
            sheetBehavior?.setState(BottomSheetBehavior.STATE_COLLAPSED)
            val layout: ConstraintLayout = requireView().findViewById(R.id.bottomLayout)
            layout.visibility = View.GONE
            adapter.setItems(arrayListOf())
            // Let the sheet collapse before the searching dialog appears
            delay(100)
            listener?.setBlurLayout(View.VISIBLE)
            showSearchingDialog()
        }
    }

    /**
     * A scan starts each time the fragment returns to the foreground, including the first time it
     * is shown.
     */
    override fun onResume() {
        super.onResume()
        scan()
    }

    override fun onPause() {
        super.onPause()
        // Dropping the dialog here means it is not kept across a pause; the scan started by the
        // next onResume shows a fresh searching dialog.
        if (bottomSheetDialog != null) {
            bottomSheetDialog!!.dismiss()
            bottomSheetDialog = null
        }
    }

    private fun goToHomeActivity() {
        startActivity(Intent(activity, HomeActivity::class.java))
        activity?.supportFinishAfterTransition()
    }

    private fun showTryAgain(title: String, msg: String) {
        // This is reached from observers and coroutines. getString, context and
        // childFragmentManager all need an attached fragment, so the call bails out when detached.
        if (!isAdded) {
            return
        }
        // Clears the list so no stale devices stay selectable behind the failure dialog.
        adapter.setItems(arrayListOf())
        listener?.setBlurLayout(View.GONE)
        bottomSheetDialog?.dismiss()
        // Red tint, the product image at 0.2 alpha and no progress bar set this dialog apart from
        // the searching and connecting ones.
        bottomSheetDialog = BottomSheetDialog().newInstance(
            ContextCompat.getColor(
                context!!,
                R.color.colorPersionRed
            )
        )
        bottomSheetDialog!!
            .setTitle(
                title
            )
            .setBody(msg)
            .setNegativeText(
                getString(
                    R.string.cancel
                )
            )
            .setImageVisibility(
                View.VISIBLE
            )
            .setImage(
                R.drawable.ic_big_product_image_blue
            )
            .setImageAlpha(
                0.2f
            )
            .setProgressVisibility(
                View.GONE
            )
            .setPositiveText(
                getString(
                    R.string.try_again
                )
            )
            .setPositiveBackgroundTint(
                ContextCompat.getColor(
                    context!!,
                    R.color.colorWhite
                )
            )
            .setPositiveClickListener(object : BottomSheetDialog.OnPositiveListener {
                // Try again runs the full scan, which also collapses the sheet and shows the
                // searching dialog again.
                override fun onOk(view: View) {
                    GlobalScope.launch(Dispatchers.Main) {
                        scan()
                    }
                }
            })
            .setNegativeClickListener(object : BottomSheetDialog.OnNegativeListener {
                // Cancel removes the blur and dialog, then asks the host to go back.
                override fun onCancel(view: View) {
                    listener?.setBlurLayout(View.GONE)
                    bottomSheetDialog?.dismiss()
                    listener?.setPrevious()
                }
            })

        bottomSheetDialog?.show(childFragmentManager, "")
    }

    /**
     * Shows no dialog; it expands the fragment's own sheet. The button listeners are reassigned on
     * each call, replacing the earlier ones.
     */
    private fun showConnectDialog() {
        if (!isAdded) {
            return
        }

        bottomSheetDialog?.dismiss()
        expandSheet()
        requireView().findViewById<MaterialButton>(R.id.btnCancel).setOnClickListener {
            sheetBehavior?.setState(BottomSheetBehavior.STATE_COLLAPSED)
            listener?.setPrevious()
        }
        requireView().findViewById<MaterialButton>(R.id.btn_ok).setOnClickListener {
            collapseAndConnect()
        }
    }

    /**
     * Timeline: collapse and hide bottomLayout, wait 100 ms, show blur and connecting dialog, wait
     * 700 ms, then connect. Cancelling within those 800 ms cancels connectJob, so connect is never
     * called.
     */
    private fun collapseAndConnect() {
        connectJob = GlobalScope.launch(Dispatchers.Main) {
            sheetBehavior?.setState(BottomSheetBehavior.STATE_COLLAPSED)
            val layout: ConstraintLayout = requireView().findViewById(R.id.bottomLayout)
            layout.visibility = View.GONE
            delay(100)
            listener?.setBlurLayout(View.VISIBLE)
            showConnectingDialog()
            delay(700)
            pairViewModel.connect(adapter.getSelectedItem())
        }
    }

    private fun expandSheet() {
        // bottomLayout must be visible before the sheet expands, and searchAndCollapse and
        // collapseAndConnect hide it again.
        val layout: ConstraintLayout = requireView().findViewById(R.id.bottomLayout)
        layout.visibility = View.VISIBLE
        // Forcing collapse and expanding 100 ms later makes the sheet go through the expand step
        // even if it was already expanded.
        GlobalScope.launch(Dispatchers.Main) {
            sheetBehavior?.setState(BottomSheetBehavior.STATE_COLLAPSED)
            delay(100)
            sheetBehavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }

    private fun showConnectingDialog() {
        if (!isAdded) {
            return
        }
        // The dialog is shown only while the activity is neither finishing nor destroyed;
        // otherwise nothing is shown, though the connect call still follows.
        if (!activity!!.isFinishing && !activity!!.isDestroyed) {
            bottomSheetDialog?.dismiss()
            bottomSheetDialog = BottomSheetDialog().newInstance(
                ContextCompat.getColor(
                    context!!,
                    R.color.colorAccent
                )
            )
            bottomSheetDialog!!
                .setTitle(
                    getString(
                        R.string.connecting
                    )
                )
                .setBody(
                    getString(
                        R.string.this_might_few_seconds
                    )
                )
                .setPositiveText(
                    getString(
                        R.string.connect
                    )
                )
                .setPositiveAlpha(
                    0.5f
                )
                .setNegativeStrokeTint(
                    ContextCompat.getColor(
                        context!!,
                        R.color.colorDarkJungleGreen
                    )
                )
                .setPositiveBackgroundTint(
                    ContextCompat.getColor(
                        context!!,
                        R.color.colorWhite
                    )
                )
                .setProgressVisibility(
                    View.VISIBLE
                )
                .setNegativeText(
                    getString(
                        R.string.cancel
                    )
                )
                .setNegativeClickListener(object : BottomSheetDialog.OnNegativeListener {
                    override fun onCancel(view: View) {
                        // Stops the pending connect when it comes before the 700 ms delay ends.
                        connectJob?.cancel()
                        listener?.setBlurLayout(View.GONE)
                        bottomSheetDialog?.dismiss()
                        listener?.setPrevious()
                    }
                })
            bottomSheetDialog?.show(childFragmentManager, "")
        }
    }

    private fun showSearchingDialog() {
        if (!isAdded) {
            return
        }
        // The blur shows behind the dialog.
        listener?.setBlurLayout(View.VISIBLE)
        // Any earlier dialog, such as a try-again dialog, is replaced here.
        bottomSheetDialog?.dismiss()
        bottomSheetDialog = BottomSheetDialog().newInstance(
            ContextCompat.getColor(
                context!!,
                R.color.colorAccent
            )
        )
        bottomSheetDialog!!
            .setTitle(
                getString(
                    R.string.searching_for_headset
                )
            )
            .setBody(
                getString(
                    R.string.this_might_few_seconds
                )
            )
            .setNegativeStrokeTint(
                ContextCompat.getColor(
                    context!!,
                    R.color.colorDarkJungleGreen
                )
            )
            .setPositiveBackgroundTint(
                ContextCompat.getColor(
                    context!!,
                    R.color.colorWhite
                )
            )
            .setNegativeText(
                getString(
                    R.string.cancel
                )
            )
            .setProgressVisibility(
                View.VISIBLE
            )
            .setPositiveText(
                getString(
                    R.string.next
                )
            )
            .setPositiveAlpha(
                0.5f
            )
            .setNegativeClickListener(object : BottomSheetDialog.OnNegativeListener {
                // Same cancel path as the other dialogs: blur off, dialog dismissed, host goes
                // back.
                override fun onCancel(view: View) {
                    listener?.setBlurLayout(View.GONE)
                    bottomSheetDialog?.dismiss()
                    listener?.setPrevious()
                }
            })

        bottomSheetDialog?.show(childFragmentManager, "")
    }

    /**
     * This layout must contain every id looked up here: baseLayoutPair, recycler, bottomLayout,
     * btnCancel and btn_ok.
     */
    override fun layoutId(): Int = R.layout.fragment_pair

    /**
     * Implemented by the host context. setPrevious serves both the back press and every Cancel
     * action.
     */
    interface PairListener {
        fun setPrevious()
        /**
         * The value is an Android View visibility constant: View.VISIBLE or View.GONE.
         */
        fun setBlurLayout(visibility: Int)
    }
}
