/*
 * Shows the share dialog with the text "Join my room" over a bare FragmentActivity after one app
 * package is installed on the shadow package manager and the share channels are registered. It
 * expects the platform list to hold a row for that app followed by "Others". A tap on the first
 * row should start an activity for result aimed at that package and carrying the text. Feeding
 * that request code back through ShareRegistry with RESULT_OK should report the target to the
 * callback as a success and remove the dialog from the fragment manager.
 */
package com.brivotec.share.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.brivotec.share.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import app.chat.bootstrap.ShareChannelSetup;
import app.core.ui.context.AppContextHolder;
import app.share.callback.ShareCallback;
import e.u.share.target.ShareData;
import e.u.share.target.ShareRegistry;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogFragmentTest {

    @Test
    public void listsTheInstalledAppsAndSharesTheTextToTheChosenOne() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The context holder is filled from the activity's application context before the channels
        // are registered and the dialog is built.
        AppContextHolder.init(activity.getApplicationContext());
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // The shadow package manager then reports this package as installed; the test expects
        // exactly one app row for it, plus "Others".
        shadowOf(activity.getPackageManager()).installPackage(whatsapp);
        ShareChannelSetup.registerShareChannels();

        // Collects each target reported as a success; it is final so that the anonymous callback
        // can add to it.
        final List<String> shared = new ArrayList<>();
        ShareDialogFragment dialog = new ShareDialogFragment.Builder()
                .withShareResultListener(new ShareCallback() {
                    @Override
                    public void onSuccess(String shareTarget) {
                        shared.add(shareTarget);
                    }

                    // A failure records nothing, so the later shared.get(0) throws on an empty
                    // list if the share fails.
                    @Override
                    public void onFailure(String shareTarget, int code, String message) {
                    }
                })
                .show(new ShareDialogFragment(), activity.getSupportFragmentManager(), new ShareData("Join my room"));
        // Showing a fragment is committed through a transaction that runs later on the main
        // looper; idling it makes the dialog and its views exist before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup platforms = dialog.getDialog().findViewById(R.id.share_platforms_container);
        assertEquals(2, platforms.getChildCount());
        assertEquals("Whatsapp", ((TextView) platforms.getChildAt(0).findViewById(R.id.share_platform_name_tv)).getText());
        assertEquals("Others", ((TextView) platforms.getChildAt(1).findViewById(R.id.share_platform_name_tv)).getText());

        platforms.getChildAt(0).performClick();
        // The shadow records the started intent together with its request code, and that request
        // code is reused below.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Intent sent = started.intent;
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("Join my room", sent.getStringExtra(Intent.EXTRA_TEXT));

        // The result goes through the registry with the same request code, as the host activity's
        // onActivityResult would pass it, with no data intent.
        ShareRegistry.getInstance().dispatchActivityResult(started.requestCode, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Whatsapp", shared.get(0));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ShareDialogFragment"));
    }
}
