package com.brivotec.chat.chatroom.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import app.chat.config2.DalabaConfig;
import app.chatroom.dialog2.CommonRequestDialog;
import app.core.ui.context.AppContextHolder;
import app.request.RequestInterceptor;
import app.ui.ActivityTracker;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The room broadcast: written in the dialog, audited, confirmed, then paid on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ObtainBroadcastDialogTest {
    Activity activity;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Backend.get().user.users.put("broadcaster", new JSONObject().put("id", "broadcaster"));
        Backend.get().user.userByToken.put("token-broadcaster", "broadcaster");
        Backend.get().room.broadcasts.clear();
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return "token-broadcaster";
            }
        });
        // The broadcast price as the app's remote settings give it.
        DalabaConfig.getInstance().update(new JSONObject().put("charge_item", new JSONObject().put("dalaba",
                new JSONObject().put("discount_price", 100).put("original_price", 125).put("discount", 20))));
        ActivityTracker.register(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        RequestInterceptor.getInstance().setProvider(null);
    }

    CommonRequestDialog writeAndConfirm(String text) throws InterruptedException {
        ObtainBroadcastDialog.show(activity, "room-9", true);
        ObtainBroadcastDialog dialog = (ObtainBroadcastDialog) ShadowDialog.getLatestDialog();
        assertEquals("20% off", dialog.discountView.getText().toString());
        dialog.contentEdit.setText(text);
        dialog.findViewById(com.brivotec.chat.R.id.btn_yes).performClick();
        AppStart.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CommonRequestDialog);
        assertFalse(dialog.isShowing());
        return (CommonRequestDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void sendsTheBroadcastOnceConfirmedAndChargesIt() throws Exception {
        Backend.get().payment.coins.put("broadcaster", 150L);
        writeAndConfirm("Party in room 9").yesButton.performClick();
        AppStart.idleUntil(() -> !Backend.get().room.broadcasts.isEmpty());

        assertEquals("Party in room 9", Backend.get().room.broadcasts.get(0)[2]);
        assertEquals("room-9", Backend.get().room.broadcasts.get(0)[0]);
        assertEquals(50L, Backend.get().payment.balance("broadcaster"));
    }

    @Test
    public void anEmptyTextSendsThePlaceholderAndTooFewCoinsToastTheBalance() throws Exception {
        Backend.get().payment.coins.put("broadcaster", 120L);
        CommonRequestDialog confirm = writeAndConfirm("");
        assertTrue(confirm.contentView.getText().toString().contains("100"));
        confirm.yesButton.performClick();
        AppStart.idleUntil(() -> !Backend.get().room.broadcasts.isEmpty());
        assertEquals("Come and join my room!", Backend.get().room.broadcasts.get(0)[2]);

        writeAndConfirm("Again").yesButton.performClick();
        AppStart.idleUntil(() -> ShadowToast.getLatestToast() != null);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(com.brivotec.common.R.id.toast_tv);
        assertEquals("Not enough coins", toast.getText().toString());
        assertEquals(1, Backend.get().room.broadcasts.size());
        assertEquals(20L, Backend.get().payment.balance("broadcaster"));
    }
}
