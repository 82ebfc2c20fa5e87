// Stand-in for the cocos runtime's phone state watcher (com.cocos.game.utils.CustomPhoneStateUtil): it
// listens for the phone's calls in the game's activity (and is paused with it) and keeps whether a call
// is on, when the engine would pause the game's sound; its audio focus listener gives nothing up.
package com.cocos.game.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

public class CustomPhoneStateUtil extends BroadcastReceiver {
    public boolean paused;
    public boolean inCall;
    public final AudioManager.OnAudioFocusChangeListener audioFocusListener = focusChange -> { };

    public CustomPhoneStateUtil(Activity activity) {
        activity.registerReceiver(this, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        inCall = !TelephonyManager.EXTRA_STATE_IDLE.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE));
    }
}
