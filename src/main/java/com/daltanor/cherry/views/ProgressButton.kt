/*
 * Turns the button into a spinner while the inherited running flag is set and no morph is in
 * progress. On the first such draw it creates a red FadingCircle, bounds it to a square the height
 * of the button and starts it. On each such draw it then shows the spinner as the left compound
 * drawable, centres it with padding and removes the background.
 */
package com.daltanor.cherry.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.ProgressBar

import com.daltanor.cherry.views.circularprogress.FadingCircle

class ProgressButton(context: Context, attrs: AttributeSet?) : AnimatingButton(context, attrs) {

    private var mImageView: ImageView? = null
    private var mProg: ProgressBar? = null
    private var mCircleDrawable: FadingCircle? = null

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (!mIsMorphingInProgress && mIsRunning) {
            if (mCircleDrawable == null) {
                mCircleDrawable = FadingCircle()
                // Must follow creation, because it sets the bounds of the drawable just made.
                setupProgressBarBounds()
                mCircleDrawable!!.setColor(Color.RED)
                mCircleDrawable!!.start()
            }

            // shift the spinner to the horizontal centre of the button
            val iconPadding = width / 2 - height / 2
            setCompoundDrawables(mCircleDrawable, null, null, null)
            val padding = 0
            // Width 300 and height 100 give a left padding of 100, so the 100-wide spinner spans
            // 100 to 200 and is centred.
            setPadding(iconPadding, padding, padding, padding)
            background = null

        }
    }

    private fun setupProgressBarBounds() {
        val barHeight = height
        val img = measuredHeight

        mCircleDrawable!!.setBounds(0, 0, height, height)
    }

}
