package com.daltanor.cherry.views

import android.graphics.drawable.GradientDrawable

/**
 * Wraps a GradientDrawable so its fill colour, corner radius, stroke colour and stroke width can be
 * set one at a time. The setters are public so ObjectAnimator can drive them by the property names
 * "color", "cornerRadius", "strokeColor" and "strokeWidth".
 */
class StrokeGradient(val gradientDrawable: GradientDrawable) {

    // GradientDrawable takes stroke width and colour together, so both are kept here.
    private var mStrokeWidth: Int = 0
    private var mStrokeColor: Int = 0

    fun setColor(color: Int) {
        gradientDrawable.setColor(color)
    }

    fun setCornerRadius(cornerRadius: Float) {
        gradientDrawable.cornerRadius = cornerRadius
    }

    fun setStrokeColor(strokeColor: Int) {
        mStrokeColor = strokeColor
        gradientDrawable.setStroke(mStrokeWidth, strokeColor)
    }

    fun setStrokeWidth(strokeWidth: Int) {
        mStrokeWidth = strokeWidth
        gradientDrawable.setStroke(strokeWidth, mStrokeColor)
    }
}
