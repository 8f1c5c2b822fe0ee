/*
 * Stand-in for the ad SDK's device helpers: l gives the media volume.
 */
package com.kwad.sdk.utils;

import android.content.Context;
import android.media.AudioManager;

public class ai {
    public static int l(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audio == null ? 0 : audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }
}
