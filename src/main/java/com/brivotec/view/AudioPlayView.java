/*
 * Plays the bound feed's audio through the shared AudioPlayer. bind registers a listener for the
 * feed's URL and sets the button from whether that source already plays. togglePlay pauses or
 * starts it, and the player's callbacks set the icon and the time left. unregisterListener removes
 * the listener, pauses this feed if it plays and resets the icon.
 */
package com.brivotec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.share.max.R;
import com.syvano.Feed;

import app.audio.player.PlaybackCallback;
import app.audio.player.WeakPlayerListener;
import app.audio.player2.AudioPlayer;

/**
 * An audio feed's player: its button plays or pauses the feed's audio through the shared player
 * and shows the seconds left; beside it a button to make one's own audio.
 */
public class AudioPlayView extends LinearLayout implements PlaybackCallback {
    /**
     * This wrapper is what the player holds instead of the view itself; bind sets its path to the
     * feed's URL.
     */
    public final WeakPlayerListener playerListener = new WeakPlayerListener(this);
    public final ImageView playButton;
    public final TextView timeView;
    public final TextView postButton;
    public Feed feed;
    public String pagePos = "";
    public int position;

    public AudioPlayView(Context context) {
        this(context, null);
    }

    public AudioPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        playButton.setOnClickListener(v -> togglePlay());
        timeView = new TextView(context);
        postButton = new TextView(context);
        postButton.setText(R.string.make_audio);
        addView(playButton);
        addView(timeView);
        addView(postButton);
    }

    public void bind(Feed feed, String pagePos, int position) {
        this.feed = feed;
        this.pagePos = pagePos;
        this.position = position;
        playerListener.setPath(feed.fileUrl);
        // Clears the time left from any feed this view showed before, since the text changes only
        // when the player reports a time.
        timeView.setText("");
        AudioPlayer.getInstance().addListener(playerListener);
        // A recycled view may be bound to the feed that is already playing, so the icon follows
        // the player's state instead of always showing play.
        if (AudioPlayer.getInstance().isSameSource(feed.fileUrl) && AudioPlayer.getInstance().isPlaying()) {
            onAudioStart();
        } else {
            onAudioStop();
        }
    }

    public void setPostListener(View.OnClickListener listener) {
        postButton.setOnClickListener(listener);
    }

    public void togglePlay() {
        if (feed == null) {
            return;
        }
        AudioPlayer player = AudioPlayer.getInstance();
        // Registering before starting lets this view get the start, buffering and time callbacks.
        player.addListener(playerListener);
        if (player.isSameSource(feed.fileUrl) && player.isPlaying()) {
            player.pausePlayback();
        } else {
            // Any other case, such as this feed paused or another source playing, goes to
            // playOrToggle with this feed's URL.
            player.playOrToggle(feed.fileUrl, true);
        }
    }

    /**
     * Stops showing the player's states, and the feed's audio if it is the one playing.
     */
    public void unregisterListener() {
        AudioPlayer player = AudioPlayer.getInstance();
        player.removeListener(playerListener);
        if (feed != null && player.isSameSource(feed.fileUrl) && player.isPlaying()) {
            player.pausePlayback();
        }
        onAudioStop();
    }

    @Override
    public void onAudioStart() {
        playButton.setImageResource(android.R.drawable.ic_media_pause);
    }

    @Override
    public void onAudioStop() {
        playButton.setImageResource(android.R.drawable.ic_media_play);
    }

    @Override
    public void onAudioBuffering() {
        playButton.setImageResource(android.R.drawable.ic_popup_sync);
    }

    @Override
    public void onAudioUpdateTime(long voiceTimeRemaining) {
        // A negative time shows nothing; 12 shows as 12".
        timeView.setText(voiceTimeRemaining >= 0 ? voiceTimeRemaining + "\"" : "");
    }
}
