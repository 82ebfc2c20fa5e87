/*
 * Panel that introduces voice matching and asks the user to record. attachTo creates the match
 * animation view, the wave binder and a guard that checks the user's profile. show then inflates
 * the panel, sets the start-audio path, registers with the shared AudioPlayer, starts the avatar
 * animation, binds the SVGA wave view and fills in the texts. The player's state changes reach the
 * wave binder through onState. Tapping the record button logs an event and releases the player.
 * Then, only when the guard passes, it logs the record start and starts a match through
 * AudioManager2.
 */
package audio.tips.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivotec.audio.R;
import com.opensource.svgaplayer.SVGAImageView;

import app.analytics2.AudioEventTracker;
import app.audio.verify.CompleteUserInfoGuard;
import app.audio.player2.AudioPlayer;
import app.audio.player2.AudioStateListener;
import app.audio.player2.PlaybackState;
import app.audio.player2.SvgaPlayerBinder;
import app.callback2.DismissListener;
import app.config3.AudioConfig;
import audio.AudioManager2;
import audio.ui.AudioMatchView;

public class RecordTips extends TipsViewStub implements AudioStateListener {

    public AudioMatchView recordController;
    public SvgaPlayerBinder waveController;
    public CompleteUserInfoGuard guideChecker;

    public TextView titleView;
    public TextView tipsView;
    public String tipsText;
    public TextView startButton;


    public PlaybackState state;
    public String path;

    public RecordTips() {
        super(R.id.vs_audio_recoder_tips);
    }

    @Override
    public void attachTo(ViewGroup parent, DismissListener listener) {
        super.attachTo(parent, listener);
        recordController = new AudioMatchView();
        waveController = new SvgaPlayerBinder();
        guideChecker = new CompleteUserInfoGuard(parent.getContext());
    }

    public void setWaveEnabled(boolean enabled) {
        // This needs attachTo to have run first, because the binder is created there.
        waveController.setVisible(enabled);
    }

    @Override
    public void detach() {
        // Unlike dismiss, this does not hide the panel or notify the listener; it only stops
        // playback, the animation and the wave.
        unregisterListeners();
        if (recordController != null) {
            recordController.stopAnimation();
        }

        if (waveController != null) {
            waveController.releaseSvga();
        }
    }

    public final void loadWaveFile() {
        waveController.playDelayed(path);
    }

    public final void unregisterListeners() {
        // releasePlayer runs before removeListener, so this panel is still registered while the
        // player is released.
        AudioPlayer.getInstance().releasePlayer();
        AudioPlayer.getInstance().removeListener(this);
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public PlaybackState getState() {
        return state;
    }

    public final void bindStartClick() {
        startButton.setOnClickListener((v) -> {
            AudioEventTracker.voiceMatchGuideStart();
            // Playback stops before the guard runs, so the prompt audio is silenced even when the
            // profile check fails.
            unregisterListeners();
            // The match starts only when checkCompleteUserInfo returns true; otherwise the tap
            // changes nothing else on the panel.
            if (guideChecker.checkCompleteUserInfo()) {
                AudioEventTracker.voiceMatchStartRecord("guide", false);
                AudioManager2.getService().startMatch(container.getContext(), "", false);
            }
        });
    }

    @Override
    public void onState(PlaybackState state) {
        // Null states are ignored, so both the stored state and the wave keep the last real value.
        if (state == null) {
            return;
        }
        this.state = state;
        waveController.onStateChanged(state);
    }

    @Override
    public void show() {
        super.show();
        this.path = AudioManager2.getConfig().getAudioPath(AudioConfig.getInstance().getStartAudio());
        AudioPlayer.getInstance().addListener(this);
        container.setVisibility(View.VISIBLE);
        recordController.bindViews(container);
        recordController.startAnimation();
        recordController.loadUserAvatars();

        SVGAImageView svgaView = container.findViewById(R.id.svg_audio_wave_view);
        waveController.bindSvgaView(svgaView);

        titleView = container.findViewById(R.id.tv_title);
        titleView.setText(R.string.audio_matching_record_guide_title);
        tipsView = container.findViewById(R.id.tv_tips);
        this.tipsText = AudioConfig.getInstance().getStartText();

        startButton = container.findViewById(R.id.tv_start_match);

        TextView headsetTips = container.findViewById(R.id.tv_wear_headphones);
        headsetTips.setText(R.string.wear_headphones_tips);
        startButton.setText(R.string.record_now);
        // The configured start text replaces the layout's own text only when it is non-empty.
        if (!TextUtils.isEmpty(this.tipsText)) {
            tipsView.setText(this.tipsText);
        }
        // This must follow the startButton lookup above, because the listener is set on that view.
        bindStartClick();
        // This runs after the wave view is bound and path is set, both of which the binder needs.
        loadWaveFile();
    }
}
