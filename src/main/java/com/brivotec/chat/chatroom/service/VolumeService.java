/*
 * Hands volume adjustments to the chat room instead of the media stream, using a media session
 * whose playback is marked as remote. onCreate builds the session, marks it playing, attaches the
 * volume provider and activates it. onDestroy releases it. Each up or down step reaches
 * onAdjustVolume, which forwards it to the open room's volume helper.
 */
package com.brivotec.chat.chatroom.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.media.VolumeProviderCompat;

import app.chatroom.main.presenter.FloatWindowManager;

public class VolumeService extends Service {

    public MediaSessionCompat mediaSession;

    @Override
    public IBinder onBind(Intent intent) {
        // With null returned, clients cannot bind, so the service only runs when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        // 参数1：上下文，参数2：TAG
        mediaSession = new MediaSessionCompat(this, "PlayerService");
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder();
        stateBuilder.setState(PlaybackStateCompat.STATE_PLAYING, 0L, 0f);
        mediaSession.setPlaybackState(stateBuilder.build());
        // Relative control with a maximum of 100 and a current value of 50: the provider only
        // receives a step direction, and neither number is read back in this class.
        VolumeProviderCompat mVolumeProvider = new VolumeProviderCompat(VolumeProviderCompat.VOLUME_CONTROL_RELATIVE,
                100, 50) {
            @Override
            public void onAdjustVolume(int direction) {
                // Only 1 (raise) and -1 (lower) are forwarded, and only while a room is open; any
                // other direction, including 0, is ignored.
                if (direction == -1 || direction == 1) {
                    if (FloatWindowManager.getInstance().hasRoom()) {
                        FloatWindowManager.getInstance().getRoomView().getVolumeViewHelper().show();
                        FloatWindowManager.getInstance().getRoomView().getVolumeViewHelper().adjustVolume(1 == direction);
                    }
                }
            }
        };
        mediaSession.setPlaybackToRemote(mVolumeProvider);
        mediaSession.setActive(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mediaSession.release();

    }
}
