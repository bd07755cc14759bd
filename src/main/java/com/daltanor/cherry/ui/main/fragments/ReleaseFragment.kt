/*
 * Shows a full-screen dialog with release notes. newInstance sets the dialog style before the
 * fragment is shown, and onCreateView inflates the release layout. onViewCreated then makes the
 * toolbar close icon dismiss the dialog and fills the note text from
 * AppConstants.FIRMWARE_VERSION. An app bar offset listener re-tints the close icon as the bar
 * collapses or expands.
 */
package com.daltanor.cherry.ui.main.fragments

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.google.android.material.appbar.AppBarLayout
import com.daltanor.cherry.R
import com.daltanor.cherry.constants.AppConstants

class ReleaseFragment : DialogFragment() {

    companion object {

        /* @fun  newInstance
        *  @brief it is to create instance
        *  @return ReleaseFragment
        */
        fun newInstance(): ReleaseFragment {
            // setStyle is called here, before the dialog is created, so the style is in place when
            // the fragment is first shown.
            return ReleaseFragment().apply {
                setStyle(
                    DialogFragment.STYLE_NORMAL,
                    R.style.AppThemeFragment
                )
            }
        }
    }

    /* @fun  onCreateView
    *  @brief it is called to inflate currently window
    *  @return set view of releases window
    */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_release, container, false)
    }

    /* @fun  onViewCreated
    *  @brief it is called after viewcreated to set closed button and listeners
    */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The untinted icon set here is later replaced by the tinted copy the offset listener
        // builds.
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_close)
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            dismiss()
        }

        val releaseNote = requireView().findViewById<TextView>(R.id.tvReleaseNote)
        releaseNote.text = AppConstants.FIRMWARE_VERSION

        // This runs on every scroll step and loads a new close drawable each time.
        requireView().findViewById<AppBarLayout>(R.id.appBar).addOnOffsetChangedListener { appBarLayout, verticalOffset ->

            var drawable = ContextCompat.getDrawable(this.context!!, R.drawable.ic_close)

            // verticalOffset is 0 when the bar is fully expanded and grows negative as it
            // collapses. For example, with a scroll range of 200, an offset of -200 gives the dark
            // tint, 0 gives white, and -80 applies no filter in this call.
            val offset = Math.abs(verticalOffset)
            if (offset == appBarLayout.totalScrollRange) {
                drawable?.setColorFilter(ContextCompat.getColor(this.context!!, R.color.colorDarkJungleGreen), PorterDuff.Mode.SRC_ATOP)
            } else if (verticalOffset == 0) {
                drawable?.setColorFilter(ContextCompat.getColor(this.context!!, R.color.colorWhite), PorterDuff.Mode.SRC_ATOP)
            }

            requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(drawable)

        }

    }
}
