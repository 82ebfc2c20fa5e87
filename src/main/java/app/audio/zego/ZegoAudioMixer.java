/*
 * Adapts a single ZegoMediaPlayer to the AudioMixing contract and relays its events to an
 * AudioMixingListener. The constructor registers this object as the player's event callback, so
 * onPlayStart, onPlayEnd and onPlayError arrive here. onPlayStart applies any position stored by
 * setPosition as a seek. Every AudioMixing call logs, acts on the player if it still exists, and
 * returns 0. After release the player is null and all player calls become no-ops.
 */
package app.audio.zego;

import android.util.Log;

import com.zego.zegoavkit2.ZegoMediaPlayer;

import app.audio.mixing.AudioMixing;
import app.audio.mixing.AudioMixingListener;

public class ZegoAudioMixer extends ZegoCallbackAdapter implements AudioMixing {

    private static final String TAG = "ZegoAudioMixing";

    public ZegoMediaPlayer player;
    public final AudioMixingListener listener;
    /**
     * Pending seek target. start clears it, so only a setPosition made after start and before
     * onPlayStart is applied; 0 means no seek.
     */
    public int position;

    public ZegoAudioMixer(AudioMixingListener listener) {
        this.listener = listener;
        this.player = new ZegoMediaPlayer();
        this.player.init(1, 0) ;
        // This registration routes player events to the overrides at the end of this class.
        this.player.setEventWithIndexCallback(this);
    }

    @Override
    public int setVolume(int volume) {
        Log.e(TAG, "adjustAudioMixingVolume: " + volume);
        if (null != this.player) {
            this.player.setVolume(volume);
        }

        return 0;
    }

    @Override
    public int getPosition() {
        int pos = 0;
        if (this.player != null) {
            // The player's long value is narrowed to int; after release this returns 0.
            pos = (int) player.getCurrentDuration();
        }

        Log.e(TAG, "getAudioMixingCurrentPosition: " + pos);
        return pos;
    }

    @Override
    public int setPosition(int pos) {
        Log.e(TAG, "setAudioMixingPosition: " + pos);
        // applied as a seek once playback starts
        this.position = pos;
        return 0;
    }

    @Override
    public int pause() {
        Log.e(TAG, "pauseAudioMixing >>> ");
        if (null != this.player) {
            this.player.pause();
        }

        return 0;
    }

    @Override
    public int stop() {
        Log.e(TAG, "stopAudioMixing >>> ");
        if (null != this.player) {
            this.player.stop();
        }

        return 0;
    }

    @Override
    public int resume() {
        Log.e(TAG, "resumeAudioMixing >>> ");
        if (null != this.player) {
            this.player.resume();
        }

        return 0;
    }

    @Override
    public int start(String content, boolean loopback, boolean replace, int cycle) {
        Log.e(TAG, String.format("startPlay path: %s", content));
        this.position = 0;
        if (null != this.player) {
            // Stopping first replaces any current track instead of overlapping it.
            this.player.stop();
            try {
                this.player.start(content, loopback);
            } catch (Exception e) {
                if (null != this.listener) {
                    this.listener.onPlayError();
                }
            }
        }

        return 0;
    }

    public void setPlayerType(int type) {
        Log.e(TAG, "switchPlayerType: " + type);
        if (null != this.player) {
            this.player.setPlayerType(type);
        }
    }

    /**
     * Stops, uninitialises and drops the player; the null check makes a second release do nothing.
     */
    public void release() {
        if (null != this.player) {
            this.stop();
            this.player.uninit();
            this.player = null;
        }
    }

    @Override
    public void onPlayEnd(int i) {
        Log.e(TAG, "onPlayEnd >>> ");
        if (null != this.listener) {
            this.listener.onPlayEnd();
        }
    }

    @Override
    public void onPlayError(int i, int i1) {
        Log.e(TAG, "onPlayError >>> ");
        if (null != this.listener) {
            this.listener.onPlayError();
        }
    }

    @Override
    public void onPlayStart(int i) {
        Log.e(TAG, "onPlayStart >>> " + this.position);
        // Example: setPosition(15000) after start stores 15000, and when playback begins the
        // player seeks there; with 0 playback runs from the beginning.
        if (this.position > 0) {
            if (null != this.player) {
                this.player.seekTo(this.position);
                Log.e(TAG, "Seek to position >> : " + this.position);
            }
        }
    }
}
