// Stand-in for the audio effect engine's player (FMOD, a native sound engine, not in the first
// commit): plays a file and saves it with a voice effect. This stand-in has no effect DSP: a file
// plays and is saved as it was recorded, whatever the effect id.
package com.brivotec.audio.effect;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.brivotec.audio.effect.listener.OnAudioProcessListener;
import com.brivotec.audio.effect.listener.OnProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FmodAudioPlayer {
    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public MediaPlayer player;

    public FmodAudioPlayer(Context context) {
        this.context = context;
    }

    public void play(String path, int effectId, OnProgressListener listener) {
        stop();
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnCompletionListener(mp -> {
                listener.onProgress(mp.getDuration(), mp.getDuration());
                listener.onFinish();
            });
            mediaPlayer.prepare();
            mediaPlayer.start();
            player = mediaPlayer;
        } catch (Exception e) {
            mediaPlayer.release();
            listener.onFinish();
        }
    }

    public boolean isPlaying() {
        try {
            return player != null && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void setPause(boolean pause) {
        if (player == null) {
            return;
        }
        if (pause && player.isPlaying()) {
            player.pause();
        } else if (!pause) {
            player.start();
        }
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void save(String inputPath, int effectId, String outputPath, OnAudioProcessListener listener) {
        listener.onStart();
        new Thread(() -> {
            try (InputStream in = new FileInputStream(inputPath); OutputStream out = new FileOutputStream(new File(outputPath))) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                handler.post(() -> listener.onFinish(outputPath));
            } catch (Exception e) {
                handler.post(() -> listener.onError(e));
            }
        }).start();
    }
}
