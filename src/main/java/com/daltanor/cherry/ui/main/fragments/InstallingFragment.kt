/*
 * Dialog shown while installing. It inflates the installing layout and opens the release notes as
 * a child dialog from its button. It also sets the dotted progress circle's visibility as the
 * dialog resumes and pauses.
 */
package com.daltanor.cherry.ui.main.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.google.android.material.button.MaterialButton
import com.daltanor.cherry.R
import com.daltanor.cherry.views.CircularDottedProgress

class InstallingFragment : DialogFragment() {

    companion object {
        /**
         * setStyle has to run before the dialog is created, so the factory applies the app theme
         * with STYLE_NORMAL.
         */
        fun newInstance() = InstallingFragment().apply {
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
        return inflater.inflate(R.layout.fragment_installing, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ReleaseFragment goes on the child fragment manager, so it belongs to this dialog rather
        // than to the activity.
        requireView().findViewById<MaterialButton>(R.id.btReleaseNotes).setOnClickListener {
            ReleaseFragment.newInstance()
                .show(childFragmentManager, "")
        }
    }

    override fun onResume() {
        super.onResume()
        // On resume the circle is made visible only when it reports that it is not animating. On
        // pause it is hidden only when it reports that it is animating.
        if (!requireView().findViewById<CircularDottedProgress>(R.id.dottedCircle).isAnimating){
            requireView().findViewById<CircularDottedProgress>(R.id.dottedCircle).visibility = View.VISIBLE
        }
    }

    override fun onPause() {
        super.onPause()
        if (requireView().findViewById<CircularDottedProgress>(R.id.dottedCircle).isAnimating){
            requireView().findViewById<CircularDottedProgress>(R.id.dottedCircle).visibility = View.GONE
        }
    }
}
