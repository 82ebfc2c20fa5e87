// Stand-in for the cocos engine's audio focus manager.
package org.cocos2dx.lib;

import android.content.Context;
import android.media.AudioManager;

public class Cocos2dxAudioFocusManager {
    /** Gives up the audio focus that the listener holds. */
    public static void b(AudioManager.OnAudioFocusChangeListener listener) {
        if (Cocos2dxActivity.B != null) {
            AudioManager audioManager = (AudioManager) Cocos2dxActivity.B.getSystemService(Context.AUDIO_SERVICE);
            audioManager.abandonAudioFocus(listener);
        }
    }
}
