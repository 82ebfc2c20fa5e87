package com.share.max.mvp.user.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import app.base.messaging.PushChannel;
import app.core.config.ApiConstants;
import app.push.PushConfig;
import app.userconfig.UserSession;
import backend.Backend;
import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;
import com.share.max.R;
import com.share.max.app.AppStart;
import com.share.max.mvp.main.MainActivity;
import com.share.max.mvp.splash.SelectLanguageActivity;
import com.syvano.login.TGLoginActivity;
import com.syvano.verify.signin.NewUserProfileTest;
import e.u.q0.push.PushTokenManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * A signed-in user's start binds the install's push token to the user. From the me tab's settings:
 * the edit screen changes the birthday, country, bio and avatar, the backend holds them and the
 * profile shows them; then logging out unbinds the token and leads to the login screen, and a new
 * launch stays signed out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditProfileFlowTest {

    /** The screen that the activity started last of the given class, built as the system would. */
    static <T extends Activity> T open(Activity from, Class<T> screenClass) throws Exception {
        Intent intent = SmsLoginFlowTest.started(from, screenClass);
        T screen = Robolectric.buildActivity(screenClass, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void theEditScreenChangesTheProfileAndLogoutSignsOut() throws Exception {
        Backend.start();
        NewUserProfileTest.photoInGallery();
        JSONObject me = new JSONObject().put("id", "300801").put("display_id", "8001").put("name", "Kiran")
                .put("gender", "boy").put("account_type", "sms").put("country", "in").put("lang", "en");
        Backend.get().user.users.put("300801", me);
        Backend.get().user.userByToken.put("token-300801", "300801");
        UserSession.getInstance().saveUser(new JSONObject(me.toString()).put("token", "token-300801"));
        // The app's start with this user signed in: its push setup binds the install's token (the bind state is
        // shared by every test of the sandbox: made afresh).
        PushTokenManager.GCM_MANAGER.resetBindState();
        new PushConfig().initPush(ApiConstants.appKey);

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, String> pushTokens = Backend.get().user.pushTokens.computeIfAbsent("300801", k -> new HashMap<>());
        AppStart.idleUntil(() -> !PushChannel.GCM.getToken().isEmpty() && PushChannel.GCM.getToken().equals(pushTokens.get("gcm")));
        home.feedController.selectMeTab();
        home.feedController.meFragment.getView().findViewById(R.id.iv_nav_more).performClick();
        UserSettingActivity settings = open(home, UserSettingActivity.class);
        settings.findViewById(R.id.user_setting_profile_container).performClick();
        EditProfileActivity edit = open(settings, EditProfileActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        NewUserProfileTest.changeAvatar(edit, edit.findViewById(R.id.user_imageview));
        // The settings screen behind the edit screen shows the new avatar (the gallery's red photo) at once.
        AppStart.idleUntil(() -> AppStart.shows(settings.avatarView, Color.RED));
        NewUserProfileTest.pickBirthday(edit.findViewById(R.id.tv_birthday), 2001, 0, 15);
        ((EditText) edit.findViewById(R.id.et_edit_user_desc)).setText("Tea and chess");
        edit.findViewById(R.id.ll_country).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        NewUserProfileTest.pickCountry(edit, "USA");
        edit.findViewById(R.id.save_btn).performClick();
        // A new country is confirmed once more.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        AppStart.idleUntil(edit::isFinishing);
        assertEquals("2001-01-15", me.getString("birthday"));
        assertEquals("us", me.getString("country"));
        assertEquals("Tea and chess", me.getString("announcement"));

        // The profile shows them: the me tab the bio, the edit screen the birthday and country.
        AppStart.idleUntil(() -> ((TextView) home.feedController.meFragment.getView()
                .findViewById(R.id.tv_profile_user_desc)).getText().toString().equals("Tea and chess"));
        EditProfileActivity again = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        AppStart.idleUntil(() -> ((TextView) again.findViewById(R.id.tv_country)).getText().toString().equals("USA"));
        assertEquals("2001-01-15", ((TextView) again.findViewById(R.id.tv_birthday)).getText().toString());
        assertEquals("Tea and chess", ((TextView) again.findViewById(R.id.et_edit_user_desc)).getText().toString());

        // The user logs out a moment later, once the profile screens' requests have answered.
        long later = System.currentTimeMillis() + 500;
        AppStart.idleUntil(() -> System.currentTimeMillis() > later);
        // Log out: the home hands on to the launcher, which leads to the login screen.
        settings.findViewById(R.id.ll_user_log_out).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        AppStart.idleUntil(pushTokens::isEmpty);
        MainActivity signedOut = open(settings, MainActivity.class);
        open(open(signedOut, SelectLanguageActivity.class), TGLoginActivity.class);
        // A new launch stays signed out.
        Activity launcher = Robolectric.buildActivity(SelectLanguageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SmsLoginFlowTest.started(launcher, TGLoginActivity.class);
    }
}
