/*
 * Non-cancelable dialog that asks for Bluetooth, a permission or GPS. Its title, message, button
 * text and mode come from the arguments. The main button hands the current mode back to the host
 * through OnButtonClick, and the info icon calls infoClick. Both do nothing until setClickListener
 * is called. A ripple animation runs while the dialog is resumed and stops on pause.
 * setTextContent lets the host switch the dialog to another mode in place.
 */
package com.daltanor.cherry.ui.main.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import com.daltanor.cherry.R
import com.daltanor.cherry.views.RippleBackground

class PermissionFragment : DialogFragment() {

    /**
     * This is the value buttonClick reports. onViewCreated replaces it from the arguments and
     * setTextContent can change it, so the BLUETOOTH default holds only before the view exists.
     */
    private var mode: Int = Companion.BLUETOOTH
    /**
     * Assigned in onViewCreated. Reading these lateinit views earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var title: TextView
    lateinit var button: Button
    lateinit var message: TextView

    private var listener: OnButtonClick? = null

    fun setClickListener(listener: OnButtonClick) {
        this.listener = listener
    }

    companion object {
        const val TITLE = "Title"
        const val MESSAGE = "Message"
        const val BUTTON_TXT = "BtnTxt"
        const val MODE = "Mode"
        const val BLUETOOTH = 1
        const val PERMISSION = 2
        const val GPS = 3

        /**
         * This is the only place the arguments are filled. onViewCreated reads them with
         * requireArguments, which throws for a fragment built without this factory.
         */
        fun newInstance(title: String, message: String, btnTxt: String, mode: Int, themeId: Int) =
            PermissionFragment().apply {
                setStyle(
                    STYLE_NORMAL,
                    themeId
                )
                val bundle = Bundle()
                bundle.putString(TITLE, title)
                bundle.putString(MESSAGE, message)
                bundle.putString(BUTTON_TXT, btnTxt)
                bundle.putInt(MODE, mode)
                arguments = bundle
            }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val dialog = super.onCreateDialog(savedInstanceState)
        // Removes the window's title bar. requestFeature must run before the window content is
        // set, which is why it is called here before the view is attached.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_permission, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back press and outside taps no longer dismiss the dialog, so the host must close it.
        isCancelable = false
        title = view.findViewById(R.id.title)
        button = view.findViewById(R.id.enable_btn)
        message = view.findViewById(R.id.message)
        requireView().findViewById<RippleBackground>(R.id.ripple).visibility = View.VISIBLE
        requireView().findViewById<AppCompatImageView>(R.id.main_image).alpha = 0.2f
        requireView().findViewById<AppCompatImageView>(R.id.info_btn).visibility = View.VISIBLE

        title.text = requireArguments().getString(TITLE)
        message.text = requireArguments().getString(MESSAGE)
        button.text = requireArguments().getString(BUTTON_TXT)
        mode = requireArguments().getInt(MODE)

        button.setOnClickListener {
            listener?.buttonClick(mode)
        }

        requireView().findViewById<AppCompatImageView>(R.id.info_btn)
            .setOnClickListener {
                listener?.infoClick()
            }
    }

    override fun onResume() {
        super.onResume()
        // The running checks keep start and stop from being issued when the ripple is already in
        // that state.
        if (!requireView().findViewById<RippleBackground>(R.id.ripple).isRippleAnimationRunning){
            requireView().findViewById<RippleBackground>(R.id.ripple).startRippleAnimation()
        }
    }

    override fun onPause() {
        super.onPause()
        if (requireView().findViewById<RippleBackground>(R.id.ripple).isRippleAnimationRunning){
            requireView().findViewById<RippleBackground>(R.id.ripple).stopRippleAnimation()
        }
    }

    /**
     * Call only after onViewCreated, because it writes the lateinit views. It changes the shown
     * texts and the mode the next click reports, but not the arguments, so a recreated fragment
     * shows the original values again.
     */
    fun setTextContent(titleTxt: String, messageTxt: String, buttonTxt: String, modeType: Int) {
        title.text = titleTxt
        message.text = messageTxt
        button.text = buttonTxt
        mode = modeType
    }

    interface OnButtonClick {
        fun buttonClick(mode: Int)
        fun infoClick()
    }
}
