/*
 * Shows the permission layout with its info button made visible, and forwards taps on the info and
 * enable buttons to the hosting context. The host is captured as the listener in onAttach and
 * cleared in onDetach, so a click that arrives while detached does nothing because of the safe
 * calls.
 */
package com.daltanor.cherry.ui.main.pair

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.button.MaterialButton
import com.daltanor.cherry.R
import com.daltanor.cherry.core.base.BaseFragment

class AddHeadsetFragment : BaseFragment() {
    interface AddHeadsetListener {
        fun onAddHeadsetClick()
        fun infoClick()
    }

    private var listener: AddHeadsetListener? = null

    companion object {
        fun newInstance(): AddHeadsetFragment = AddHeadsetFragment()
    }

    override fun layoutId(): Int = R.layout.fragment_permission

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<AppCompatImageView>(R.id.info_btn).visibility = View.VISIBLE
        requireView().findViewById<AppCompatImageView>(R.id.info_btn).setOnClickListener {
            listener?.infoClick()
        }

        requireView().findViewById<MaterialButton>(R.id.enable_btn).setOnClickListener { listener?.onAddHeadsetClick() }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The hosting context must implement AddHeadsetListener, or this cast throws
        // ClassCastException during attach.
        this.listener = context as AddHeadsetListener
    }

    override fun onDetach() {
        super.onDetach()
        this.listener = null
    }
}
