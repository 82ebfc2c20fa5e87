/*
 * Panel shown after a recording is posted, prompting the user to start matching. show inflates the
 * panel, picks gender-specific end audio and text from AudioConfig, registers the panel with the
 * shared AudioPlayer and starts the wave for that audio. The close and start buttons both dismiss
 * the panel, which logs a start-match event and then detaches. attachTo must run before show or
 * setWaveEnabled, because it creates the wave binder. detach releases the player, unregisters the
 * listener and frees the wave.
 */
package audio.tips.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotec.audio.R;

import app.analytics2.AudioEventTracker;
import app.audio.player2.AudioPlayer;
import app.audio.player2.AudioStateListener;
import app.audio.player2.PlaybackState;
import app.audio.player2.SvgaPlayerBinder;
import app.callback2.DismissListener;
import app.config3.AudioConfig;
import e.u.session.DefaultSession;
import app.core.ui.context.AppContextHolder;
import app.core.ui.DisplayUtils;
import audio.AudioManager2;
import com.bumptech.glide.Glide;

public class RecordSuccessTips extends TipsViewStub implements AudioStateListener {
    /**
     * Path of the end audio, set in show and read by the player through getPath.
     */
    public String path;
    public SvgaPlayerBinder waveController;
    public TextView startButton;
    /**
     * Last playback state reported by the player; it is null until onState first runs.
     */
    public PlaybackState state;

    public TextView titleView;
    public TextView tipsView;

    public RecordSuccessTips() {
        super(R.id.vs_audio_recoder_success);
    }

    @Override
    public void attachTo(ViewGroup parent, DismissListener listener) {
        super.attachTo(parent, listener);
        waveController = new SvgaPlayerBinder();
    }

    public void setWaveEnabled(boolean enabled) {
        // This needs attachTo to have run first, because the binder is created there.
        waveController.setVisible(enabled);
    }

    @Override
    public void detach() {
        super.detach();
        AudioPlayer.getInstance().releasePlayer();
        AudioPlayer.getInstance().removeListener(this);
        if (waveController != null) {
            waveController.releaseSvga();
        }
    }

    @Override
    public void dismiss() {
        // The panel is hidden and the listener notified first; then the event is logged and the
        // panel detached.
        super.dismiss();

        AudioEventTracker.voiceMatchGuideStartMatch();
        detach();
    }

    public final void loadWaveFile() {
        waveController.playDelayed(path);
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public PlaybackState getState() {
        return state;
    }

    @Override
    public void onState(PlaybackState state) {
        // The state is only stored here; it is not forwarded to the wave binder.
        this.state = state;
    }

    @Override
    public void show() {
        super.show();
        // Only the exact value "boy" selects the male audio and tips; any other value selects the
        // female ones. A null gender throws here.
        boolean isBoy = DefaultSession.getInstance().getCurrentUser().gender.equals("boy");
        this.path = AudioManager2.getConfig().getAudioPath(AudioConfig.getInstance().getEndAudio(isBoy));
        AudioPlayer.getInstance().addListener(this);

        View.OnClickListener onclickListener = v -> dismiss();
        container.findViewById(R.id.btn_close).setOnClickListener(onclickListener);
        startButton = container.findViewById(R.id.tv_start_match);
        startButton.setText(R.string.start_match);
        startButton.setOnClickListener(onclickListener);
        ImageView backgroundImgView = container.findViewById(R.id.iv_background);

        // Keep the background at a 720x1280 aspect ratio for the screen width.
        ViewGroup.LayoutParams lp = backgroundImgView.getLayoutParams();
        int targetWidth = DisplayUtils.getScreenWidth();
        // Example: a 1080-pixel-wide screen gives 1280 * 1080 / 720 = 1920 pixels of height.
        lp.height = (int) ((float) (1280 * targetWidth) / 720.0F);
        backgroundImgView.setLayoutParams(lp);
        Glide.with(AppContextHolder.getContext())
                .load(R.drawable.icon_match_audio_record_success)
                .into(backgroundImgView);

        tipsView = container.findViewById(R.id.tv_tips);
        tipsView.setText(isBoy ? R.string.audio_post_success_tips4man : R.string.audio_post_success_tips4woman);
        titleView = container.findViewById(R.id.tv_title);
        titleView.setText(R.string.audio_post_success);
        String endText = AudioConfig.getInstance().getEndText(isBoy);
        // A non-empty configured end text replaces the string resource set just above.
        if (!TextUtils.isEmpty(endText)) {
            tipsView.setText(endText);
        }

        // This uses the path set at the start of show.
        loadWaveFile();
    }


}
