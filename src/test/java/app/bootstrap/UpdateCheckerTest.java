/*
 * Checks the forced-update path of UpdateChecker.checkForceUpdate. The Backend serves an 8x8 PNG.
 * A FirebaseRemoteConfig holds a force_update JSON with mode 2, vcode 100000, the activity's
 * package name and the image URL under "default". The test waits for an UpdateDialog, checks that
 * it cannot be cancelled, clicks its image, and reads the data of the started activity to check
 * the store page for the package.
 */
package app.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;

import app.core.ui.context.AppContextHolder;
import app.update.dialog.UpdateDialog;
import backend.Backend;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    @Test
    public void aForcedNewerVersionShowsTheUpdateImageThatOpensTheStore() throws Exception {
        String base = Backend.start();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Compressing a blank bitmap gives real PNG bytes for the dialog image.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Backend.get().shell.files.put("update.png", png.toByteArray());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The application context is registered before the check runs.
        AppContextHolder.init(activity.getApplicationContext());
        FirebaseRemoteConfig config = new FirebaseRemoteConfig();
        config.values.put("force_update", new JSONObject().put("mode", 2).put("vcode", 100000)
                .put("package_name", activity.getPackageName())
                .put("img_url", new JSONObject().put("default", base + "files/update.png")).toString());

        new UpdateChecker().checkForceUpdate(config, activity);
        // Polls until the newest dialog is an UpdateDialog.
        SmsLoginFlowTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);

        UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(com.brivotec.app.updater.R.id.update_imageview).performClick();
        // Reads back the intent that the image click started.
        Intent market = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), market.getDataString());
    }
}
