/*
 * Screen for recording a voice clip, previewing it with an effect and submitting it. Tapping start
 * asks for the microphone permission and runs a countdown, then begins recording, after confirming
 * if other audio is active. The record presenter's callbacks move the UI through idle, countdown,
 * recording and finished states. After a recording, picking an effect or tapping the waveform
 * replays the file through the play presenter. Submitting converts the file and forwards it with
 * the current template to convertFile. Presenters and the event bus are set up in initWidgets and
 * torn down in onDestroy, and subclasses override the non-final hooks for templates, durations,
 * guide, tracking and submission.
 */
package com.brivotec.audio.record;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.audio.R;
import com.brivotec.audio.mine.MinePostAudioMvpView;
import com.brivotec.audio.record.card.UploadAudioCardActivity;
import com.brivotec.ui.widgets.TextDrawableView;
import com.brivotec.view.AudioVisualizerView;
import com.brivotec.view.CircleProgressBar;
import com.simple.mvp.views.RefreshMvpView;
import com.syvano.activity.BaseActivity;
import com.syvano.audio.AudioSocialCard;
import com.syvano.audio.AudioTemplate;

import app.analytics2.AudioEventTracker;
import app.core.DialogHelper;
import app.core.LoadingDialog;
import app.config3.AudioConfig;
import app.userconfig.LanguageManager;
import app.permission.PermissionRequest;
import audio.AudioManager2;
import audio.AudioPresenter;
import app.core.audio.events.AudioStopEvent;
import app.audio.mine.MinePostAudioPresenter;
import app.audio.player2.AudioPlayer;
import app.audio.record.AudioPlayPresenter;
import app.audio.record.AudioRecordPresenter;
import app.audio.record.RippleAnimator;
import audio.effect.AudioEffectAdapter;
import audio.effect.VoiceEffectAdapter;
import audio.guide.HeadphonesGuide;
import audio.template.TemplateListView;
import audio.template.TemplateView;
import audio.social.card.SocialCardAction;
import app.audio.report.ReasonCode;
import app.clipboard.ClipboardUtils;
import app.error2.RequestError;
import e.u.ui.LocaleHelper;
import e.u.ui.ToastUtils;
import app.util2.DialogUtils;
import e.u.ui.statusbar.StatusBarUtils;
import com.aspsine.irecyclerview.OnLoadMoreListener;

import java.util.List;
import java.util.Locale;

/**
 * The activity implements the record, play and post view callbacks itself, so every presenter
 * attached in initWidgets reports back here. onClick serves the five record controls.
 */
public class RecordAudioActivity extends BaseActivity<AudioPresenter> implements RefreshMvpView<AudioTemplate>, AudioRecordMvpView,
        AudioPlayMvpView, MinePostAudioMvpView, View.OnClickListener, OnLoadMoreListener {

    /**
     * 录音波浪View
     */
    public View rippleView;

    /**
     * 开始录音View
     */
    public View recordPlayView;

    /**
     * 停止录音View
     */
    public View recordStopView;

    /**
     * 录音时间View
     */
    public TextView audioTimeView;

    /**
     * 重新录制View
     */
    public View retakeView;

    /**
     * 提交View
     */
    public TextDrawableView submitView;

    /**
     * 录音进度条
     */
    public CircleProgressBar progressBar;

    /**
     * 倒计时View
     */
    public TextView prepareRecordView;

    /**
     * 录音模版展示容器
     */
    public ViewGroup templateContainer;

    /**
     * 录音动画Helper对象
     */
    public RippleAnimator recordAnimator;

    /**
     * 录音完毕展示的View
     */
    public View visualLayout;

    /**
     * 录音提示文字
     */
    public TextView recordTipView;

    /**
     * 录音可视化波形View
     */
    public AudioVisualizerView audioVisualizerView;

    /**
     * 特效List
     */
    public RecyclerView effectList;

    /**
     * 特效Adapter
     */
    public AudioEffectAdapter effectAdapter = new VoiceEffectAdapter();

    /**
     * UploadIcon
     */
    public View uploadView;


    /**
     * 录音presenter
     */
    public AudioRecordPresenter recordPresenter;

    /**
     * 录音模版列表
     */
    public TemplateView templatePresenter;

    /**
     * 音频播放presenter
     */
    public AudioPlayPresenter playPresenter;

    /**
     * 录音指导View Helper
     */
    public HeadphonesGuide guideHelper = new HeadphonesGuide();

    /**
     * 加载对话框
     */
    public LoadingDialog loadingDialog;

    /**
     * 音频发布presenter
     */
    public MinePostAudioPresenter convertPresenter;

    /**
     * is post success
     */
    public boolean postSuccess;

    /**
     * 创建模版View
     */
    public TemplateView createTemplatePresenter() {
        // Returning null from an override skips the template attach and the first list load in
        // initWidgets.
        return new TemplateListView();
    }

    /**
     * 是否显示Guide
     */
    public boolean shouldShowGuide() {
        // The guide is shown only while the config's card-guide flag is true.
        return AudioConfig.getInstance().isCardGuideShown();
    }

    /**
     * 加载模版数据
     */
    public void trackFeedExposure() {
        // Called once from initWidgets, after the template view is attached, to request the first
        // "feed" page with no template id.
        presenter.refreshList("feed", "", "");
    }

    /**
     * Track Page view
     */
    public void trackPageView() {
        AudioEventTracker.startMakeAudio("audio_feed");
    }

    @Override
    public AudioPresenter createPresenter() {
        return new AudioPresenter();
    }

    /**
     * retake audio
     */
    public final void retakeAudio() {
        // Hides effects and stops preview playback, then re-requests permission. cancelRecording
        // runs only if permission is granted and after the countdown animation ends.
        effectList.setVisibility(View.INVISIBLE);
        //Track
        AudioEventTracker.restartMakeAudio();

        playPresenter.stopPlayback();
        requestRecordPermission(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                recordPresenter.cancelRecording();
            }
        });
    }

    /**
     * 开始录音
     */
    public void onStartRecord() {
        Log.d("Record", " onStartRecord ");
        // If other audio is active, recording starts only after the user accepts the dialog that
        // releases it; otherwise it starts straight away.
        if (AudioManager2.isAudioActive()) {
            DialogHelper.showRecordingDialog(0, v -> {
                AudioManager2.releaseAudio();
                trackPageView();
                prepareRecording();
            });
        } else {
            trackPageView();
            prepareRecording();
        }
    }

    /**
     * 当前选中的音频模版
     */
    public final AudioTemplate getCurrentTemplate() {
        // Null when no template view exists, otherwise whatever the template view reports as
        // selected.
        return templatePresenter == null ? null : templatePresenter.getCurrentTemplate();
    }

    /**
     * 录音最长时长
     */
    public int getMinDuration() {
        // Despite the name, prepareRecording uses this as the recording cap and the progress bar's
        // max.
        return AudioConfig.getInstance().getMaximumDuration();
    }

    /**
     * 初始化语音特效
     */
    public final void initEffectList() {
        effectList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        effectList.setAdapter(effectAdapter);
        // Choosing an effect stores its type on the play presenter and immediately replays the
        // recorded file with it.
        effectAdapter.setOnItemClickListener((effect, position) -> {
            AudioEventTracker.chooseAudioEffect(effect.name);
            effectAdapter.selectEffect(position);
            playPresenter.setEffectId(effect.type);
            String filePath = recordPresenter.getOutputPath();
            playPresenter.playFile(filePath);
        });
        // Position 1 is preselected so the play presenter has an effect id before any playback.
        // The adapter therefore needs at least two items.
        effectAdapter.selectEffect(1);
        playPresenter.setEffectId(effectAdapter.getSelectedEffect().type);

        // Kept hidden until showRecordFinishedState reveals it.
        effectList.setVisibility(View.INVISIBLE);
    }

    /**
     * 录音步骤一
     */
    public final void showDefaultState() {
        Log.d("Record", " initDefaultState( ");
        recordPlayView.setVisibility(View.VISIBLE);
        // Only the start button and its ripple are visible in the idle state.
        recordAnimator.startRipple(rippleView);
        prepareRecordView.setVisibility(View.GONE);
        rippleView.setVisibility(View.VISIBLE);
        recordStopView.setVisibility(View.GONE);
        audioTimeView.setVisibility(View.INVISIBLE);
        retakeView.setVisibility(View.GONE);
        submitView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        visualLayout.setVisibility(View.GONE);
        recordTipView.setText(R.string.click_to_record);
    }

    /**
     * 录音步骤二
     */
    public final void showCountDownState(AnimatorListenerAdapter listener) {
        Log.d("Record", " setRecordPrepareCountDownState ");
        de.greenrobot.event.EventBus.getDefault().post(ReasonCode.of(3));
        // The upload icon is hidden here, and nothing in this class shows it again.
        uploadView.setVisibility(View.GONE);
        recordPlayView.setVisibility(View.GONE);
        rippleView.setVisibility(View.GONE);
        recordAnimator.resetRipple(rippleView);
        // The listener fires when the countdown animation ends, which is where recording actually
        // starts or a retake cancels.
        recordAnimator.startCountdown(prepareRecordView, listener);
        recordStopView.setVisibility(View.GONE);
        audioTimeView.setVisibility(View.INVISIBLE);
        retakeView.setVisibility(View.GONE);
        submitView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        visualLayout.setVisibility(View.GONE);
        recordTipView.setText("");
    }

    /**
     * 录音中步骤三
     */
    public final void showRecordingState() {
        Log.d("Record", " setRecordingState ");
        // Reached from onRecordBegin, so the stop button and the live progress appear only once
        // the recorder has begun.
        de.greenrobot.event.EventBus.getDefault().post(ReasonCode.of(2));
        recordPlayView.setVisibility(View.GONE);
        prepareRecordView.setVisibility(View.GONE);
        recordStopView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        audioTimeView.setVisibility(View.VISIBLE);
        retakeView.setVisibility(View.GONE);
        submitView.setVisibility(View.GONE);
        visualLayout.setVisibility(View.GONE);
        recordTipView.setText(R.string.recording);
    }

    /**
     * 录音完毕步骤四
     */
    public final void showRecordFinishedState() {
        Log.d("Record", " setRecordFinishState ");
        de.greenrobot.event.EventBus.getDefault().post(ReasonCode.of(4));
        recordPlayView.setVisibility(View.GONE);
        prepareRecordView.setVisibility(View.GONE);
        recordStopView.setVisibility(View.GONE);
        // Progress and time stay visible so the final length remains on screen, and the effect
        // list is revealed for preview.
        progressBar.setVisibility(View.VISIBLE);
        audioTimeView.setVisibility(View.VISIBLE);
        retakeView.setVisibility(View.VISIBLE);
        submitView.setVisibility(View.VISIBLE);
        visualLayout.setVisibility(View.VISIBLE);
        effectList.setVisibility(View.VISIBLE);
        // Subclasses decide the submit button's label, icon and enabled state from the recorded
        // length.
        updateSubmitButton();
    }

    /**
     * 更新提交按钮
     */
    public void updateSubmitButton() {
        submitView.setText(R.string.confirm);
        int seconds = recordPresenter.getElapsedSeconds();
        int tempDuration = AudioConfig.getInstance().getMinimalDuration();
        // Example: with a minimal duration of 3 and 2 seconds recorded, the button is disabled and
        // the tip is formatted with 3.
        if (seconds >= tempDuration) {
            submitView.setEnabled(true);
            submitView.setDrawableTop(R.drawable.confirm);
            recordTipView.setText(R.string.record_finish);
        } else {
            submitView.setEnabled(false);
            submitView.setDrawableTop(R.drawable.ic_audio_invalid);
            recordTipView.setText(String.format(getString(R.string.audio_too_shot_tips), tempDuration));
        }
    }

    public final void prepareRecording() {
        // Stops any preview before recording. The progress max uses the same limit as the
        // recorder, so the bar is full exactly when the cap is reached.
        playPresenter.stopPlayback();
        int duration = getMinDuration();
        progressBar.setMax(duration);
        recordPresenter.startRecording(duration);
        effectList.setVisibility(View.INVISIBLE);
    }

    /**
     * 处理转换完成的音频文件
     */
    public void convertFile(String filePath, AudioTemplate template, String effectName, int duration) {
        // Base submission goes to the audio service with the template, file, length and effect
        // name; subclasses replace this.
        AudioManager2.getService().submitRecord(this, template, filePath, duration, effectName);
    }

    /**
     * request record audio permission
     */
    public final void requestRecordPermission(AnimatorListenerAdapter listener) {
        PermissionRequest.audioRequest()
                .requestPermissions(this, granted -> {
                    // On denial nothing happens and the screen keeps its current state. The
                    // listener runs only after a granted countdown.
                    if (granted) {
                        showCountDownState(listener);
                    }
                });
    }

    /**
     * 提交录音
     */
    public final void submitAudio() {
        //Track
        AudioEventTracker.makeAudioFinish();
        // Conversion applies the chosen effect, and its result arrives in onConvertFile, which
        // calls convertFile.
        playPresenter.saveEffectAndConvert(recordPresenter.getOutputPath());
    }

    @Override
    public void attachBaseContext(Context base) {
        // Wraps the base context with the effective language so resources resolve in that locale;
        // initWidgets applies it again to this activity.
        super.attachBaseContext(LocaleHelper.wrapContext(base, LanguageManager.getInstance().getEffectiveLanguage()));
    }

    @Override
    public void dimissLoading() {
        DialogUtils.dismissDialog(loadingDialog);
    }

    public void initGuideView() {
        if (shouldShowGuide()) {
            View layoutView = findViewById(R.id.layout_record_play);
            // Deferred by 1000 ms on the submit view's queue. onDestroy clears the guide's
            // callbacks.
            submitView.postDelayed(() -> guideHelper.showIfFirstToday(this, layoutView), 1000);
        }
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        // greenrobot EventBus rejects registering the same subscriber twice, so registration is
        // checked first.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }

        // Every presenter is attached with this activity as both context and view, and they must
        // exist before initEffectList and the state methods run.
        convertPresenter = new MinePostAudioPresenter();
        convertPresenter.attach(this, this);

        LocaleHelper.applyLocale(this, LanguageManager.getInstance().getEffectiveLanguage());

        recordPresenter = new AudioRecordPresenter();
        recordPresenter.attach(this, this);

        playPresenter = new AudioPlayPresenter();
        playPresenter.attach(this, this);

        // All views must be bound before showDefaultState, which touches most of them.
        rippleView = findViewById(R.id.view_ripple);
        recordPlayView = findViewById(R.id.iv_record_start);
        prepareRecordView = findViewById(R.id.tv_prepare_record);
        recordStopView = findViewById(R.id.iv_record_stop);
        retakeView = findViewById(R.id.btn_retake_audio);
        submitView = findViewById(R.id.btn_audio_submit_view);
        progressBar = findViewById(R.id.pb_audio_progress);
        audioTimeView = findViewById(R.id.tv_audio_time);
        recordTipView = findViewById(R.id.tv_record_tip);
        visualLayout = findViewById(R.id.layout_visual);
        audioVisualizerView = findViewById(R.id.vv_audio_visual);
        effectList = findViewById(R.id.rv_effect_list);

        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());

        uploadView = findViewById(R.id.iv_upload);
        uploadView.setOnClickListener(v -> {
            AudioEventTracker.uploadAudioTemplate();
            // Any RESULT_OK coming back later closes this screen through onActivityResult.
            UploadAudioCardActivity.start(RecordAudioActivity.this);
        });

        recordPlayView.setOnClickListener(this);
        recordStopView.setOnClickListener(this);
        retakeView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        visualLayout.setOnClickListener(this);

        // Subclass hook data must be set before super.initWidgets, since the template view is
        // built here.
        templatePresenter = createTemplatePresenter();
        // Must exist before showDefaultState, which starts the ripple.
        recordAnimator = new RippleAnimator();

        //初始化开始录音UI状态
        showDefaultState();
        //初始化音效
        initEffectList();
        //是否显示 Guide
        initGuideView();

        //初始化选择模版
        templateContainer = findViewById(R.id.template_container);
        // A null template view means no template list and no first data request.
        if (templatePresenter != null) {
            templatePresenter.attach(templateContainer, this);
            trackFeedExposure();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with RESULT_OK triggers onBackPressed, so a subclass's back handling
        // applies here too.
        if (resultCode == Activity.RESULT_OK) {
            onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_record_start) {
            // Start goes through permission and the countdown before onStartRecord runs.
            requestRecordPermission(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    onStartRecord();
                }
            });

        } else if (id == R.id.iv_record_stop) {
            // Stop from the button uses the same false argument as the AudioStopEvent handler.
            recordPresenter.stopRecording(false);

        } else if (id == R.id.btn_retake_audio) {
            retakeAudio();

        } else if (id == R.id.btn_audio_submit_view) {
            submitAudio();

        } else if (id == R.id.layout_visual) {
            // Pauses the shared player, then replays the recording through the play presenter with
            // the currently selected effect.
            AudioPlayer.getInstance().pausePlayback();
            playPresenter.playFile(recordPresenter.getOutputPath());
        }
    }

    @Override
    public void onConvertFile(String filePath) {
        AudioTemplate template = getCurrentTemplate();
        // Without a selected template the converted file is not submitted. A non-empty template
        // title is copied to the clipboard first.
        if (template != null) {
            if (!TextUtils.isEmpty(template.title)) {
                ClipboardUtils.copyText(this, template.title);
            }
            convertFile(filePath, template, effectAdapter.getSelectedEffect().name, recordPresenter.getElapsedSeconds());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Assumes initWidgets ran, because recordAnimator and the presenters are used without null
        // checks.
        recordAnimator.cancelAnimations();
        if (templatePresenter != null) {
            templatePresenter.release();
        }
        recordPresenter.detach();
        playPresenter.detach();
        if (guideHelper != null) {
            guideHelper.clearCallbacks();
        }
        convertPresenter.detach();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * 停止录音和播放
     */
    public void onEventMainThread(AudioStopEvent event) {
        // Null checks let the stop event arrive safely whichever presenters were created.
        if (recordPresenter != null) {
            recordPresenter.stopRecording(false);
        }
        if (playPresenter != null) {
            playPresenter.stopPlayback();
        }
    }

    @Override
    public void onLoadMore() {
        // Later feed pages pass the selected template id, or an empty string when none is
        // selected.
        presenter.refreshList("feed", "", getCurrentTemplate() != null ? getCurrentTemplate().id : "");
    }

    @Override
    public void onPlayBegin() {
        // Other app audio is paused while a preview plays and resumed in onPlayFinish.
        audioVisualizerView.startAnimation();
        AudioManager2.pauseAudio();
    }

    @Override
    public void onPlayFinish() {
        audioVisualizerView.stopAnimation();
        AudioManager2.resumeAudio();
    }

    @Override
    public void onPostAudioFailed(RequestError error) {
        // Failure is tracked with an empty audio url because no card exists.
        trackPostResult(null, false);
        ToastUtils.showLong(this, getString(R.string.post_audio_failed));
    }

    @Override
    public void onPostAudioSuccess(AudioSocialCard card) {
        // postSuccess is set before onBackPressed so back handling, including subclass overrides,
        // sees the post as done.
        postSuccess = true;
        de.greenrobot.event.EventBus.getDefault().post(SocialCardAction.postSuccess(card));

        trackPostResult(card, true);

        onBackPressed();
    }

    /**
     * Track audio post result.
     */
    public final void trackPostResult(AudioSocialCard card, boolean success) {
        // Null template or card values are tracked as empty strings.
        if (recordPresenter != null) {
            AudioTemplate temp = getCurrentTemplate();
            String templateId = temp == null? "": temp.id;
            String filePath = card == null? "" : card.getAudioUrl();
            AudioEventTracker.voiceMatchRecordComplete(recordPresenter.getElapsedSeconds(), templateId, success, filePath);
        }
    }

    @Override
    public void onRecordBegin() {
        Log.d("Record", " onRecordBegin ");
        // The screen stays on only while recording; onRecordFinish clears the flag.
        showRecordingState();

        // 录音的时候 设置KeepScreenOn为true
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AudioManager2.pauseAudio();
    }

    @Override
    public void onRecordFinish(boolean isAuto) {
        // 录音完毕的时候 设置KeepScreenOn为false
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //Track
        AudioEventTracker.makeAudioDone(recordPresenter.getElapsedSeconds(), isAuto ? "auto" : "click");
        showRecordFinishedState();

        AudioManager2.resumeAudio();
    }

    @Override
    public void onRefreshDataSet(List<AudioTemplate> list) {
        if (templatePresenter != null) {
            // Each result page is appended to the template view rather than replacing it.
            templatePresenter.appendTemplates(list);
        }
    }

    @Override
    public void onUpdateProgress(int length, int max) {
        // Both the record and play presenters report here. The max is reset on every call, and
        // time shows plain seconds with a US locale, e.g. length 7 gives "7s".
        progressBar.setMax(max);
        progressBar.setProgress(length);
        audioTimeView.setText(String.format(Locale.US, "%1$ds", length));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_record_audio;
    }

    @Override
    public void setStatusBar() {
        // Opaque black status bar.
        StatusBarUtils.setStatusBarColor2(this, 0xFF000000);
    }

    @Override
    public void showLoading() {
        // Keeps at most one visible loading dialog; each new show creates a fresh dialog instance.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }

        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        DialogUtils.showDialog(loadingDialog);
    }
}
