package com.zenrolio.utils;

import android.content.Context;
import android.media.AudioManager;

public class AudioUtil {

    /** Moves the media volume one step up or down, with the system's volume panel if showUi. */
    public static void adjustVolume(Context context, boolean raise, boolean showUi) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                raise ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER,
                showUi ? AudioManager.FLAG_SHOW_UI : 0);
    }
}
