/*
 * Decodes an audio status payload into an AudioStatus. Byte 0 is passed through as the volume, and
 * bytes 1 to 4 are codes, each mapped through its own when table. Any code not listed maps to the
 * off or default value of its enum. The class keeps no state, so the single Dagger instance can
 * serve any caller.
 */
package com.daltanor.cherry.core.mapper

import androidx.arch.core.util.Function
import com.daltanor.cherry.model.ANC_STATE
import com.daltanor.cherry.model.AUDIO_INPUT_SOURCE
import com.daltanor.cherry.model.AudioStatus
import com.daltanor.cherry.model.EQ_MODE
import com.daltanor.cherry.model.PLAYBACK_STATE
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AudioStatusMapper @Inject constructor(): Function<ByteArray, AudioStatus> {

    override fun apply(data: ByteArray): AudioStatus {
        var audioInputSource : AUDIO_INPUT_SOURCE
        var ancState : ANC_STATE
        var eqMode : EQ_MODE
        var playbackState : PLAYBACK_STATE

        // The master volume byte is passed through as a signed Byte with no masking, so a value
        // such as 0xC8 arrives as -56.
        val masterVolume = data[0]
        // Indexes 0 to 4 are read, so the array needs at least five bytes; a shorter one makes the
        // read throw ArrayIndexOutOfBoundsException.
        val audioSource = data[1].toInt()

        // toInt() keeps the sign, so a byte such as 0x82 becomes -126, matches no branch and
        // yields OFF.
        audioInputSource = when(audioSource) {
            0x00 -> AUDIO_INPUT_SOURCE.OFF
            0x01 -> AUDIO_INPUT_SOURCE.BLUETOOTH
            0x02 -> AUDIO_INPUT_SOURCE.AUX
            else -> AUDIO_INPUT_SOURCE.OFF
        }

        val ancMode = data[2].toInt()

        ancState = when(ancMode) {
            0x00 -> ANC_STATE.ANC_OFF
            0x01 -> ANC_STATE.ANC_ON
            0x02 -> ANC_STATE.LEAKTHROUGH_MODE_OFF
            0x03 -> ANC_STATE.LEAKTHROUGH_MODE_ON
            else -> ANC_STATE.ANC_OFF
        }

        val eqModeData = data[3].toInt()

        eqMode = when(eqModeData) {
            0x00 -> EQ_MODE.DEFAULT
            0x01 -> EQ_MODE.VOCAL
            0x02 -> EQ_MODE.ENHANCED_BASS
            0x03 -> EQ_MODE.AMPLIFIED
            0x04 -> EQ_MODE.ENHANCED_CLARITY
            else -> EQ_MODE.DEFAULT
        }

        val playbackStateData = data[4].toInt()

        playbackState = when(playbackStateData) {
            0x00 -> PLAYBACK_STATE.PAUSE_STOP
            0x01 -> PLAYBACK_STATE.PLAY
            else -> PLAYBACK_STATE.PAUSE_STOP
        }

        // The volume is widened to Int only here, so the sign is kept: -56 stays -56.
        return AudioStatus(masterVolume.toInt(), audioInputSource, ancState, eqMode, playbackState)
    }
}
