/*
 * Voice-message bubble that plays a file through the shared ChatAudioPlayer. setAudio stores the
 * path and duration and resets the UI. A tap either pauses or calls togglePlay, which starts or
 * resumes playback and registers a listener; that listener routes state names through handleState
 * to update the countdown, visualizer, icon and buffering indicator. palying becomes true only
 * when a "start" state arrives. paused is set by a "pause" state and cleared on resume or reset.
 */
package com.brivotec.chat.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivotec.p2p.message.R;
import com.brivotec.ui.widgets.VisualizerView;

import app.audio.player2.ChatAudioPlayer;
import app.audio.player2.ChatAudioStateListener;
import app.audio.player2.PlaybackState;

import java.util.Locale;

public class AudioMessageLayout extends FrameLayout {

    public View contentView;

    public TextView durationText;
    public ImageView controlButton;
    public VisualizerView visualizer;
    public View stateWrapper;

    /**
     * Set only by setAudio; togglePlay and the listener's getPath read it.
     */
    public String filePath;

    /**
     * Total length used for the countdown text and the visualizer bar count; progress states
     * report their own position and total separately.
     */
    public long duration;

    public boolean paused;
    public boolean palying;
    /**
     * Last state received by the listener, returned from its getState.
     */
    public PlaybackState playState;

    public AudioMessageLayout(@NonNull Context context) {
        super(context);
        initViews();
    }

    public AudioMessageLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AudioMessageLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        // Inflated without a parent and then added, so the child gets this FrameLayout's default
        // layout params.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.audio_message_layout, null, false);
        durationText = contentView.findViewById(R.id.tv_duration);
        controlButton = contentView.findViewById(R.id.control_button);
        visualizer = contentView.findViewById(R.id.vv_audio_visual);
        stateWrapper = contentView.findViewById(R.id.state_wrapper);
        addView(contentView);
    }

    public boolean isPlaying() {
        return palying;
    }

    public final void updateProgress(final int currentPosition, int totalDuration) {
        if (totalDuration == 0) {
            durationText.setText("00:00");
            return;
        }
        // Shows the remaining time scaled to the stored duration. Position 3 of 10 with a duration
        // of 10 leaves 0.7, so "00:07" appears. A zero total or a remainder of zero or less shows
        // "00:00".
        float left = 1.0f - 1.0f * currentPosition / totalDuration;
        String text = left > 0 ? formatTime(left * duration) : "00:00";
        durationText.setText(text);
    }

    public static String formatTime(float time) {
        Log.e("", "### formatTime source :" + time);
        // Rounds to whole seconds, then splits into hours, minutes and seconds. 3725 gives
        // "1:02:05", while 59.6 rounds to 60 and gives "01:00".
        int seconds = Math.round(time);
        int min = (seconds / 60);
        int left = seconds % 60;
        int hour = min / 60;
        min = min % 60;

        if (hour > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hour, min, left);
        } else {
            return String.format(Locale.US, "%02d:%02d", min, left);
        }
    }

    public final void pausePlayback() {
        showPausedState();
        ChatAudioPlayer.getInstance().pausePlayback();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ChatAudioPlayer.getInstance().releaseAll();
    }

    public void resetUi() {
        palying = false;
        paused = false;
        durationText.setText(formatTime(duration));
        visualizer.stopAnimation();
        // Re-installed on every reset; a tap pauses while playing and otherwise starts or resumes
        // through togglePlay.
        contentView.setOnClickListener(v -> {
            if (isPlaying()) {
                pausePlayback();
            } else {
                togglePlay();
            }
        });
        // Longer messages get more visualizer bars: a duration of 25 gives 5 bars, and 60 or more
        // gives 15.
        if (duration < 10) {
            visualizer.setBarCount(3);
        } else if (duration < 30) {
            visualizer.setBarCount(5);
        } else if (duration < 60) {
            visualizer.setBarCount(10);
        } else {
            visualizer.setBarCount(15);
        }
        controlButton.setImageResource(R.drawable.icon_chat_voice_play);
    }

    public void setAudio(String path, long duration) {
        this.filePath = path;
        this.duration = duration;
        resetUi();
    }

    public final void showPlayingState() {
        palying = true;
        visualizer.startAnimation();
        // Hides the buffering indicator that showBuffering made visible.
        stateWrapper.setVisibility(INVISIBLE);
    }

    public final void showPausedState() {
        palying = false;
        visualizer.stopAnimation();
        controlButton.setImageResource(R.drawable.icon_chat_voice_play);
    }

    public final void handleState(PlaybackState state) {
        if (state == null) {
            return;
        }

        // Dispatches on the player's state name and ignores unknown names; "error" and "release"
        // both return to the idle UI.
        switch (state.name) {
            case "start":
                showPlayingState();
                break;
            case "pause":
                paused = true;
                showPausedState();
                break;
            case "buffering":
                showBuffering();
                break;
            case "complete":
                onPlayComplete();
                break;
            case "error":
            case "release":
                resetUi();
                break;
            case "progress":
                updateProgress(state.positionSeconds, state.durationSeconds);
                break;
            default:
                break;
        }
    }

    public final void showBuffering() {
        stateWrapper.setVisibility(VISIBLE);
    }

    public final void onPlayComplete() {
        stopPlayback();
    }

    public final void stopPlayback() {
        // resetUi clears the flags and icon first, then the player is released; this path runs
        // when a "complete" state arrives.
        palying = false;
        resetUi();
        ChatAudioPlayer.getInstance().releasePlayer();
    }

    public final void togglePlay() {
        // A paused session resumes in place without adding a listener; otherwise playback starts
        // from filePath and a new listener is registered.
        if (paused) {
            visualizer.startAnimation();
            controlButton.setImageResource(R.drawable.icon_chat_voice_pause);
            ChatAudioPlayer.getInstance().resumePlayback();
            paused = false;
            return;
        }

        controlButton.setImageResource(R.drawable.icon_chat_voice_pause);
        ChatAudioPlayer.getInstance().playAudio(filePath);
        // The listener identifies this bubble by filePath and routes every state into handleState.
        ChatAudioPlayer.getInstance().addListener(new ChatAudioStateListener() {
            @Override
            public String getPath() {
                return filePath;
            }

            @Override
            public PlaybackState getState() {
                return playState;
            }

            @Override
            public void onState(PlaybackState state) {
                playState = state;
                handleState(state);
            }
        });
    }

}
