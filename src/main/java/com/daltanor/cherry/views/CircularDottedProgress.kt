/*
 * Shows a busy indicator: a ring of dots drawn around the view centre while an ObjectAnimator
 * spins the whole view through 360 degrees every 2000 ms, linearly and without end. Attaching the
 * view or setting it VISIBLE restarts the spin. Detaching it or setting any other visibility
 * cancels it. Dot count, colour, dot size and ring radius come from attributes, and only the
 * colour can be changed later.
 */
package com.daltanor.cherry.views

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

import androidx.annotation.ColorInt

import com.daltanor.cherry.R

class CircularDottedProgress(context: Context?, attrs: AttributeSet?) : View(context, attrs) {

    private val progressPaint = Paint()
    private lateinit var objectAnimator: ObjectAnimator
    /**
     * init replaces these values. The attribute defaults differ from them: the ring radius becomes
     * 10 px, not 50.
     */
    private var dotCount = 7
    private var dotColor = Color.GREEN
    private var dotRadius = 10
    private var radius = 50

    init {

        objectAnimator = ObjectAnimator.ofFloat(this, View.ROTATION, 0f, 360f)
        objectAnimator.duration = 2000
        objectAnimator.interpolator = LinearInterpolator()
        objectAnimator.repeatCount = ObjectAnimator.INFINITE

        context!!.obtainStyledAttributes(attrs, R.styleable.CircularDottedProgress).apply {
            dotCount = getInt(R.styleable.CircularDottedProgress_cdp_dot_count, 7)
            // With no attribute the dots are transparent until setDotColor is called.
            dotColor = getInt(R.styleable.CircularDottedProgress_cdp_dot_color, Color.TRANSPARENT)
            dotRadius = getDimensionPixelSize(R.styleable.CircularDottedProgress_cdp_dot_radius, 10)
            radius = getDimensionPixelSize(R.styleable.CircularDottedProgress_cdp_radius, 10)
            recycle()


        }
        progressPaint.isAntiAlias = true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnimation()
    }

    override fun onDetachedFromWindow() {
        cancelAnimation()
        super.onDetachedFromWindow()
    }

    private fun startAnimation() {
        // Cancelling first means every start begins a fresh run.
        cancelAnimation()
        objectAnimator.start()
    }

    private fun cancelAnimation() {
        try {
            objectAnimator.cancel()
        } catch (e: Exception) {
            // ignored
        }

    }

    val isAnimating: Boolean
        get() = objectAnimator.isRunning

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            startAnimation()
        } else {
            cancelAnimation()
        }

    }

    fun setDotColor(@ColorInt color: Int) {
        dotColor = color
        invalidate()
    }


    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Moves the origin to the centre so the dot coordinates are relative to the point the view
        // rotates about.
        canvas?.translate((width / 2).toFloat(), (height / 2).toFloat())
        progressPaint.color = dotColor
        createDotInCircle(canvas, progressPaint)
    }

    private fun createDotInCircle(canvas: Canvas?, progressPaint: Paint) {
        val dotN = dotCount
        // Integer step: 7 dots give 51 degrees, placing the dots from 0 to 306 degrees and leaving
        // a 54-degree gap before the first one.
        val centerAngle = 360 / dotN

        for (i in 0 until dotN) {
            val centerX = radius * Math.cos((centerAngle * i) * (Math.PI / 180.0))
            val centerY = radius * Math.sin((centerAngle * i) * (Math.PI / 180.0))
            canvas?.drawCircle(centerX.toFloat(), centerY.toFloat(), dotRadius.toFloat(), progressPaint)
        }

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The size comes only from View's default measuring, so the layout must allow radius plus
        // dotRadius around the centre for the dots to stay inside.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val supportRadius = radius + dotRadius
    }

}
