/*
 * Screen that shows the current user's profile next to their recorded voice card and lets them
 * play it back or record again. The card arrives as a Parcelable intent extra set by start. Its
 * title is used as the audio path both for playback and for the WeakPlayerListener, which passes
 * AudioPlayer events to the PlaybackCallback methods here; those methods toggle the progress view,
 * the visualizers and the play icon. A "post_success" SocialCardAction on the EventBus replaces
 * that path with the newly posted card's title. Player listener and EventBus registration are set
 * up in initWidgets and undone in onDestroy.
 */
package com.brivotec.audio.mine;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivotec.audio.R;
import com.brivotec.ui.widgets.TextDrawableView;
import com.brivotec.view.AudioVisualizerView;
import com.syvano.TGUser;
import com.syvano.activity.BaseActivity;
import com.syvano.audio.AudioSocialCard;

import app.analytics2.AudioEventTracker;
import app.core.LoadingDialog;
import app.userconfig.UserSession;
import audio.AudioManager2;
import app.audio.player2.AudioPlayer;
import app.audio.mine.MinePostAudioPresenter;
import audio.social.card.SocialCardAction;
import app.audio.player.PlaybackCallback;
import app.audio.player.WeakPlayerListener;
import app.error2.RequestError;
import app.core.ui.DisplayUtils;
import app.core.ui.context.AppContextHolder;
import app.util2.DialogUtils;
import de.greenrobot.event.EventBus;

public class MineAudioActivity extends BaseActivity<MinePostAudioPresenter> implements MinePostAudioMvpView, PlaybackCallback {
    /**
     * Card read from the intent in loadCard; its title is the playable audio path.
     */
    public AudioSocialCard card;
    public ImageView avatarView;
    public TextView userNameView;
    public TextDrawableView genderView;
    public View recordView;
    public ImageView playView;
    public LoadingDialog loadingDialog;
    /**
     * Created in initWidgets before loadCard, which calls setPath on it, and registered with
     * AudioPlayer only after that.
     */
    public WeakPlayerListener player;
    public AudioVisualizerView leftVisualizer;
    public AudioVisualizerView rightVisualizer;
    public View progressView;

    /**
     * The "DATA" key must match the one loadCard reads back.
     */
    public static void start(Context context, AudioSocialCard card) {
        Intent intent = new Intent(context, MineAudioActivity.class);
        intent.putExtra("DATA", card);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_audio;
    }

    @Override
    public MinePostAudioPresenter createPresenter() {
        return new MinePostAudioPresenter();
    }


    @Override
    public void initWidgets() {
        super.initWidgets();
        player = new WeakPlayerListener(this);
        EventBus.getDefault().register(this);
        presenter.attach(this, this);

        avatarView = (ImageView) findViewById(R.id.iv_user_avatar);
        findViewById(R.id.toolbar_divider).setVisibility(View.GONE);

        View mineAudioContainer = findViewById(R.id.container);
        ViewGroup.LayoutParams params = mineAudioContainer.getLayoutParams();

        // Width is the screen width times 0.8888888888888888, truncated to an int, and height is w
        // × 0.671875, truncated; for example w = 960 gives a height of 645.
        int w = (int) (DisplayUtils.getScreenWidth() * 0.8888888888888888);
        params.width = w;
        params.height = (int) (w * 0.671875f);
        mineAudioContainer.setLayoutParams(params);

        ImageView bgView = (ImageView) findViewById(R.id.iv_bg);
        Glide.with(AppContextHolder.getContext())
                .load(R.drawable.icon_mine_audio)
                .into(bgView);
        findViewById(R.id.toolbar_right_button).setVisibility(View.GONE);

        userNameView = (TextView) findViewById(R.id.tv_user_name);
        genderView = (TextDrawableView) findViewById(R.id.tv_user_gender);
        recordView = findViewById(R.id.tv_record);
        leftVisualizer = (AudioVisualizerView) findViewById(R.id.visual_view_left);
        rightVisualizer = (AudioVisualizerView) findViewById(R.id.visual_view_right);
        playView = (ImageView) findViewById(R.id.iv_audio_play);
        progressView = findViewById(R.id.progress_view);

        TGUser user = UserSession.getInstance().getCurrentUser();
        Glide.with(avatarView).load(user.avatar)
                .placeholder(R.drawable.male)
                .error(R.drawable.male)
                .into(avatarView);
        userNameView.setText(user.name);
        // An empty gender or "boy" gets the male icon and background; every other value gets the
        // female ones.
        boolean isBoy = TextUtils.isEmpty(user.gender) || "boy".equals(user.gender);
        genderView.setDrawableLeft(isBoy ? R.drawable.icon_party_male : R.drawable.icon_party_female);
        genderView.setBackground(getResources().getDrawable(isBoy ?
                R.drawable.bg_gender_boy : R.drawable.bg_gender_girl));
        presenter.setAge(user);
        // The label beside the gender icon shows the user's score2 as a string.
        genderView.setText(user.score2 + "");

        // Retake tracks the event, starts a new recording through AudioManager2 with an empty
        // second argument, and closes this screen 100 ms later.
        recordView.setOnClickListener(v -> {
            AudioEventTracker.voiceMatchStartRecord("retake", true);
            AudioManager2.getService().startRecord(this, "", true);
            recordView.postDelayed(this::finish, 100);
        });
        playView.setOnClickListener(v -> togglePlay());
        findViewById(R.id.toolbar_left_button).setOnClickListener(v -> finish());
        TextView title = (TextView) findViewById(R.id.title_view);
        title.setText(getString(R.string.my_voice));

        // loadCard runs after player exists, and the listener is added to AudioPlayer only once
        // its path is set.
        loadCard();
        AudioPlayer.getInstance().addListener(player);
    }

    public final void loadCard() {
        this.card = getIntent().getParcelableExtra("DATA");
        // Expects start to have supplied the card under "DATA".
        this.player.setPath(this.card.getTitle());
    }

    public final void togglePlay() {
        // The card title is the path handed to AudioPlayer; the resulting playback events arrive
        // through the player listener.
        AudioPlayer.getInstance().playOrToggle(this.card.getTitle(), false);
    }

    public final void hideProgress() {
        this.progressView.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        // Returns early while a dialog is still showing, so repeated calls do not stack dialogs;
        // otherwise a new dialog that ignores outside touches replaces the old reference.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        DialogUtils.showDialog(loadingDialog);
    }

    @Override
    public void dimissLoading() {
        DialogUtils.dismissDialog(loadingDialog);
    }

    @Override
    public void onPostAudioSuccess(AudioSocialCard card) {

    }

    @Override
    public void onPostAudioFailed(RequestError error) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus and AudioPlayer registrations made in initWidgets; player.clear runs
        // after the listener is removed.
        EventBus.getDefault().unregister(this);
        AudioPlayer.getInstance().removeListener(player);
        this.player.clear();
    }

    /**
     * Only "post_success" actions carrying a card with a non-empty title update the stored title
     * and the listener's path, so later taps play the new recording.
     */
    public void onEventMainThread(SocialCardAction action) {
        if (action == null)
            return;

        if (action.getAction().equals("post_success")) {
            AudioSocialCard card = action.getCard();
            if (card != null && !TextUtils.isEmpty(card.getTitle())) {
                this.card.setTitle(card.getTitle());
                this.player.setPath(this.card.getTitle());
            }
        }
    }

    @Override
    public void onAudioBuffering() {
        // Buffering shows the spinner; onAudioStart and onAudioStop hide it again.
        this.progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAudioStart() {
        hideProgress();
        this.leftVisualizer.startAnimation();
        this.rightVisualizer.startAnimation();
        this.playView.setImageResource(R.drawable.icon_audio_pause);
    }

    @Override
    public void onAudioUpdateTime(long time) {

    }

    @Override
    public void onAudioStop() {
        hideProgress();
        this.progressView.setVisibility(View.GONE);
        this.leftVisualizer.stopAnimation();
        this.rightVisualizer.stopAnimation();
        this.playView.setImageResource(R.drawable.icon_audio_play);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is paused whenever the screen leaves the foreground.
        AudioPlayer.getInstance().pausePlayback();
    }
}
