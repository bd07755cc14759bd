/*
 * Draws a horizontal row of count equal circles, colouring the first progress of them lime green
 * and the rest light gray. The circle radius is half the view height, neighbouring circles are 10
 * pixels apart, and the row is centred across the width. compute caches each centre's x: first
 * during construction, while the size is still zero, and again on every size change. Setting
 * progress only triggers a redraw.
 */
package com.daltanor.cherry.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.daltanor.cherry.R

class CircleIndicator(context: Context?, attrs: AttributeSet?) : View(context, attrs) {

    var paint = Paint()
    private var indicators: FloatArray? = null
    private val indicatorGap = 10
    /**
     * Read only from the ci_count attribute and never changed afterwards, so the cached array
     * keeps this length.
     */
    private var count = 0
    private var progressCount = 0

    init {
        context!!.obtainStyledAttributes(attrs, R.styleable.CircleIndicator).apply {
            count = getInt(R.styleable.CircleIndicator_ci_count, 0)
            progressCount = getInt(R.styleable.CircleIndicator_ci_progress, 0)
            compute()
            recycle()
        }
    }

    var progress: Int
        get() = progressCount
        set(progress) {
            progressCount = progress
            invalidate()
        }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        compute()
    }

    private fun compute() {
        indicators = FloatArray(count)
        val radius = height / 2
        // Example: height 20, width 200 and count 3 give radius 10 and a row width of 80, so the
        // centres are at 70, 100 and 130.
        var indicatorX = radius + (width - getDrawingWidth(radius)) / 2.toFloat()
        for (i in 0..(count - 1)) {
            indicators!![i] = indicatorX
            indicatorX += (2 * radius + indicatorGap).toFloat()
        }
    }


    private fun getDrawingWidth(radius: Int): Int {
        return if (count == 0) {
            0
        } else count * radius * 2 + (count - 1) * indicatorGap
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        var parentWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
        val parentHeight = View.MeasureSpec.getSize(heightMeasureSpec)

        // Height is used as given in every mode. Width stays as given only for EXACTLY and
        // otherwise falls to suggestedMinimumWidth.
        when (widthMode) {
            View.MeasureSpec.EXACTLY -> {
            }
            View.MeasureSpec.AT_MOST -> parentWidth = Math.min(suggestedMinimumWidth, parentWidth)
            else -> parentWidth = suggestedMinimumWidth
        }
        setMeasuredDimension(parentWidth, parentHeight)
    }

    override fun onDraw(canvas: Canvas?) {
        val radius = width / 2
        val indicatorY = height / 2
        paint.isAntiAlias = true

        for ((index, indicatorX) in indicators!!.withIndex()) {

            // With progress 2 and count 3, the first two circles are green and the third is gray.
            if(index<progressCount){
                paint.color = ContextCompat.getColor(context, R.color.colorLimeGreen)

            }else{
                paint.color = ContextCompat.getColor(context, R.color.colorLightGray)
            }
            // The radius equals half the height, so each circle touches the top and bottom edges.
            canvas?.drawCircle(indicatorX, indicatorY.toFloat(), indicatorY.toFloat(), paint)
        }

    }

}
