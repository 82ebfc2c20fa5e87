/*
 * Opens the blacklist activity for signed-in user 851, whose Backend block list under the key
 * 851/1 holds users 852 and 853. The test waits for the fragment, then for its adapter to hold the
 * two blocked users. It checks the first row's name and avatar colour, then deletes that row and
 * confirms in the dialog. Finally it checks that both the Backend list and the adapter hold only
 * 853.
 */
package com.share.max.mvp.user.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ui.context.AppContextHolder;
import app.userconfig.UserSession;
import backend.Backend;

import com.brivotec.user.ui.login.activity.SmsLoginFlowTest;
import com.share.max.R;
import com.share.max.app.AppStart;
import com.share.max.mvp.user.profile.fragment.BlacklistFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/** The blacklist screen: the blocked users from the backend stand-in, and removing one after confirming. */
@RunWith(RobolectricTestRunner.class)
public class BlacklistActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        for (String id : new String[]{"851", "852", "853"}) {
            Backend.get().user.users.put(id, new JSONObject().put("id", id).put("name", "user " + id));
        }
        // Only 852 gets an avatar, drawn in a green colour so the row check can recognise it.
        Backend.get().user.users.get("852").put("avatar", AppStart.picture("852.png", 0xFF558B2F));
        // The session user carries only an id and a token. No userByToken entry is added here.
        UserSession.getInstance().saveUser(new JSONObject().put("id", "851").put("token", "token-851"));
        // The later assertion reads this same key, 851/1, so the removal must be written under it.
        Backend.get().im.blocks.put("851/1", new ArrayList<>(Arrays.asList("852", "853")));
    }

    @Test
    public void showsTheBlockedUsersAndUnblocksOne() throws Exception {
        BlacklistActivity activity = Robolectric.buildActivity(BlacklistActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BlacklistActivity.class)).setup().get();
        assertEquals(activity.getString(R.string.blacklist), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // The test polls until the container holds the fragment, and only then casts it.
        SmsLoginFlowTest.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null);
        BlacklistFragment fragment = (BlacklistFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        SmsLoginFlowTest.waitFor(() -> fragment.adapter.getItemCount() == 2);
        RecyclerView list = activity.findViewById(R.id.rc_view);
        // Row 0 is the first blocked user, 852, following the order of the block list.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("user 852", ((TextView) row.itemView.findViewById(R.id.tv_name)).getText().toString());
        SmsLoginFlowTest.waitFor(() -> AppStart.shows(row.itemView.findViewById(R.id.civ_user_avatar), 0xFF558B2F));

        row.itemView.findViewById(R.id.tv_delete).performClick();
        // The delete click only opens a confirmation. The list shrinks after the dialog's submit
        // button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        SmsLoginFlowTest.waitFor(() -> fragment.adapter.getItemCount() == 1);
        // The removal reached the Backend: 852 is gone from the block list, leaving 853.
        assertEquals(Arrays.asList("853"), Backend.get().im.blocks.get("851/1"));
        assertTrue(fragment.adapter.getItems().get(0).user.id.equals("853"));
    }
}
