/*
 * Plays chat audio through a single shared MediaPlayer with the same request path as AudioPlayer.
 * startPlayback toggles a repeat of the current source, or builds and asynchronously prepares a
 * new player. Each state goes to the ChatAudioStateListeners whose path equals currentPath. An
 * optional PlaybackCallback also hears onPlayStart when a request is made, and again when playback
 * starts or resumes. It hears onPlayStopped on pause and completion, but not on error or release.
 * A 300 ms self-rescheduling ticker on the main-thread handler sends progress until its callbacks
 * are removed.
 */
package app.audio.player2;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import audio.model.Slot;

public class ChatAudioPlayer {

    /**
     * Volatile is needed for the double-checked locking in getInstance to publish a fully built
     * instance.
     */
    public static volatile ChatAudioPlayer instance;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public List<ChatAudioStateListener> listeners;
    /**
     * Holds one optional callback; setCallback replaces any earlier one, and null turns it off.
     */
    public PlaybackCallback callback;
    public MediaPlayer player;
    public String currentPath = "";
    private boolean prepared;

    public interface PlaybackCallback {

        void onPlayStart();

        void onPlayStopped();
    }

    /**
     * Sends one progress state and queues itself again, repeating about every 300 ms until the
     * handler's callbacks are removed.
     */
    public Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            notifyProgress();
            scheduleProgressTick();
        }
    };

    public static ChatAudioPlayer getInstance() {
        if (instance == null) {
            synchronized (ChatAudioPlayer.class) {
                if (instance == null) {
                    instance = new ChatAudioPlayer();
                }
            }
        }
        return instance;
    }

    public final void notifyStart() {
        dispatchState(PlaybackState.of("start"));
        notifyCallbackStart();
    }

    public void pausePlayback() {
        if (player != null) {
            player.pause();
            removePendingCallbacks();
            notifyPause();
        }
    }

    public void playAudio(final String audioPath) {
        playAudioOrToggle(audioPath, false);
    }

    // When toggle is true, a request for the current source leaves its playback as it is.
    public void playAudioOrToggle(String Path, boolean toggle) {
        // onPlayStart fires here for every request, even one with an empty path or a toggle that
        // ends up pausing, before startPlayback decides what to do.
        notifyCallbackStart();
        startPlayback(Path, toggle);
    }

    /**
     * An empty path is only logged. Otherwise a Slot event is posted on the default EventBus, and
     * tryResumeSame settles a request for the current source. Any other path gets a fresh player
     * that onPrepared starts.
     */
    public final void startPlayback(String audioPath, boolean toggle) {
        if (TextUtils.isEmpty(audioPath)) {
            Log.e("ChatAudioPlayer", "playAudio: play audio error....audioPath = " + audioPath);
            return;
        }
        de.greenrobot.event.EventBus.getDefault().post(new Slot(1));
        if (tryResumeSame(audioPath, toggle)) {
            return;
        }
        prepareSource(audioPath);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                if (player != null) {
                    // Setting this allows resumePlayback and the stop call in releasePlayer, which
                    // both need a prepared player.
                    prepared = true;
                    player.start();
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            removePendingCallbacks();
                            notifyComplete();
                            // This is cleared after notifyComplete so listeners of the finished
                            // path still match. A later request for it then builds a new player.
                            currentPath = "";
                        }
                    });
                }
                notifyPrepare();
                notifyStart();
                scheduleProgressTick();
            }
        });

        try {
            player.prepareAsync();
        } catch (Throwable e) {
            e.printStackTrace();
            notifyError();
            // Clearing the path after a failed start makes the next request for it count as new.
            currentPath = "";
        }
        notifyBuffering();
    }

    /**
     * Release is dispatched before player becomes null, since dispatchState sends nothing without
     * a player.
     */
    public void releasePlayer() {
        removePendingCallbacks();
        notifyRelease();
        if (player != null) {
            player.setOnCompletionListener(null);
            // MediaPlayer allows stop only after preparation, so an unprepared player is released
            // without it.
            if (prepared) {
                player.stop();
            }
            player.release();
            player = null;
        }
    }

    public void releaseAll() {
        releasePlayer();
        clearListeners();
    }

    public final void removePendingCallbacks() {
        handler.removeCallbacksAndMessages(null);
    }

    public void resumePlayback() {
        // Does nothing until onPrepared has marked the player prepared.
        if (player != null && prepared) {
            player.start();
            scheduleProgressTick();
            notifyStart();
        }

    }

    /**
     * Returns this so the call can be chained.
     */
    public ChatAudioPlayer setCallback(PlaybackCallback playbackCallback) {
        this.callback = playbackCallback;
        return this;
    }


    public void notifyCallbackStop() {
        // The field is read once into a local, so the null check and the call use the same
        // callback.
        PlaybackCallback cb = this.callback;
        if (cb != null) {
            cb.onPlayStopped();
        }

    }

    /**
     * Null and already-registered listeners are ignored. A new listener is handed the state of
     * each registered listener with an equal path, which cached.getPath().equals requires to be
     * non-null.
     */
    public void addListener(ChatAudioStateListener c) {
        if (c == null) {
            return;
        }
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (!listeners.contains(c)) {
            for (ChatAudioStateListener cached : listeners) {
                if (cached.getPath().equals(c.getPath())) {
                    c.onState(cached.getState());
                }
            }
            listeners.add(c);
        }
    }

    /**
     * Removing pending callbacks first keeps at most one tick queued.
     */
    public final void scheduleProgressTick() {
        removePendingCallbacks();
        handler.postDelayed(progressTicker, 300L);
    }

    public void clearListeners() {
        if (listeners != null) {
            listeners.clear();
        }
    }

    public int getDurationSeconds() {
        if (player != null) {
            // Math.max keeps the result at zero or above; e.g. a duration of -5000 ms gives 0
            // rather than -5.
            return Math.max(player.getDuration() / 1000, 0);
        }
        return 0;
    }

    public int getPositionSeconds() {
        if (player != null) {
            return player.getCurrentPosition() / 1000;
        }
        return 0;
    }

    /**
     * The old player is released first, so its listeners get release. currentPath is set even when
     * setDataSource fails.
     */
    public final void prepareSource(String source) {
        releasePlayer();

        player = new MediaPlayer();
        prepared = false;
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            player.setDataSource(source);
        } catch (Throwable e) {
            e.printStackTrace();
            notifyError();
        }
        currentPath = source;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * This is an exact string match, and an empty path never matches.
     */
    public boolean isSameSource(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return path.equals(currentPath);
    }

    /**
     * Returns true whenever a player exists for this source, which ends startPlayback. Only with
     * toggle false does it flip between pause and resume.
     */
    public final boolean tryResumeSame(String path, boolean toggle) {
        if (player != null && isSameSource(path)) {
            if (!toggle) {
                if (player.isPlaying()) {
                    pausePlayback();
                } else {
                    resumePlayback();
                }
            }
            return true;
        }
        return false;
    }

    public void notifyCallbackStart() {
        PlaybackCallback cb = this.callback;
        if (cb != null) {
            cb.onPlayStart();
        }

    }

    public final void notifyBuffering() {
        dispatchState(PlaybackState.of("buffering"));
    }

    /**
     * Matches listener paths exactly against currentPath. Walking from the end lets a listener
     * remove itself inside onState without skipping the rest.
     */
    public final void dispatchState(PlaybackState state) {
        if (listeners == null || player == null) {
            return;
        }
        for (int index = listeners.size() - 1; index >= 0; index--) {
            if (currentPath.equals(listeners.get(index).getPath())) {
                listeners.get(index).onState(state);
            }
        }

    }

    public final void notifyComplete() {
        notifyCallbackStop();

        dispatchState(PlaybackState.of("complete"));
    }

    public final void notifyError() {
        dispatchState(PlaybackState.of("error"));
    }

    public final void notifyPause() {
        dispatchState(PlaybackState.of("pause"));
        notifyCallbackStop();
    }

    public final void notifyPrepare() {
        dispatchState(PlaybackState.of("prepare"));
    }

    /**
     * Position and duration are read when the state is sent, in whole seconds.
     */
    public final void notifyProgress() {
        PlaybackState state = PlaybackState.of("progress");
        state.positionSeconds = getPositionSeconds();
        state.durationSeconds = getDurationSeconds();
        dispatchState(state);
    }

    public final void notifyRelease() {
        dispatchState(PlaybackState.of("release"));
    }
}
