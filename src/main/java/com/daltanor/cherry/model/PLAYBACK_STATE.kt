/*
 * Pairs the two playback states with integer codes; pause and stop share code 0.
 */
package com.daltanor.cherry.model

enum class PLAYBACK_STATE(val value: Int) {
    PAUSE_STOP(0),
    PLAY(1)
}
