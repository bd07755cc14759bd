/*
 * Non-cancelable dialog shown after a reconnection is cancelled. It reuses the permission layout,
 * replaces its texts from string resources and reveals the add-controller button. Its three
 * buttons forward to the host's OnButtonClick for reconnecting, adding a new controller and
 * showing info.
 */
package com.daltanor.cherry.ui.main.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import com.google.android.material.button.MaterialButton
import com.daltanor.cherry.R

class ReconnectionFragment : DialogFragment() {

    private var listener: OnButtonClick? = null

    fun setClickListener(listener: OnButtonClick) {
        this.listener = listener
    }

    companion object {
        fun newInstance() = ReconnectionFragment().apply {
            // Set in the factory so back press and outside taps cannot dismiss the dialog. Only
            // the reconnect button closes it from inside.
            isCancelable = false
            setStyle(
                STYLE_NORMAL,
                R.style.AppTheme
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reuses the permission layout, so every id looked up below must exist there.
        return inflater.inflate(R.layout.fragment_permission, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<AppCompatTextView>(R.id.title).text = getString(R.string.reconnection_cancelled)
        requireView().findViewById<TextView>(R.id.message).text = getString(R.string.reconnection_msg)
        requireView().findViewById<MaterialButton>(R.id.enable_btn).text = getString(R.string.reconnect)
        requireView().findViewById<MaterialButton>(R.id.add_controller_btn).visibility = View.VISIBLE
        requireView().findViewById<AppCompatImageView>(R.id.info_btn).visibility = View.VISIBLE
        requireView().findViewById<AppCompatImageView>(R.id.main_image).alpha = 0.2f

        requireView().findViewById<MaterialButton>(R.id.enable_btn).setOnClickListener {
            // Dismisses before calling back, so the dialog closes even when no listener is set.
            dismiss()
            listener?.reconnect()
        }

        requireView().findViewById<MaterialButton>(R.id.add_controller_btn).setOnClickListener {
            // Unlike reconnect, this leaves the dialog open and lets the host decide whether to
            // close it.
            listener?.addNewController()
        }

        requireView().findViewById<AppCompatImageView>(R.id.info_btn).setOnClickListener {
            listener?.infoClick()
        }
    }

    interface OnButtonClick {
        fun reconnect()
        fun addNewController()
        fun infoClick()
    }
}
