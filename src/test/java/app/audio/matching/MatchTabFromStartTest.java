/*
 * Opens the app from its language launcher with a signed-in user 301301 who has no voice card,
 * while 301302 and 301303 each have one. It switches to the second bottom tab and returns the
 * AudioMatchingFragment once its adapter holds both cards. The first test presses dislike before
 * the user has recorded and expects a RecordTipsDialog, whose record button closes it and starts
 * MatchingAudioRecordActivity. The second blocks the gender "boy" and expects the gender view,
 * whose submit saves that gender and clears the block. tearDown resets the shared state these
 * steps change.
 */
package app.audio.matching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import app.audio.matching.record.RecordTipsDialog;
import app.audio.social.AudioSocialManager;
import app.userconfig.UserSession;
import audio.AudioConfig;
import backend.Backend;

import com.brivotec.audio.R;
import com.brivotec.audio.matching.AudioMatchingFragment;
import com.brivotec.audio.record.MatchingAudioRecordActivity;
import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;
import com.share.max.app.AppStart;
import com.share.max.mvp.main.MainActivity;
import com.share.max.mvp.splash.SelectLanguageActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The match tab from the app's start: the record guide of a user without a card, and the gender check and its tips. */
@RunWith(RobolectricTestRunner.class)
public class MatchTabFromStartTest {
    /**
     * Kept so the first test can check which activity was started from it.
     */
    MainActivity home;

    @After
    public void tearDown() {
        AppStart.closeScreens();
        AppStart.signOut();
        // A new install's guide is unseen and its matching knows no gender yet.
        AudioConfig.getInstance().setFirstRecorderTips(true);
        // An empty social id, so the next test's matching starts with none set.
        AudioSocialManager.getInstance().setSocialId("");
        Backend.get().audio.blockedGenders.clear();
        Backend.get().audio.cards.clear();
        // The launcher's once-in-a-life phone question is kept in cached preferences objects.
        app.permission.PermissionPrefs.getInstance().prefs = null;
        // Like PermissionPrefs above, the cached config is dropped so that the next test reloads
        // it instead of keeping this one's.
        app.config2.AppConfig.instance = null;
    }

    /** A signed-in user without a voice card, two other users' cards; the match tab, shown once it holds them. */
    AudioMatchingFragment matchTab() throws Exception {
        // Started first, because the card URLs below read its address from the
        // Backend.URL_PROPERTY system property.
        Backend.start();
        AppStart.awaitDatabase();
        AudioConfig.getInstance().setFirstRecorderTips(true);
        // Only this test's cards, none swiped yet.
        Backend.get().audio.cards.clear();
        Backend.get().audio.likes.clear();
        Backend.get().audio.dislikes.clear();
        for (String id : new String[]{"301301", "301302", "301303"}) {
            Backend.get().user.users.put(id, new JSONObject().put("id", id).put("name", "user " + id).put("gender", "girl")
                    .put("country", "US").put("lang", "en"));
            Backend.get().user.userByToken.put("token-" + id, id);
        }
        for (String id : new String[]{"301302", "301303"}) {
            // 64 zero bytes are served as each card's audio file, reached under the backend's
            // files/ path.
            Backend.get().shell.files.put(id + ".aac", new byte[64]);
            Backend.get().audio.cards.put(id, new JSONObject().put("audio_id", "a" + id)
                    .put("audio_url", System.getProperty(Backend.URL_PROPERTY) + "files/" + id + ".aac"));
        }
        // A copy of the backend's JSON for 301301, so adding the token and account type leaves the
        // stored user unchanged.
        UserSession.getInstance().saveUser(new JSONObject(Backend.get().user.users.get("301301").toString())
                .put("token", "token-301301").put("account_type", "sms"));
        // Granted up front, so the launcher finds the phone-state permission already given.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SelectLanguageActivity launcher = AppStart.open(SelectLanguageActivity.class, null);
        home = AppStart.open(MainActivity.class, SmsLoginFlowTest.started(launcher, MainActivity.class));
        ((ViewGroup) home.findViewById(com.share.max.R.id.bottom_navigation_bar)).getChildAt(1).performClick();
        // The bar's second item, clicked just above, is the match tab held by the feed controller.
        AudioMatchingFragment match = home.feedController.matchFragment;
        // Cards load asynchronously; runUntil drives the app until both other users' cards are in
        // the adapter.
        AppStart.runUntil(() -> match.cardAdapter != null && match.cardAdapter.getItemCount() == 2);
        return match;
    }

    @Test
    public void theFirstSwipeWithoutACardShowsTheRecordGuideWhoseButtonOpensTheRecorder() throws Exception {
        // The guide flag was set true in matchTab, and this user has no card of their own.
        matchTab().getView().findViewById(R.id.dislike_button).performClick();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof RecordTipsDialog && guide.isShowing());
        assertEquals(guide.getContext().getString(R.string.pop_up_to_record),
                ((TextView) guide.findViewById(R.id.tv_recoder_tips)).getText().toString());

        guide.findViewById(R.id.fl_recoder).performClick();
        assertFalse(guide.isShowing());
        // Expects MatchingAudioRecordActivity to be the next activity started from home.
        SmsLoginFlowTest.started(home, MatchingAudioRecordActivity.class);
    }

    @Test
    public void aBlockedGenderShowsTheGenderTipsWhoseButtonSetsIt() throws Exception {
        // Set before matchTab, so the first load already finds the block.
        Backend.get().audio.blockedGenders.put("301301", "boy");
        AudioMatchingFragment match = matchTab();
        AppStart.runUntil(() -> match.genderBlockedView.isShowing());

        match.genderBlockedView.submitButton.performClick();
        AppStart.runUntil(() -> !match.genderBlockedView.isShowing());
        // Submitting saved the blocked gender as the user's own, replacing "girl".
        assertEquals("boy", Backend.get().user.users.get("301301").getString("gender"));
        assertTrue(Backend.get().audio.blockedGenders.isEmpty());
    }
}
