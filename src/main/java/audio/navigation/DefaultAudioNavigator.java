package audio.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brivotec.audio.post.PostAudioActivity;
import com.brivotec.audio.record.MatchingAudioRecordActivity;
import com.brivotec.audio.record.RecordAudioActivity;
import com.brivotec.domain.ChatContact;
import com.syvano.TGUser;
import com.syvano.audio.AudioTemplate;

import app.chat.sdk.ChatManager;
import e.u.session.DefaultSession;

/**
 * The app's audio screens: a voice card is recorded on the matching record screen (with the
 * template and whether the user has a voice card already), an audio post on the record screen,
 * a recording is posted on the post screen, and a voice match opens the chat with the user.
 */
public class DefaultAudioNavigator implements AudioNavigator {

    public static void launch(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void startRecord(Context context, String templateId, boolean hasVoice) {
        launch(context, new Intent(context, MatchingAudioRecordActivity.class)
                .putExtra(MatchingAudioRecordActivity.TEMPLATE_ID, templateId)
                .putExtra(MatchingAudioRecordActivity.HAS_VOICE, hasVoice));
    }

    @Override
    public void onRecordStart(Context context, String templateId, boolean hasVoice) {
        startRecord(context, templateId, hasVoice);
    }

    @Override
    public void startMatch(Context context, String templateId, boolean hasVoice) {
        startRecord(context, templateId, hasVoice);
    }

    @Override
    public void start(Activity activity) {
        launchPostAudio(activity);
    }

    @Override
    public void startAudio(Activity activity) {
        launchPostAudio(activity);
    }

    @Override
    public void launchPostAudio(Context context) {
        launch(context, new Intent(context, RecordAudioActivity.class));
    }

    @Override
    public void submitRecord(Activity activity, AudioTemplate template, String filePath, int duration, String effectName) {
        activity.startActivity(new Intent(activity, PostAudioActivity.class)
                .putExtra(PostAudioActivity.AUDIO_PATH, filePath)
                .putExtra(PostAudioActivity.AUDIO_DURATION, duration)
                .putExtra(PostAudioActivity.AUDIO_EFFECT_KEY, effectName)
                .putExtra(PostAudioActivity.AUDIO_TEMPLATE, template));
    }

    @Override
    public void showMatched(Activity activity, TGUser user) {
        ChatContact contact = ChatContact.create(DefaultSession.getInstance().getCurrentUser(), user);
        ChatManager.getInstance().getConversationFactory().openConversation(activity, contact);
    }
}
