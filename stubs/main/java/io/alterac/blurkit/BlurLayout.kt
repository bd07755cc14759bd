// Stand-in for BlurKit's io.alterac.blurkit.BlurLayout, which no registry here serves. It is a
// plain FrameLayout with a translucent dark background and the members the activities call; it
// does not blur what lies behind it.
package io.alterac.blurkit

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout

class BlurLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    init {
        setBackgroundColor(Color.argb(0x99, 0, 0, 0))
    }

    // The overlay is static, so starting, pausing and locking have nothing to do; whether it shows
    // is decided by the view's visibility alone.
    fun startBlur() {
    }

    fun pauseBlur() {
    }

    fun lockView() {
    }

    fun unlockView() {
    }

    fun lockPosition() {
    }

    fun unlockPosition() {
    }
}
