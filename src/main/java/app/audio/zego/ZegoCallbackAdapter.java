/*
 * Gives empty bodies to the player callbacks for pause, stop, resume, video, audio, buffering,
 * snapshot, progress, seek and load. Play start, end and error are left to the subclass:
 * ZegoAudioMixer overrides only those events, and the others are ignored.
 */
package app.audio.zego;

import android.graphics.Bitmap;

import com.zego.zegoavkit2.IZegoMediaPlayerWithIndexCallback;

public abstract class ZegoCallbackAdapter implements IZegoMediaPlayerWithIndexCallback {
    @Override
    public void onPlayPause(int i) {

    }

    @Override
    public void onPlayStop(int i) {

    }

    @Override
    public void onPlayResume(int i) {

    }

    @Override
    public void onVideoBegin(int i) {

    }

    @Override
    public void onAudioBegin(int i) {

    }

    @Override
    public void onBufferBegin(int i) {

    }

    @Override
    public void onBufferEnd(int i) {

    }

    @Override
    public void onSnapshot(Bitmap bitmap, int i) {

    }

    @Override
    public void onProcessInterval(long l, int i) {

    }

    @Override
    public void onSeekComplete(int i, long l, int i1) {

    }

    @Override
    public void onLoadComplete(int i) {

    }
}
