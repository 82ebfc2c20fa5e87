/*
 * Shows a mixing control dialog with play, skip and volume controls for MusicMixPlayer, or an
 * empty prompt that opens MusicListActivity when no music is stored. While the controls are shown,
 * it is added to MusicMixPlayer as a ChatAudioStateListener and updates the play icon and title on
 * state changes. While the dialog is empty, it observes MixingConfigStore's music list and
 * switches to the controls once music appears. dismiss removes both registrations.
 */
package music.mixing;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.brivotec.chat.R;
import com.brivotec.chat.music.MusicListActivity;
import com.brivotec.chat.music.mix.Music;

import app.audio.player2.ChatAudioStateListener;
import app.audio.player2.PlaybackState;
import app.chat.music.MixingConfigStore;
import app.chat.music.MusicMixPlayer;
import e.u.ui.CollectionUtils;
import app.ui.dialog2.BaseDialog3;

import java.util.List;

public class MusicMixingDialog extends BaseDialog3 implements ChatAudioStateListener, Observer<List<Music>> {
    public View controlLayout;
    public View emptyView;
    public TextView audioNameView;
    public SeekBar volumeSeekBar;
    public ImageView playButton;

    public final AudioManager audioManager;
    /**
     * Holds the last playback state received in onState, which getState returns; it is null until
     * the first event arrives.
     */
    public PlaybackState state;

    public MusicMixingDialog(Context context) {
        super(context, R.style.transparent_dialog_theme);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_chat_mixing_ctr;
    }

    @Override
    public void initViews() {
        emptyView = findViewById(R.id.empty_layout);
        controlLayout = findViewById(R.id.ctr_layout);

        audioNameView = findViewById(R.id.tv_audio_name);
        volumeSeekBar = findViewById(R.id.seek_bar);
        playButton = findViewById(R.id.play);

        emptyView.setOnClickListener(v -> {
            MusicListActivity.start(getContext(), 2);
        });

        playButton.setOnClickListener(v -> MusicMixPlayer.getInstance().playCurrent(false));
        findViewById(R.id.play_next).setOnClickListener(v -> MusicMixPlayer.getInstance().playNextDelayed());
        findViewById(R.id.previous).setOnClickListener(v -> MusicMixPlayer.getInstance().playPrevious());
        findViewById(R.id.tv_file_list).setOnClickListener(v -> MusicListActivity.start(getContext(), 1));
        findViewById(R.id.view_divider).setOnClickListener(v -> dismiss());

        // The player volume comes from the stored setting, while the system music stream is pinned
        // at its maximum, so the seek bar alone sets loudness. setProgress runs before the
        // listener is attached, so it does not call back into the player.
        int volume = MixingConfigStore.getInstance().getVolume();
        MusicMixPlayer.getInstance().setVolume(volume);
        //默认设置最大
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        volumeSeekBar.setProgress(volume);

        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each seek bar change, whether from the user or from code, sets the player volume
                // and pins the system stream at its maximum again.
                MusicMixPlayer.getInstance().setVolume(progress);
                //默认设置最大
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        List<Music> musicList = MixingConfigStore.getInstance().getMusicList();
        if (CollectionUtils.isNotEmpty(musicList)) {
            showControlState();
        } else {
            showEmptyState();
        }
    }

    @Override
    public void dismiss() {
        try {
            // Any Throwable from dismissing or unregistering is printed rather than thrown.
            super.dismiss();
            MixingConfigStore.getInstance().removeObserver(this);
            MusicMixPlayer.getInstance().removeCallback(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getPath() {
        // The path is read from the store's current music on each call rather than held by the
        // dialog.
        return MixingConfigStore.getInstance().getCurrentMusic().getPath();
    }

    @Override
    public PlaybackState getState() {
        return state;
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cancel options are set after show whether or not show threw.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onChanged(@Nullable List<Music> data) {
        // MixingConfigStore calls this for list changes once showEmptyState has registered the
        // dialog, and a non-empty list switches the dialog to the controls.
        if (CollectionUtils.isNotEmpty(data)) {
            showControlState();
        } else {
            showEmptyState();
        }
    }

    public final void showEmptyState() {
        // Because registration happens here, only a dialog in the empty state watches the list.
        MixingConfigStore.getInstance().addObserver(this);
        emptyView.setVisibility(View.VISIBLE);
        controlLayout.setVisibility(View.GONE);
    }

    public final void showControlState() {
        //判断音乐播放状态
        if (MusicMixPlayer.getInstance().isPlaying()) {
            playButton.setImageResource(R.drawable.icon_pause);
        } else {
            playButton.setImageResource(R.drawable.icon_play);
        }

        Music music = MixingConfigStore.getInstance().getCurrentMusic();
        if (music != null) {
            audioNameView.setText(music.getName());
        }
        // Because the callback is added here, only the control view receives playback states.
        MusicMixPlayer.getInstance().addCallback(this);
        emptyView.setVisibility(View.GONE);
        controlLayout.setVisibility(View.VISIBLE);
    }

    public final void refreshTitle() {
        // If the list has emptied, for example through the stop that follows deleting every track,
        // the dialog falls back to the empty prompt.
        List<Music> musicList = MixingConfigStore.getInstance().getMusicList();
        if (CollectionUtils.isNotEmpty(musicList)) {
            Music music = MixingConfigStore.getInstance().getCurrentMusic();
            audioNameView.setText(music.getName());
        } else {
            showEmptyState();
        }
    }


    @Override
    public void onState(PlaybackState playbackState) {
        this.state = playbackState;
        // States are matched by name. "stop" refreshes the title and then falls through to show
        // the play icon, as "pause" and "complete" do, while any other name changes nothing.
        switch (playbackState.name) {
            case "start":
            case "resume":
                playButton.setImageResource(R.drawable.icon_pause);
                refreshTitle();
                break;
            case "stop":
                refreshTitle();
            case "pause":
            case "complete":
                playButton.setImageResource(R.drawable.icon_play);
                break;
        }
    }
}
