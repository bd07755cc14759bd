package com.daltanor.cherry.core.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.daltanor.cherry.AndroidApplication
import com.daltanor.cherry.di.ApplicationComponent
import javax.inject.Inject

abstract class BaseFragment : Fragment() {

    /**
     * Public so the generated members injector can assign it.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    abstract fun layoutId(): Int

    /**
     * Forwards the activity's back presses to onBackPressed while this fragment is at least
     * started. It is switched off while onBackPressed runs, so a back press the fragment hands on
     * to the activity (activity.onBackPressed()) gets the activity's own handling instead of coming
     * back here.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            isEnabled = false
            try {
                onBackPressed()
            } finally {
                isEnabled = true
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bound to this fragment's lifecycle, so the callback is removed when the fragment is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(layoutId(), container, false)

    /**
     * By default the back press goes on to the activity, as if this fragment did not handle it.
     */
    open fun onBackPressed() {
        activity?.onBackPressed()
    }

    fun getAppComponent(): ApplicationComponent =
        (requireActivity().application as AndroidApplication).appComponent
}
