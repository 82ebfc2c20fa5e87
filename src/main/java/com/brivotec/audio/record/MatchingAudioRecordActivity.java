/*
 * Voice-match variant of the recording screen that reuses the base flow and swaps its hooks. It
 * reads the voice flag and template id from the intent before the base setup runs, so the template
 * view and the first list load use them. It uses the social duration limits, and it posts the file
 * through the post presenter instead of the audio service. On the way out, an unfinished-recording
 * dialog can interrupt the back press once. On a successful post it shows either a one-time event
 * or a toast before the base success handling.
 */
package com.brivotec.audio.record;

import com.brivotec.audio.R;
import com.syvano.audio.AudioSocialCard;
import com.syvano.audio.AudioTemplate;

import app.analytics2.AudioEventTracker;
import app.config3.AudioConfig;
import app.audio.player2.AudioPlayer;
import app.audio.record.UnfinishedRecordDialog;
import audio.effect.AudioEffectAdapter;
import audio.guide.RecordGuide;
import audio.template.SingleTemplateView;
import audio.template.TemplateView;
import app.audio.report.ReasonCode;
import app.audio.social.AudioSocialManager;
import e.u.ui.ToastUtils;

public class MatchingAudioRecordActivity extends RecordAudioActivity {

    public boolean hasVoice;
    public String templateId;
    public static final String HAS_VOICE = "has_voice";
    public static final String TEMPLATE_ID = "template_id";
    public static final String IS_AUDIO_SOCIAL = "is_audio_social";

    @Override
    public TemplateView createTemplatePresenter() {
        // Built during super.initWidgets, so hasVoice must already hold the intent value at that
        // point.
        return new SingleTemplateView(hasVoice);
    }

    @Override
    public void trackFeedExposure() {
        // First load asks for the "pair" list narrowed to the intent's template id, while
        // onLoadMore sends an empty id.
        presenter.refreshList("pair", templateId, "");
    }

    @Override
    public int getMinDuration() {
        // The base class uses this value as the recording cap, passing it to startRecording and to
        // the progress bar's max.
        return AudioConfig.getInstance().getMaximumSocialDuration();
    }

    @Override
    public boolean shouldShowGuide() {
        return true;
    }

    @Override
    public void trackPageView() {
        AudioEventTracker.startMakeAudio("voice_match");
    }

    @Override
    public void convertFile(String filePath, AudioTemplate template, String effectName, int duration) {
        // Sends the template id and the recorder's elapsed seconds, not the duration argument,
        // through the post presenter.
        convertPresenter.postAudio(filePath, template.id, recordPresenter.getElapsedSeconds());
    }

    @Override
    public void updateSubmitButton() {
        submitView.setText(R.string.save);
        // Example: with a minimal social duration of 5 and 3 seconds recorded, save stays disabled
        // and the tip is formatted with 5.
        int seconds = recordPresenter.getElapsedSeconds();
        int tempDuration = AudioConfig.getInstance().getMinimalSocialDuration();
        if (seconds >= tempDuration) {
            submitView.setEnabled(true);
            submitView.setDrawableTop(R.drawable.ic_match_save);
            recordTipView.setText(R.string.record_finish);
        } else {
            submitView.setEnabled(false);
            submitView.setDrawableTop(R.drawable.icon_match_save_dis);
            recordTipView.setText(String.format(getString(R.string.audio_too_shot_tips), tempDuration));
        }
    }


    @Override
    public void initWidgets() {
        effectAdapter = new AudioEffectAdapter();
        guideHelper = new RecordGuide();
        // Both extras must be read before super.initWidgets, because that call invokes
        // createTemplatePresenter and trackFeedExposure.
        hasVoice = getIntent().getBooleanExtra(HAS_VOICE, false);
        templateId = getIntent().getStringExtra(TEMPLATE_ID);
        super.initWidgets();
    }


    @Override
    public void onBackPressed() {
        // Playback is released before any dialog, so leaving or staying both start from a stopped
        // player.
        AudioPlayer.getInstance().releasePlayer();
        // The tip flag is cleared before the dialog shows, so it appears at most once while the
        // flag stays false. It is skipped when a voice exists or a post already succeeded, and the
        // dialog's action completes the back press.
        if (audio.AudioConfig.getInstance().isRecorderUnfinishedTips()
                && !hasVoice
                && !postSuccess) {
            audio.AudioConfig.getInstance().setRecorderUnfinishedTips(false);
            UnfinishedRecordDialog dialog = new UnfinishedRecordDialog(this, v -> super.onBackPressed());
            dialog.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onLoadMore() {
        // Later pages ignore the template id and request the plain "pair" list.
        presenter.refreshList("pair", "", "");
    }

    @Override
    public void onPostAudioSuccess(AudioSocialCard card) {
        AudioSocialManager.getInstance().setLiked(false);

        // The success event fires only while its config flag is on and then turns the flag off, so
        // later successes fall back to the toast.
        if (audio.AudioConfig.getInstance().isAudioRecordSuccessViewEnable()) {
            audio.AudioConfig.getInstance().setAudioRecordSuccessViewEnable(false);
            de.greenrobot.event.EventBus.getDefault().post(ReasonCode.of(1));
        } else {
            ToastUtils.showShort(this, R.string.audio_post_success);
        }

        // The base sets postSuccess before its own onBackPressed, so the unfinished dialog above
        // is skipped after a post.
        super.onPostAudioSuccess(card);
    }
}
