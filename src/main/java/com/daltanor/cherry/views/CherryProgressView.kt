/*
 * Builds a circular progress widget by inflating a layout with one progress bar and two text views
 * into itself and keeping references to them. The two-argument constructor applies the XML
 * attributes once. The one-argument constructor leaves the layout's own values. setProgress runs
 * an inner Animation that writes each frame's value into both the bar and the percentage text, so
 * the two stay in step. The other setters each change one child directly.
 */
package com.daltanor.cherry.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.Transformation
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.daltanor.cherry.R

/**
 * Circular progress view with a percentage text and a status text
 */
class CherryProgressView : ConstraintLayout {
    /**
     * Null until findViews runs, and every later access uses !!, so findViews must run first, as
     * both constructors make sure it does.
     */
    private var mProgress: ProgressBar? = null
    private var mValue: TextView? = null
    private var mStatus: TextView? = null

    constructor(context: Context?) : super(context) {
        findViews()
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        findViews()
        // Runs after findViews because it writes the attribute values into the children found
        // there.
        initAttr(attrs)
    }

    private fun findViews() {
        inflate(context, R.layout.progress_circle_layout, this)
        mProgress = findViewById(R.id.progress)
        mValue = findViewById(R.id.tvProgress)
        mStatus = findViewById(R.id.tvStatus)
    }

    private fun initAttr(attrs: AttributeSet?) {
        context!!.obtainStyledAttributes(attrs, R.styleable.CherryProgressView)
            .apply {
                try {
                    val backgroundDrawable =
                        this.getDrawable(R.styleable.CherryProgressView_cpv_progressdrawable)
                    val progress =
                        this.getInt(R.styleable.CherryProgressView_cpv_progress, 0)
                    val statusTxt = this.getString(R.styleable.CherryProgressView_cpv_status_text)
                    // Both colours default to 0, the fully transparent colour int, so a text with
                    // no colour attribute is invisible.
                    val progressTxtColor =
                        this.getColor(R.styleable.CherryProgressView_cpv_progress_text_color, 0)
                    val statusTxtColor =
                        this.getColor(R.styleable.CherryProgressView_cpv_status_text_color, 0)
                    // Both visibilities default to 0, which equals View.VISIBLE, so the texts show
                    // unless the attribute says otherwise.
                    val statusVisibility =
                        this.getInt(R.styleable.CherryProgressView_cpv_status_visibility, 0)
                    val progressTxtVisibility =
                        this.getInt(R.styleable.CherryProgressView_cpv_progress_text_visibility, 0)

                    // A drawable replaces the bar's own only when the attribute is present;
                    // otherwise the layout's drawable stays.
                    backgroundDrawable?.let {
                        mProgress!!.progressDrawable = it
                    }

                    mProgress!!.progress = progress
                    mStatus!!.text = statusTxt
                    mValue!!.text = getPercentageText(progress)

                    mValue!!.setTextColor(progressTxtColor)
                    mStatus!!.setTextColor(statusTxtColor)

                    // Any other value, INVISIBLE included, becomes GONE, so a hidden status takes
                    // no space.
                    if (statusVisibility == View.VISIBLE) {
                        mStatus!!.visibility = View.VISIBLE
                    } else {
                        mStatus!!.visibility = View.GONE
                    }

                    // The status size depends on the percentage text: medium beside it, the larger
                    // Display1 style when the status is the only text shown.
                    if (progressTxtVisibility == View.VISIBLE) {
                        mValue!!.visibility = View.VISIBLE
                        mStatus!!.setTextAppearance(android.R.style.TextAppearance_Medium)
                    } else {
                        mValue!!.visibility = View.GONE
                        mStatus!!.setTextAppearance(android.R.style.TextAppearance_Material_Display1)
                    }


                } finally {
                    recycle()
                }
            }

    }

    /**
     * Formats the progress_txt string resource with the number as its argument, both for the
     * initial value and for every animation frame.
     */
    private fun getPercentageText(progress: Int): String {
        return resources.getString(R.string.progress_txt, progress)
    }


    /**
     * Starts from the bar's current progress, so a call made mid-animation continues from the
     * frame it reached, and always runs for 2000 ms whatever the distance.
     */
    fun setProgress(endProgress: Int) {
        val anim = ProgressBarAnimation(
            mProgress,
            mValue,
            mProgress!!.progress,
            endProgress
        )
        anim.duration = 2000
        anim.interpolator = LinearInterpolator()
        mProgress!!.startAnimation(anim)

    }

    fun setStatusText(statusTxt: String) {
        mStatus!!.text = statusTxt
    }

    fun setProgressDrawable(backgroundDrawable: Drawable) {
        mProgress!!.progressDrawable = backgroundDrawable
    }

    fun setProgressTextColor(progressTxtColor: Int) {
        // Takes a colour resource id and resolves it through ContextCompat, unlike the attribute
        // path, which reads a colour value.
        mValue!!.setTextColor(ContextCompat.getColor(context, progressTxtColor))
    }

    fun setStatusTextColor(statusTxtColor: Int) {
        mStatus!!.setTextColor(ContextCompat.getColor(context, statusTxtColor))
    }

    fun setProgressTextVisibility(progressTxtVisibility: Int) {
        // Passes the value straight through, so INVISIBLE keeps its space here, unlike the
        // attribute path.
        mValue!!.visibility = progressTxtVisibility
    }

    fun setStatusTextVisibility(statusVisibility: Int) {
        mStatus!!.visibility = statusVisibility
    }

    inner class ProgressBarAnimation(
        private val progressBar: ProgressBar?,
        private val text: TextView?,
        private val from: Int,
        private val to: Int
    ) :
        Animation() {

        override fun applyTransformation(
            interpolatedTime: Float,
            t: Transformation
        ) {
            super.applyTransformation(interpolatedTime, t)
            // Linear blend of the two ends: from 20 to 80 at interpolatedTime 0.5 gives 50, and
            // toInt truncates, so 49.9 is shown as 49.
            val value = from + (to - from) * interpolatedTime
            progressBar!!.progress = value.toInt()
            text!!.text = getPercentageText(value.toInt())
        }
    }

}
