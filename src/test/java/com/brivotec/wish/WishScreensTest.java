package com.brivotec.wish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import app.core.ui.context.AppContextHolder;
import app.request.RequestInterceptor;
import backend.Backend;

import com.share.max.app.AppStart;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Wishes: one made on the create screen is listed among the user's wishes in progress. */
@RunWith(RobolectricTestRunner.class)
public class WishScreensTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Backend.get().user.users.put("951", new JSONObject().put("id", "951"));
        Backend.get().user.userByToken.put("token-951", "951");
        Backend.get().gift.wishes.clear();
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return "token-951";
            }
        });
    }

    @After
    public void tearDown() {
        RequestInterceptor.getInstance().setProvider(null);
    }

    @Test
    public void aWishMadeIsListedInProgress() throws Exception {
        ActivityController<WishCreateActivity> create = Robolectric.buildActivity(WishCreateActivity.class).setup();
        WishCreateActivity activity = create.get();
        // The gift picked on the select screen comes back as its result.
        activity.onActivityResult(272, Activity.RESULT_OK, new Intent().putExtra("gift_id", 12).putExtra("gift_icon", ""));
        ((EditText) activity.findViewById(R.id.et_gift_count)).setText("5");
        assertTrue(activity.binding.addButton.isEnabled());
        activity.binding.addButton.performClick();
        AppStart.idleUntil(() -> Backend.get().gift.wishes.containsKey("951") && activity.isFinishing());
        JSONObject wish = Backend.get().gift.wishes.get("951").get(0);
        assertEquals(12, wish.getInt("gift_id"));
        assertEquals(5, wish.getInt("gift_count"));
        assertEquals(activity.getString(R.string.wish_desc_hint), wish.getString("wish_title"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WishMainActivity.class).putExtra("user_id", "951");
        WishMainActivity main = Robolectric.buildActivity(WishMainActivity.class, intent).setup().get();
        AppStart.idleUntil(() -> main.doingFragment.adapter != null && main.doingFragment.adapter.getItemCount() == 1);
        assertEquals(1, main.doingFragment.adapter.getItemCount());
        assertEquals(12, main.doingFragment.adapter.getFirstItem().giftId);
    }
}
