/*
 * Plays one audio source at a time through a single shared MediaPlayer and reports each playback
 * state to the listeners registered for that source. A request goes through startPlayback. A
 * repeat of the current source is settled by tryResumeSame; any other path makes prepareSource
 * replace the player, and the prepareAsync callback then starts it. The player, currentPath and
 * the prepared flag are shared state. dispatchState matches listeners against currentPath, so each
 * state is sent while currentPath still names the source it belongs to. A 300 ms self-rescheduling
 * ticker on the main-thread handler sends progress until removePendingCallbacks stops it.
 */
package app.audio.player2;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import audio.AudioManager2;
import audio.model.FeedItem;

public class AudioPlayer {

    /**
     * Runs on the main looper. The progress ticker is the only runnable this class posts here, so
     * removing the callbacks cancels just that loop.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Volatile is needed for the double-checked locking in getInstance to publish a fully built
     * instance.
     */
    public static volatile AudioPlayer instance;
    public MediaPlayer player;
    public String currentPath = "";
    public List<AudioStateListener> listeners;
    // True once the current player has finished preparing.
    private boolean prepared;

    /**
     * Sends one progress state and queues itself again, so it repeats about every 300 ms until the
     * handler's callbacks are removed.
     */
    public Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            notifyProgress();
            scheduleProgressTick();
        }
    };

    /**
     * The first check skips the lock once the instance exists; the second check, inside the lock,
     * stops two racing threads from both constructing one.
     */
    public static AudioPlayer getInstance() {
        if (instance == null) {
            synchronized (AudioPlayer.class) {
                if (instance == null) {
                    instance = new AudioPlayer();
                }
            }
        }
        return instance;
    }

    public final void notifyStart() {
        dispatchState(PlaybackState.of("start"));
        AudioManager2.pauseAudio();
    }

    /**
     * Pausing also stops the progress ticker; resumePlayback restarts it.
     */
    public void pausePlayback() {
        if (player != null) {
            player.pause();
            removePendingCallbacks();
            notifyPause();
        }
    }

    public void playAudio(final String audioPath) {
        playOrToggle(audioPath, false);
    }

    // When toggle is true, a request for the current source leaves its playback as it is.
    public void playOrToggle(String Path, boolean toggle) {
        AudioManager2.pauseAudio();
        startPlayback(Path, toggle);
    }

    /**
     * An empty path is only logged. Otherwise an event is posted on the default EventBus, and
     * tryResumeSame settles a request for the current source. Any other path gets a fresh player
     * whose onPrepared starts playback, sends prepare and start, and begins the progress ticks.
     */
    public final void startPlayback(String audioPath, boolean toggle) {
        if (TextUtils.isEmpty(audioPath)) {
            Log.e("AudioPlayer", "playAudio: play audio error....audioPath = " + audioPath);
            return;
        }
        de.greenrobot.event.EventBus.getDefault().post(new FeedItem(2));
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
                            // This is cleared only after notifyComplete, so dispatchState still
                            // matches the listeners of the finished path. Afterwards a request for
                            // the same path builds a new player instead of toggling.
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
            // If starting preparation throws, currentPath is cleared so the next request for this
            // path counts as new.
            player.prepareAsync();
        } catch (Throwable e) {
            e.printStackTrace();
            notifyError();
            currentPath = "";
        }
        // Sent just after prepareAsync begins; prepare and start follow later from onPrepared.
        notifyBuffering();
    }

    /**
     * Release is announced before player is set to null, because dispatchState sends nothing once
     * there is no player.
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

    public void removeListener(AudioStateListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public final void removePendingCallbacks() {
        handler.removeCallbacksAndMessages(null);
    }

    public void resumePlayback() {
        // Without a prepared player, for example before onPrepared has run, a resume request does
        // nothing.
        if (player != null && prepared) {
            player.start();

            scheduleProgressTick();

            notifyStart();
        }
    }

    /**
     * Null listeners and listeners already registered (by equals) are ignored. A new listener is
     * handed the state of each registered listener with the same non-empty path, so it starts in
     * step with that path. When several match, it ends on the last one's state.
     */
    public void addListener(AudioStateListener listener) {
        if (listener == null) {
            return;
        }
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (!listeners.contains(listener)) {
            for (AudioStateListener cached : listeners) {
                if (!TextUtils.isEmpty(cached.getPath()) &&
                        cached.getPath().equals(listener.getPath())) {
                    listener.onState(cached.getState());
                }
            }
            listeners.add(listener);
        }
    }

    /**
     * Removing pending callbacks first keeps at most one tick queued, so repeated start or resume
     * calls don't stack tickers.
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

    /**
     * Returns whole seconds by integer division, e.g. 125900 ms gives 125, and 0 when there is no
     * player.
     */
    public int getDurationSeconds() {
        if (player != null) {
            return player.getDuration() / 1000;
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
     * The old player is released first, so its listeners get release. currentPath is set to the
     * new source even when setDataSource fails.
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

    public boolean isSameSource(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        try {
            // A local file path is compared with the local path mapped from the current http source.
            if (path.startsWith("file://") && currentPath.startsWith("http")) {
                URL url = new URL(currentPath);
                String target = url.getPath().substring(1);
                target = URLDecoder.decode(target, "UTF-8");
                String localpath = AudioManager2.getConfig().getLocalPath(target);
                return path.equals(localpath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for any other mix of schemes, or after the URL mapping throws, and compares the
        // strings exactly.
        return path.equals(currentPath);
    }

    /**
     * Returns true whenever a player exists and path is its source, which ends startPlayback. Only
     * with toggle false does it flip between pause and resume.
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

    public final void notifyBuffering() {
        dispatchState(PlaybackState.of("buffering"));
    }

    /**
     * Only listeners whose path isSameSource accepts are told. Walking from the end lets a
     * listener remove itself inside onState without the others being skipped.
     */
    public final void dispatchState(PlaybackState state) {
        if (listeners == null || player == null) {
            return;
        }
        for (int index = listeners.size() - 1; index >= 0; index--) {
            if (isSameSource(listeners.get(index).getPath())) {
                listeners.get(index).onState(state);
            }
        }
    }

    public final void notifyComplete() {
        AudioManager2.resumeAudio();
        dispatchState(PlaybackState.of("complete"));
    }

    public final void notifyError() {
        dispatchState(PlaybackState.of("error"));
    }

    public final void notifyPause() {
        dispatchState(PlaybackState.of("pause"));
        AudioManager2.resumeAudio();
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
