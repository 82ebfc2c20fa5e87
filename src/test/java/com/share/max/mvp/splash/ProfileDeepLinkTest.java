package com.share.max.mvp.splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import app.userconfig.UserSession;

import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;
import com.share.max.mvp.main.MainActivity;
import com.share.max.mvp.user.profile.ProfileActivity;

import com.share.max.app.AppStart;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.Backend;

/** A profile link from outside the app: the system hands it to the launcher, which leads home and on to the profile. */
@RunWith(RobolectricTestRunner.class)
public class ProfileDeepLinkTest {

    @After
    public void closeScreens() {
        // As a JUnit @After method, this runs after every test, whether the test passes or fails.
        AppStart.closeScreens();
    }

    @Test
    public void aProfileLinkOpensTheProfileOfItsUser() throws Exception {
        Backend.start();
        JSONObject user = new JSONObject().put("id", "300701").put("name", "Link user").put("country", "US").put("lang", "en");
        Backend.get().user.users.put("300701", user);
        Backend.get().user.userByToken.put("token-300701", "300701");
        // The session gets a copy carrying the token that userByToken maps back to 300701. Copying
        // through toString keeps the Backend's user object free of the token key.
        UserSession.getInstance().saveUser(new JSONObject(user.toString()).put("token", "token-300701"));

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("yoyo://profile?id=300702")).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        // Resolution must land on the launcher, so the manifest's filter sends this link there
        // rather than straight to the profile screen.
        assertEquals(SelectLanguageActivity.class.getName(), found.activityInfo.name);
        // Setting the resolved component makes the intent explicit, as the system would deliver
        // it.
        link.setClassName(found.activityInfo.packageName, found.activityInfo.name);

        SelectLanguageActivity launcher = AppStart.open(SelectLanguageActivity.class, link);
        Intent home = SmsLoginFlowTest.started(launcher, MainActivity.class);
        MainActivity main = AppStart.open(MainActivity.class, home);
        // The home routes its links 800 ms after it is set up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent profile = SmsLoginFlowTest.started(main, ProfileActivity.class);
        // The profile receives the id from the link's query, 300702, not the signed-in user's
        // 300701.
        assertEquals("300702", ((com.syvano.TGUser) profile.getParcelableExtra("key_author")).id);
    }
}
