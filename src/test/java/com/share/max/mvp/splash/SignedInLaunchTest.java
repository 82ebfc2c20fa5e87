package com.share.max.mvp.splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import app.userconfig.UserSession;

import com.share.max.mvp.main.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import backend.Backend;

/**
 * A signed-in user's launch: with a complete profile not marked eighteen (the session the launcher
 * counts as pending verification), the launcher skips the language step and its splash hands on to
 * the home.
 */
@RunWith(RobolectricTestRunner.class)
public class SignedInLaunchTest {

    /** The home's feed hands impressions to a worker thread, whose analytics reach the main thread: they finish here. */
    @After
    public void settle() {
        com.share.max.app.AppStart.settleWorkers();
    }

    @Test
    public void theLauncherLeadsASignedInUserHome() throws Exception {
        Backend.start();
        JSONObject user = new JSONObject().put("id", "300601").put("name", "Launch user")
                .put("country", "US").put("lang", "en");
        Backend.get().user.users.put("300601", user);
        Backend.get().user.userByToken.put("token-300601", "300601");
        UserSession.getInstance().saveUser(new JSONObject(user.toString()).put("token", "token-300601"));

        SelectLanguageActivity launcher = Robolectric.buildActivity(SelectLanguageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The launcher asks once for the phone permission; the user allows it, and the splash follows.
        ShadowActivity.PermissionsRequest asked = shadowOf(launcher).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[0]);
        shadowOf(launcher.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        launcher.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
