/*
 * Follows an audio post from the home tab's create menu to the backend's feed. It seeds a user
 * whose language is "hi", one template in that language and the audio_create_btn remote value. It
 * then opens the home and waits until AudioConfig enables the button for "hi" before opening the
 * floating menu and picking Audio. Each later screen is built from an intent obtained through
 * SmsLoginFlowTest.started and driven in turn: swipe to the template, record at least nine seconds
 * with the microphone granted, stop, submit, then post with a title. tearDown undoes the template,
 * post, session and config so later tests start from defaults.
 */
package com.brivotec.audio.post;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.chatroom.main.presenter.FloatWindowManager;
import app.config3.AudioConfig;
import app.main.nav.MainTabController;
import app.userconfig.UserSession;
import audio.template.TemplateListView;
import backend.Backend;

import com.brivotec.audio.R;
import com.brivotec.audio.record.RecordAudioActivity;
import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;
import com.share.max.app.AppStart;
import com.share.max.mvp.main.MainActivity;
import com.share.max.mvp.main.bottomnav.moment.MainMomentFragment;
import e.u.ui.ClickGuard;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** The create menu's audio post, which the remote config shows for a language: recorded, then published as a feed post. */
@RunWith(RobolectricTestRunner.class)
public class AudioPostTest {
    /**
     * The template is kept in a field so tearDown can remove this same object from the template
     * list.
     */
    JSONObject template;

    @After
    public void tearDown() {
        Backend.get().audio.templates.remove(template);
        Backend.get().feed.posts.remove("302021");
        AppStart.signOut();
        // Both the remote value and AudioConfig's own setting are reset, so a later test does not
        // find the button enabled.
        FirebaseRemoteConfig.getInstance().values.remove("audio_create_btn");
        AudioConfig.getInstance().setAudioCreateBtn("{}");
    }

    @Test
    public void anAudioPostIsRecordedAndPublished() throws Exception {
        Backend.start();
        JSONObject user = new JSONObject().put("id", "302021").put("name", "Poster").put("lang", "hi");
        Backend.get().user.users.put("302021", user);
        Backend.get().user.userByToken.put("token-302021", "302021");
        // The author's avatar is a picture from AppStart.picture with a given color, and the same
        // color is looked for on the card further down.
        template = new JSONObject().put("id", "88").put("text", "Namaste").put("language", "hi")
                .put("user", new JSONObject().put("id", "302021").put("avatar", AppStart.picture("302021.png", 0xFF9E9D24)));
        Backend.get().audio.templates.add(template);
        // The remote config shows the audio post for Hindi only.
        FirebaseRemoteConfig.getInstance().values.put("audio_create_btn", "{\"hi\": {\"create_btn\": true}, \"en\": {\"create_btn\": false}}");
        UserSession.getInstance().saveUser(new JSONObject(user.toString()).put("token", "token-302021"));
        FloatWindowManager.getInstance().closeFloatWindow();
        AppStart.awaitDatabase();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        // The home fetches the remote config at its start.
        AppStart.runUntil(() -> AudioConfig.getInstance().isCreateBtnEnabled("hi"));
        ((ViewGroup) home.findViewById(com.share.max.R.id.bottom_navigation_bar)).getChildAt(MainTabController.TAB_HOME).performClick();
        // Idling runs the tab switch so that momentFragment and its floating button exist.
        shadowOf(Looper.getMainLooper()).idle();
        MainMomentFragment tab = home.feedController.momentFragment;
        // Opening the fab fills subActionViews. Three items are expected, with the Audio item at
        // index 1, identified by its tag.
        tab.coreLayoutHelper.fab.performClick();
        List<View> items = tab.coreLayoutHelper.menu.subActionViews;
        assertEquals(3, items.size());
        assertEquals("Audio", items.get(1).getTag());
        // A moment later (the menu drops taps that come too fast) the user picks Audio.
        Thread.sleep(ClickGuard.INTERVAL);
        items.get(1).performClick();
        // The home is paused and stopped before the record screen is built, as Android does when a
        // new activity covers it.
        controller.pause().stop();
        // Robolectric launches no activity by itself, so each screen the app asks to open is built
        // here from an intent.
        ActivityController<RecordAudioActivity> recording = Robolectric.buildActivity(RecordAudioActivity.class,
                SmsLoginFlowTest.started(home, RecordAudioActivity.class)).setup();
        RecordAudioActivity screen = recording.get();
        // The list opens on its guide card; the user swipes on to the backend's template.
        TemplateListView templates = (TemplateListView) screen.templatePresenter;
        // A count of 2 means the guide card plus the single backend template.
        AppStart.runUntil(() -> templates.adapter.getItemCount() == 2);
        // Scrolling by one child's width moves exactly one card, so the current template becomes
        // the backend's, id "88".
        templates.recyclerView.smoothScrollBy(templates.recyclerView.getChildAt(0).getWidth(), 0);
        assertEquals("88", screen.getCurrentTemplate().id);
        // The template's card shows the picture of who wrote it.
        AppStart.idleUntil(() -> AppStart.shows(templates.recyclerView.getChildAt(1).findViewById(R.id.civ_user_avatar), 0xFF9E9D24));

        // The first tap asks for the microphone. The test grants it on the shadow application and
        // then calls onRequestPermissionsResult itself with the recorded request code, since no
        // system prompt answers here.
        screen.recordPlayView.performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        // Stop is tapped only once the presenter reports at least nine elapsed seconds.
        AppStart.runUntil(() -> screen.recordPresenter.getElapsedSeconds() >= 9);
        screen.recordStopView.performClick();
        // Submit waits until the presenter reports a non-empty output path.
        AppStart.idleUntil(() -> !screen.recordPresenter.getOutputPath().isEmpty());
        screen.submitView.performClick();
        ActivityController<PostAudioActivity> posting = Robolectric.buildActivity(PostAudioActivity.class,
                SmsLoginFlowTest.started(screen, PostAudioActivity.class)).setup();
        PostAudioActivity post = posting.get();
        post.contentEdit.setText("My first voice post");
        post.findViewById(R.id.tv_post).performClick();
        // Done when the post screen is finishing and the feed holds a list under the author's id
        // "302021". The first post there must be of type audio and carry the typed title.
        AppStart.runUntil(() -> post.isFinishing() && Backend.get().feed.posts.containsKey("302021"));
        List<JSONObject> posts = Backend.get().feed.posts.get("302021");
        assertEquals("audio", posts.get(0).getString("type"));
        assertEquals("My first voice post", posts.get(0).getString("title"));
        // Screens are torn down newest first, the reverse of the order they were built.
        posting.pause().stop().destroy();
        recording.pause().stop().destroy();
        controller.pause().stop().destroy();
    }
}
