/*
 * Opens the room-class picker as a signed-in user and checks that, once the classes load, the
 * first class is selected and its price reads as the free string.
 */
package com.brivotec.chat.create;

import static org.junit.Assert.assertEquals;

import app.core.ui.context.AppContextHolder;
import app.request.RequestInterceptor;
import backend.Backend;
import com.brivotec.chat.R;
import com.share.max.app.AppStart;
import e.u.session.DefaultSession;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Choosing the class of a new room: the first, free class is the one chosen at the start. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomClazzActivityTest {

    @Test
    public void aNewRoomStartsOnTheFirstClass() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // The user is known to the backend by id and by token, saved in the session and handed to
        // every request through the interceptor, so the screen's load is made as user 871.
        Backend.get().user.users.put("871", new JSONObject().put("id", "871").put("name", "user 871"));
        Backend.get().user.userByToken.put("token-871", "871");
        DefaultSession.getInstance().saveUser(new JSONObject().put("id", "871").put("token", "token-871"));
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return "token-871";
            }
        });

        ActivityController<ChatRoomClazzActivity> controller = Robolectric.buildActivity(ChatRoomClazzActivity.class).setup();
        ChatRoomClazzActivity screen = controller.get();
        // selectedItem stays null until the class list has arrived, so the test idles until it is
        // set.
        AppStart.idleUntil(() -> screen.selectedItem != null);
        assertEquals(1, screen.selectedItem.room.roomClass);
        assertEquals(screen.getString(R.string.free), screen.priceView.getText().toString());
        // Destroyed and the provider cleared here, as the class has no @After to do it for later
        // tests.
        controller.pause().stop().destroy();
        RequestInterceptor.getInstance().setProvider(null);
    }
}
