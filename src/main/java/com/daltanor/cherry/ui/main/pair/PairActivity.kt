/*
 * Hosts the pairing flow in a single container view. AddHeadsetFragment is shown first, and
 * PairFragment replaces it when the add-headset listener fires or when the launching intent's DATA
 * extra is true. Permission callbacks reach a visible PairFragment by restarting its scan. A blur
 * overlay is toggled on request. setPrevious pops the back stack when it holds more than one entry
 * and otherwise uses the default back handling.
 */
package com.daltanor.cherry.ui.main.pair

import android.view.View
import androidx.fragment.app.Fragment
import com.daltanor.cherry.R
import com.daltanor.cherry.constants.DATA
import com.daltanor.cherry.core.base.BaseActivity
import com.daltanor.cherry.di.ApplicationComponent
import kotlinx.android.synthetic.main.activity_pair.*

class PairActivity : BaseActivity(), AddHeadsetFragment.AddHeadsetListener,
    PairFragment.PairListener {

    override fun getLayoutId(): Int = R.layout.activity_pair

    // Updated only by showFragment, and every call shown here passes false.
    private var isConnecting = false

    override fun initComponent() {
        val pairMore = intent.getBooleanExtra(DATA, false)
        // With pairMore set, the add-headset screen is placed first and then immediately replaced
        // by PairFragment, so back navigation can still return to it.
        if (pairMore) {
            showFragment(AddHeadsetFragment.newInstance(), false)
            onAddHeadsetClick()
        } else {
            showFragment(AddHeadsetFragment.newInstance(), false)
        }
    }

    override fun initializeDagger(appComponent: ApplicationComponent) {
        appComponent.inject(this)
    }

    private fun showFragment(fragment: Fragment, isConnecting: Boolean) {
        this.isConnecting = isConnecting
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.baseLayout, fragment, fragment.javaClass.name)
        // Only fragments other than AddHeadsetFragment are pushed onto the back stack, so the
        // first screen is never recorded as an entry.
        if (fragment is AddHeadsetFragment) {
            transaction.isAddToBackStackAllowed
        } else {
            transaction.addToBackStack(null)
        }
        transaction.commit()
    }

    override fun setBlurLayout(visibility: Int) {
        blurLayout.visibility = visibility
        // Showing starts the blur and then locks view and position. Hiding pauses the blur and
        // releases the locks in the reverse order.
        if (visibility == View.VISIBLE) {
            blurLayout.invalidate()
            blurLayout.startBlur()
            blurLayout.lockPosition();
            blurLayout.lockView();
        } else {
            blurLayout.invalidate()
            blurLayout.pauseBlur();
            blurLayout.unlockView();
            blurLayout.unlockPosition();
        }
    }

    override fun onAddHeadsetClick() {
        showFragment(PairFragment.newInstance(), false)
    }

    override fun permissionEnabled() {
        val fragment = supportFragmentManager.findFragmentById(R.id.baseLayout)
        // Any other fragment in the container ignores the permission callback.
        if (fragment is PairFragment) {
            fragment.restartScan()
        }
    }

    override fun setPrevious() {
        when {
            // For example, with two entries the top one is popped at once. With one or zero
            // entries the activity's default back handling runs instead.
            supportFragmentManager.backStackEntryCount > 1 -> {
                supportFragmentManager.popBackStackImmediate()
            }
            else -> {
                onBackPressed()
            }
        }
    }
}
