/*
 * Audio status snapshot in which only eqMode is var, so it can change in place.
 */
package com.daltanor.cherry.model

data class AudioStatus(
    val masterVolume: Int,
    val inputSource: AUDIO_INPUT_SOURCE,
    val ancState: ANC_STATE,
    var eqMode: EQ_MODE,
    val playbackState: PLAYBACK_STATE
)
