/*
 * Drives PermissionRequest through its builder: first with an activity, where only permissions not
 * yet held are sent to the system and the answer is reported through the callbacks, then with a
 * plain application context, where every missing permission is denied without asking.
 * AppContextHolder must be initialised first because the request reads the global context.
 */
package app.util.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import app.core.ui.context.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {

    @Test
    public void asksForTheMissingPermissionAndReportsTheAnswer() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppContextHolder.init(activity.getApplication());
        // RECORD_AUDIO is already held, leaving CAMERA as the only missing permission.
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        PermissionRequest request = PermissionRequest.create(activity)
                .setPermissions(new String[] {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA})
                .setGrantedCallback(granted::addAll)
                .setDeniedCallback(denied::addAll);

        request.request();
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(activity).getLastRequestedPermission();
        // Only the missing permission is put in front of the user.
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, asked.requestedPermissions);
        // The request code is fixed by the class and must match when the result comes back.
        assertEquals(10009, asked.requestCode);
        // Nothing is reported as granted until the answer for the missing permission arrives.
        assertEquals(0, granted.size());

        // The shadow grants CAMERA before the result is delivered, as the system would after the
        // user agreed.
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        request.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        // The already held and the newly granted permission both end up in the granted list, in
        // the order they were set.
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA), granted);
        assertEquals(0, denied.size());
    }

    @Test
    public void withoutAnActivityEveryMissingPermissionIsDeniedAtOnce() {
        // No activity is available here, so no system dialog can be shown.
        AppContextHolder.init(org.robolectric.RuntimeEnvironment.getApplication());
        List<String> denied = new ArrayList<>();
        PermissionRequest.create(AppContextHolder.getContext())
                .setPermissions(new String[] {Manifest.permission.CAMERA})
                .setDeniedCallback(denied::addAll)
                .request();
        // The denied callback runs synchronously inside request(), with nothing left to wait for.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), denied);
    }
}
