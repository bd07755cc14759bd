/*
 * A button that morphs between two shapes by animating its layout size and a shared gradient
 * background. startAnimation shrinks it to a square whose sides equal its height. It rounds the
 * corners, thins the outline and fades the fill, then shows a spinning FadingCircle. stopAnimation
 * widens it to a fixed width, brings the corners back to 10, turns the fill lime green and sets
 * the text. Both methods go through mState, so a call made while a morph is running is ignored.
 */
package com.daltanor.cherry.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.daltanor.cherry.R
import com.daltanor.cherry.views.circularprogress.FadingCircle

open class AnimatingButton (context: Context, attrs: AttributeSet? = null) : AppCompatButton(context, attrs) {



    /**
     * A new set is assigned on every start or stop call, so it is initialised only once one of
     * them has run.
     */
    private lateinit var mMorphingAnimatorSet: AnimatorSet
    private lateinit var mGradientDrawable: StrokeGradient

    /**
     * True from the start of a morph until its end listener fires; it is protected so subclasses
     * can read it.
     */
    protected var mIsMorphingInProgress: Boolean = false
    /**
     * Set to true at the end of either morph and never reset in this class.
     */
    protected var mIsRunning = false
    private var mCircleDrawable: FadingCircle? = null
    /**
     * PROGRESS while a morph animates, IDLE otherwise; it starts as IDLE in init.
     */
    private var mState: State? = null

    private enum class State {
        PROGRESS, IDLE
    }

    init {

        // This must run before any animation, because setup assigns the lateinit mGradientDrawable
        // that both morphs animate.
        setup()
        mState = State.IDLE
    }

    /**
     * If button is in idle state, starts the animation.  Otherwise does nothing.
     */
    fun startAnimation() {

        if (mState !== State.IDLE) {
            return
        }

        val initialWidth = width
        val initialHeight = height

        mState = State.PROGRESS
        mIsMorphingInProgress = true
        text = null
        isClickable = false

        // The target width is the current height, so the button ends square; for example, 600×120
        // becomes 120×120.
        val finalWidth = height

        // ObjectAnimator finds setCornerRadius on StrokeGradient by the property name, so the name
        // must match that setter.
        val cornerAnimation = PropertyValuesHolder.ofFloat("cornerRadius", 0f, 1000f)
        val cornerAnimator = ObjectAnimator.ofPropertyValuesHolder(mGradientDrawable, cornerAnimation)

        val widthAnimation = ValueAnimator.ofInt(initialWidth, finalWidth)
        widthAnimation.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                val newWidth = valueAnimator.animatedValue as Int
                // Reassigning the layout params each frame makes the view lay out again at the new
                // size.
                val layoutParams = layoutParams
                layoutParams.width = newWidth
                setLayoutParams(layoutParams)
            }
        })

        // Height is animated towards the same target as width, which keeps the square.
        val heightAnimation = ValueAnimator.ofInt(initialHeight, finalWidth)
        heightAnimation.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                val newHeight = valueAnimator.animatedValue as Int
                val layoutParams = layoutParams
                layoutParams.height = newHeight
                setLayoutParams(layoutParams)
            }
        })

        val strokeWidthAnimator = ObjectAnimator.ofInt(mGradientDrawable, "strokeWidth", 1, 0)

        // This targets the inner GradientDrawable set as background, animating its fill from white
        // to transparent. ArgbEvaluator blends the channels instead of interpolating the raw
        // integers.
        val colorAnimator = ObjectAnimator.ofInt(background, "color", ContextCompat.getColor(context, R.color.colorWhite), ContextCompat.getColor(context, R.color.colorTransparent))
        colorAnimator.setEvaluator(ArgbEvaluator())

        mMorphingAnimatorSet = AnimatorSet()
        // On an AnimatorSet, this duration overrides the duration of every child animator.
        mMorphingAnimatorSet.duration = 200
        mMorphingAnimatorSet.playTogether(strokeWidthAnimator, cornerAnimator, colorAnimator,  heightAnimation , widthAnimation)
        mMorphingAnimatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                mIsMorphingInProgress = false
                mIsRunning = true
                alpha = 1.0f
                mState = State.IDLE
                isClickable = true
                // The spinner is attached only after the morph ends, once clicks are enabled
                // again.
                setAnimatedButton()
            }
        })
        mMorphingAnimatorSet.start()
    }
    fun stopAnimation() {

        // stop only works from IDLE, and startAnimation returns to IDLE at its end, so stop can
        // follow a finished start.
        if (mState !== State.IDLE) {
            return
        }

        val initialWidth = width
        val initialHeight = height

        mState = State.PROGRESS
        mIsMorphingInProgress = true
        // This removes the FadingCircle that setAnimatedButton placed as the left drawable.
        this.setCompoundDrawables(null, null, null, null)
        isClickable = false

        // The width is in pixels, because it is written straight into layoutParams.width.
        val finalWidth = 300

        val cornerAnimation = PropertyValuesHolder.ofFloat("cornerRadius", 1000f, 10f)
        val colorAnimation = PropertyValuesHolder.ofInt("color", resources.getColor(R.color.colorWhite),resources.getColor(R.color.colorLimeGreen) )
        val cornerAnimator = ObjectAnimator.ofPropertyValuesHolder(mGradientDrawable, cornerAnimation)
        val colorAnimator = ObjectAnimator.ofPropertyValuesHolder(mGradientDrawable, colorAnimation)
        colorAnimator.setEvaluator(ArgbEvaluator())


        val widthAnimation = ValueAnimator.ofInt(initialWidth, finalWidth)
        widthAnimation.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                val newWidth = valueAnimator.animatedValue as Int
                val layoutParams = layoutParams
                layoutParams.width = newWidth
                setLayoutParams(layoutParams)
            }
        })

        // Start and end are equal, so each frame re-applies the current height while only the
        // width changes.
        val heightAnimation = ValueAnimator.ofInt(initialHeight, initialHeight)
        heightAnimation.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                val newHeight = valueAnimator.animatedValue as Int
                val layoutParams = layoutParams
                layoutParams.height = newHeight
                setLayoutParams(layoutParams)
            }
        })

        mMorphingAnimatorSet = AnimatorSet()
        mMorphingAnimatorSet.duration = 300
        // Here the colour goes through StrokeGradient's setColor, unlike startAnimation, which
        // targets the background drawable directly.
        mMorphingAnimatorSet.playTogether(cornerAnimator, widthAnimation, heightAnimation, colorAnimator)
        mMorphingAnimatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                mIsMorphingInProgress = false
                mIsRunning = true
                mState = State.IDLE
                isClickable = true
                this@AnimatingButton.text = "update"
                this@AnimatingButton.setTextColor(ContextCompat.getColor(context, R.color.colorWhite))

            }
        })
        mMorphingAnimatorSet.start()
    }

    private fun setup() {

        mGradientDrawable = createDrawable(ContextCompat.getColor(context, R.color.colorWhite), ContextCompat.getColor(context, R.color.colorLimeGreen), 10f, 4)
        // The background is the GradientDrawable held inside mGradientDrawable, the same object
        // the morph animators reach.
        background = mGradientDrawable.gradientDrawable
    }
    /**
     * This wraps a fresh rectangular GradientDrawable; setup calls it with a white fill, a
     * lime-green stroke, a radius of 10 and a stroke width of 4.
     */
    private fun createDrawable(color: Int, colorStroke: Int, cornerRadius: Float, strokeWidth: Int): StrokeGradient {

        val straightGradient = StrokeGradient(GradientDrawable())
        straightGradient.gradientDrawable.shape = GradientDrawable.RECTANGLE

        straightGradient.setColor(color)
        straightGradient.setCornerRadius(cornerRadius)
        straightGradient.setStrokeColor(colorStroke)
        straightGradient.setStrokeWidth(strokeWidth)
        return straightGradient
    }

    private fun setAnimatedButton() {
        // The circle is created and started only once; later calls reuse the running instance and
        // only reattach it.
        if (mCircleDrawable == null) {
            mCircleDrawable = FadingCircle()
            setupProgressBarBounds()
            mCircleDrawable!!.setColor(ContextCompat.getColor(context, R.color.colorLimeGreen))
            mCircleDrawable!!.start()
        }

        // Padding pushes the left drawable towards the centre; for example, width 600 and height
        // 120 give 300 − 60 = 240.
        val horizontalPadding = width / 2 - height / 2
        setCompoundDrawables(mCircleDrawable, null, null, null)
        setPadding(horizontalPadding, 0, 0, 0)
    }

    private fun setupProgressBarBounds() {
        val progressBarLeftBound = height
        val progressBarWidth = measuredHeight
        //both bounds are equals since view is squared
        mCircleDrawable!!.setBounds(0, 0, height, height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }
}
