/*
 * Drives the family create/edit screen against the in-process backend, which setUp starts and
 * seeds with one family "7272" tagged "ZQK". setUp runs before each test and starts the backend,
 * inits the app context and router, and wires the login repositories that the icon upload relies
 * on. signIn registers a user, maps a token to that user, and makes the shared request interceptor
 * send that token, so every request counts as that user. tearDown clears the interceptor again.
 * The create test then checks coin pricing, tag clashes and the detail hand-off, and the edit test
 * checks the locked tag.
 */
package com.brivotec.family.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.bootstrap.LoginSetup;
import app.core.ui.context.AppContextHolder;
import app.request.RequestInterceptor;
import backend.Backend;
import backend.parts.FamilyHandler;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brivotec.domain.Family;
import com.brivotec.family.R;
import com.brivotec.family.detail.FamilyDetailActivity;

import com.share.max.app.AppStart;
import login.core.LoginCenter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Creating a family (icon, name, tag, paid in coins) and editing one's own. */
@RunWith(RobolectricTestRunner.class)
public class FamilyCreateActivityTest {
    /**
     * Seeded in setUp; the tests read and change its families and members maps directly to set up
     * and check backend state.
     */
    FamilyHandler families;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
        // As the start sets it up: the upload client comes from the login's repositories.
        LoginCenter.getInstance().setRepositoryFactory(new LoginSetup.LoginServiceFactory());
        families = Backend.get().family;
        // A family that already holds tag "ZQK", so creating with that tag must fail later.
        families.families.put("7272", new JSONObject().put("id", "7272").put("name", "Larks").put("tag", "ZQK"));
    }

    /**
     * Puts the user in the backend and the token mapping before setting the provider, so the first
     * request the screen sends already resolves to this user.
     */
    static void signIn(String userId) throws Exception {
        Backend.get().user.users.put(userId, new JSONObject().put("id", userId).put("name", "user " + userId));
        Backend.get().user.userByToken.put("token-" + userId, userId);
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return "token-" + userId;
            }
        });
    }

    @After
    public void tearDown() {
        // The interceptor is a shared instance, so leaving the provider set would carry this
        // test's token into the next one.
        RequestInterceptor.getInstance().setProvider(null);
    }

    static String toast() {
        // Reads the text from the toast's custom view by toast_tv; returns null when no toast has
        // been shown yet.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString();
    }

    @Test
    public void createsAFamilyWithAnUploadedIconForItsCoinsAndOpensIt() throws Exception {
        signIn("741");
        // 300 coins against the price of 100 shown on the button, so one creation leaves 200.
        Backend.get().payment.coins.put("741", 300L);
        int before = families.families.size();
        FamilyCreateActivity activity = Robolectric.buildActivity(FamilyCreateActivity.class).setup().get();
        TextView create = activity.findViewById(R.id.btn_create_family);
        // The button text holds the price, which arrives asynchronously; waiting for it means the
        // screen has loaded its config.
        AppStart.idleUntil(() -> "Create for 100 coins".equals(create.getText().toString()));

        ((EditText) activity.findViewById(R.id.et_family_name)).setText("Quokkas");
        ((EditText) activity.findViewById(R.id.et_family_tag)).setText("zqk");
        // The counter reflects the three characters of "zqk" against a limit of 8.
        assertEquals("3/8", ((TextView) activity.findViewById(R.id.tv_family_tag_length)).getText().toString());
        // Name and tag alone don't enable creation; the icon is still missing.
        assertFalse(create.isEnabled());

        // The cropper hands back the picked icon; it is uploaded and shown, and the family can be created.
        File icon = new File(RuntimeEnvironment.getApplication().getCacheDir(), "family-icon.png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        }
        // A real file in the cache dir is needed so the returned file Uri points at something the
        // upload can read.
        activity.onActivityResult(203, Activity.RESULT_OK, new Intent().putExtra("crop_result_uri", Uri.fromFile(icon)));
        // Enabled only once the upload finishes, which also reveals the change-icon overlay.
        AppStart.idleUntil(create::isEnabled);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_family_icon_change).getVisibility());

        // A tag another family holds is refused with its own message.
        create.performClick();
        // Lowercase "zqk" is refused against the seeded "ZQK", and no family is added.
        AppStart.idleUntil(() -> "This family tag is reserved.".equals(toast()));
        assertEquals(before, families.families.size());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.et_family_tag)).setText("zqo");
        create.performClick();
        AppStart.idleUntil(activity::isFinishing);
        // The new family's id is chosen by the backend, so it is found by name.
        JSONObject created = families.families.values().stream()
                .filter(f -> "Quokkas".equals(f.optString("name"))).findFirst().get();
        assertEquals("Quokkas", created.optString("name"));
        // Typed as "zqo", stored upper-cased.
        assertEquals("ZQO", created.optString("tag"));
        assertFalse(created.optString("url").isEmpty());
        // 300 − 100 = 200: the price is charged exactly once, even though the first attempt was
        // refused.
        assertEquals(200L, Backend.get().payment.balance("741"));
        // Finishing hands over to the detail screen with the created family parceled under
        // "mFamily".
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(FamilyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(created.optString("id"), ((Family) detail.getParcelableExtra("mFamily")).id);
    }

    @Test
    public void editsTheNameButShowsTheTagReadOnly() throws Exception {
        signIn("742");
        java.util.Map<String, FamilyHandler.Member> members = new java.util.LinkedHashMap<>();
        // Makes 742 the captain of "7272", which the edit flow needs to save.
        members.put("742", new FamilyHandler.Member("742", FamilyHandler.CAPTAIN, "approved"));
        families.members.put("7272", members);
        Family family = new Family("7272");
        family.name = "Larks";
        family.tag = "ZQK";
        family.icon = "http://img.example/larks.png";
        // Passing an existing family in "mFamily" switches the screen into edit mode.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyCreateActivity.class).putExtra("mFamily", family);
        FamilyCreateActivity activity = Robolectric.buildActivity(FamilyCreateActivity.class, intent).setup().get();

        assertEquals("Family info", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        TextView tag = activity.findViewById(R.id.tdv_family_tag);
        assertEquals("ZQK", tag.getText().toString());
        // In edit mode the tag is shown as text and the input is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.et_family_tag).getVisibility());
        tag.performClick();
        // Tapping the read-only tag explains why it can't be edited.
        assertEquals("The family tag can't be changed.", toast());

        ((EditText) activity.findViewById(R.id.et_family_name)).setText("Skylarks");
        TextView save = activity.findViewById(R.id.btn_create_family);
        assertEquals("Save", save.getText().toString());
        save.performClick();
        AppStart.idleUntil(activity::isFinishing);
        // The save reaches the backend before the screen finishes.
        assertEquals("Skylarks", families.families.get("7272").optString("name"));
    }
}
