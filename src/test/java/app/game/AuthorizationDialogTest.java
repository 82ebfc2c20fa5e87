/*
 * Gives an AuthorizationDialog the map of permissions a game asked for, then checks which rows are
 * visible and how their switches start. The callback passed to the constructor records each change
 * as "PERMISSION=value". A click on a switch reaches it, but a call to setPermissionChecked from
 * code does not.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.cocos.game.CocosGameHandle.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** A mini-game's permission settings: only the asked permissions shown, a user's change handed to the game. */
@RunWith(RobolectricTestRunner.class)
public class AuthorizationDialogTest {

    @Test
    public void askedPermissionsAreShownAndChangesReachTheGame() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> changes = new ArrayList<>();
        AuthorizationDialog dialog = new AuthorizationDialog(activity, (permission, permitted) -> changes.add(permission + "=" + permitted));
        // EnumMap keyed by Permission. A permission absent from the map, such as the one behind
        // recordLayout, is expected to have its row hidden.
        Map<Permission, Boolean> asked = new EnumMap<>(Permission.class);
        asked.put(Permission.LOCATION, true);
        asked.put(Permission.CAMERA, false);
        dialog.applyPermissions(asked);
        dialog.show();

        assertEquals(View.VISIBLE, dialog.locationLayout.getVisibility());
        assertEquals(View.GONE, dialog.recordLayout.getVisibility());
        // Each switch starts at the value given for it in the map: location true, camera false.
        assertTrue(dialog.locationSwitch.isChecked());
        assertFalse(dialog.cameraSwitch.isChecked());

        // The click toggles the camera switch from false to true, and that change is reported
        // once.
        dialog.cameraSwitch.performClick();
        assertEquals("CAMERA=true", changes.get(0));
        // This change is set from code rather than by a click, so the recorded count stays at 1.
        dialog.setPermissionChecked(Permission.LOCATION, false);
        assertEquals(1, changes.size());
    }
}
