package com.daltanor.cherry.views.circularprogress

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.animation.LinearInterpolator

/**
 * Spinner drawable: a ring of dots inside the bounds, where the dots light up one after another
 * and fade out behind the lit one.
 */
class FadingCircle : Drawable(), Animatable {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.WHITE
    }

    private var drawableAlpha = 255

    // Position of the lit dot, from 0 up to DOT_COUNT; the fraction lets the fade run smoothly.
    private var phase = 0f

    private val animator = ValueAnimator.ofFloat(0f, DOT_COUNT.toFloat()).apply {
        duration = DURATION
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener {
            phase = it.animatedValue as Float
            invalidateSelf()
        }
    }

    fun setColor(color: Int) {
        paint.color = color
        invalidateSelf()
    }

    override fun start() {
        if (!animator.isStarted) {
            animator.start()
        }
    }

    override fun stop() {
        animator.cancel()
    }

    override fun isRunning(): Boolean = animator.isRunning

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        val size = Math.min(bounds.width(), bounds.height())
        if (size <= 0) {
            return
        }
        val dotRadius = size / 12f
        val ringRadius = size / 2f - dotRadius
        val baseAlpha = paint.alpha
        canvas.save()
        canvas.translate(bounds.exactCenterX(), bounds.exactCenterY())
        for (i in 0 until DOT_COUNT) {
            // Steps the dot lags behind the lit one: 0 is fully lit, larger values are dimmer.
            val lag = ((phase - i) % DOT_COUNT + DOT_COUNT) % DOT_COUNT
            val fade = 1f - lag / DOT_COUNT
            paint.alpha = (baseAlpha * fade * drawableAlpha / 255).toInt()
            canvas.drawCircle(0f, -ringRadius, dotRadius, paint)
            canvas.rotate(360f / DOT_COUNT)
        }
        canvas.restore()
        paint.alpha = baseAlpha
    }

    override fun setAlpha(alpha: Int) {
        drawableAlpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    companion object {
        private const val DOT_COUNT = 12
        private const val DURATION = 1200L
    }
}
