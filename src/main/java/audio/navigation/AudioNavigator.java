package audio.navigation;

import android.app.Activity;
import android.content.Context;

import com.syvano.TGUser;
import com.syvano.audio.AudioTemplate;

/**
 * Opens the audio screens: recording a voice card or an audio post, posting a recording, and the
 * chat with a user matched by voice.
 */
public interface AudioNavigator {
    void startRecord(Context context, String templateId, boolean hasVoice);

    void onRecordStart(Context context, String templateId, boolean hasVoice);

    void startMatch(Context context, String templateId, boolean hasVoice);

    void start(Activity activity);

    void startAudio(Activity activity);

    void launchPostAudio(Context context);

    void submitRecord(Activity activity, AudioTemplate template, String filePath, int duration, String effectName);

    void showMatched(Activity activity, TGUser user);
}
