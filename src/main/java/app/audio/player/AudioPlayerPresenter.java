/*
 * Drives playback of the clip on the current swipe card through the shared AudioPlayer singleton
 * and mirrors player events onto that card's holder. The presenter registers a WeakPlayerListener,
 * which holds it weakly and calls back through PlaybackCallback; release() unregisters it and
 * clears that link. bindAudio records the card and its proxy url. The play, toggle and stop
 * methods then act on that url, each re-adding the listener first so that events still arrive
 * after an earlier release().
 */
package app.audio.player;

import android.text.TextUtils;
import android.util.Log;

import audio.AudioManager2;
import app.audio.matching.AudioSocialCardHolder;
import app.audio.player2.AudioPlayer;

public class AudioPlayerPresenter implements PlaybackCallback {
    public final WeakPlayerListener playerListener;
    public AudioSocialCardHolder audio;
    public boolean autoPlay = false;
    /**
     * Set on the first onPlayerProgress call so that later calls do not toggle again. resumePlay
     * and onCardDisappeared clear it.
     */
    public boolean autoPlayPending;

    public AudioPlayerPresenter() {
        this.playerListener = new WeakPlayerListener(this);
        AudioPlayer.getInstance().addListener(playerListener);
    }

    public void release() {
        AudioPlayer.getInstance().removeListener(playerListener);
        playerListener.clear();
    }

    public final boolean hasAudio() {
        // A card counts as playable only with a non-empty title, because the title is what gets
        // turned into the audio source.
        return audio != null && audio.getCard() != null && !TextUtils.isEmpty(audio.getCard().getTitle());
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void onCardAppeared(AudioSocialCardHolder audio) {
        if (audio != null) {
            bindAudio(audio);
            if (autoPlay) {
                Log.d("AudioSocial", " +++ onCardAppeared  play ");
                playIfReady();
            }
        }
    }

    public void resumePlay() {
        autoPlayPending = false;
        playIfReady();
    }

    public void onCardDisappeared(AudioSocialCardHolder audio) {
        autoPlayPending = false;
        AudioPlayer.getInstance().addListener(playerListener);
        AudioPlayer.getInstance().releasePlayer();
    }

    /**
     * Only the first progress event after the flag is cleared toggles playback. A drag producing
     * events at 0.1, 0.3 and 0.6 pauses a playing clip once, not three times.
     */
    public void onPlayerProgress(com.yuyakaido.android.cardstackview.Direction direction, float progress) {
        if (!autoPlayPending) {
            togglePlay();
        }
        autoPlayPending = true;
    }

    public void playIfReady() {
        if (hasAudio()) {
            String title = this.audio.getCard().getTitle();
            String url = AudioManager2.getConfig().getProxyUrl(title);
            playerListener.setPath(url);
            AudioPlayer.getInstance().addListener(playerListener);
            // Returning here keeps an already playing clip of the same url going instead of
            // calling playOrToggle on it. forcePlay has no such check.
            if (AudioPlayer.getInstance().isSameSource(url) && AudioPlayer.getInstance().isPlaying()) {
                return;
            }
            Log.e("", "### audio proxy url : " + url);
            AudioPlayer.getInstance().playOrToggle(url, false);
        }
    }

    public void forcePlay() {
        if (hasAudio()) {
            String title = this.audio.getCard().getTitle();
            String url = AudioManager2.getConfig().getProxyUrl(title);
            playerListener.setPath(url);
            AudioPlayer.getInstance().addListener(playerListener);
            AudioPlayer.getInstance().playOrToggle(url, false);
        }
    }

    public void stopPlay() {
        AudioPlayer.getInstance().addListener(playerListener);
        AudioPlayer.getInstance().releasePlayer();
    }

    public void bindAudio(AudioSocialCardHolder audio) {
        this.audio = audio;
        // Without a playable card the listener path becomes empty, so it no longer carries the
        // previous card's url.
        String path = "";
        if (hasAudio()) {
            String audioPath = audio.getCard().getTitle();
            path = AudioManager2.getConfig().getProxyUrl(audioPath);
        }
        playerListener.setPath(path);
    }

    public void togglePlay() {
        AudioPlayer.getInstance().addListener(playerListener);
        if (AudioPlayer.getInstance().isPlaying()) {
            AudioPlayer.getInstance().pausePlayback();
        } else {
            forcePlay();
        }
    }

    @Override
    public void onAudioBuffering() {
        if (audio != null) {
            audio.showProgress();
        }
    }

    @Override
    public void onAudioStart() {
        if (audio != null) {
            audio.showPlaying();
        }
    }

    @Override
    public void onAudioStop() {
        if (audio != null) {
            audio.showPaused();
        }
    }

    @Override
    public void onAudioUpdateTime(long voiceTimeRemaining) {
    }
}
