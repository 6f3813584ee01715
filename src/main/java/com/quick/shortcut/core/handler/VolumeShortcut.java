/*
 * Shows the system volume panel for media audio without changing the level, since ADJUST_SAME with
 * FLAG_SHOW_UI only brings up the UI. The option string is ignored and the result is always true.
 */
package com.quick.shortcut.core.handler;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

public class VolumeShortcut implements ShortcutAction {
    private AudioManager audioManager;

    public VolumeShortcut(Activity activity) {
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public boolean handle(Activity activity, String optStr) {
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
        return true;
    }
}
