/*
 * Walks a coin transfer end to end: it opens the home screen, goes to the me tab's recharge, then
 * the recharge screen's transaction entry, then the user search, and from there the transfer
 * screen. The test seeds a sender and a receiver in the backend and signs in as the sender. It
 * then finds the receiver by the number typed into the search, picks that row, and sends 120 of
 * the sender's 500 coins. Each screen is built from the intent the previous one started. The test
 * waits on the backend's balances to see the money arrive.
 */
package com.brivotec.payment.ui.transfer.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.main.nav.MainTabController;
import app.userconfig.UserSession;
import backend.Backend;

import com.brivotec.payment.ui.transfer.TransferActivity;
import com.brivotec.recharge.ChatRechargeActivity;
import com.share.max.R;
import com.share.max.app.AppStart;
import com.share.max.mvp.main.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** From the me tab's recharge: a user found by id through the transfer's search receives the coins sent. */
@RunWith(RobolectricTestRunner.class)
public class TransferSearchTest {

    @Test
    public void aUserFoundByIdReceivesTheTransfer() throws Exception {
        Backend.start();
        Backend backend = Backend.get();
        // The sender, 300611, is also the user the saved session's token resolves to below, so
        // every request made by the screens acts for this user.
        backend.user.users.put("300611", new JSONObject().put("id", "300611").put("name", "Sender"));
        // The receiver's display id differs from its id, so the search and the "ID:" labels are
        // checked against 612612, the display id, and not against 300612.
        backend.user.users.put("300612", new JSONObject().put("id", "300612").put("display_id", "612612").put("name", "Receiver")
                .put("avatar", AppStart.picture("receiver.png", 0xFF6A1B9A)));
        backend.user.userByToken.put("token-300611", "300611");
        UserSession.getInstance().saveUser(new JSONObject().put("id", "300611").put("name", "Sender")
                .put("token", "token-300611").put("account_type", "sms"));
        // The sender starts with 500 coins. Removing the receiver's entry makes its balance start
        // from nothing, so the later 120 can only come from this transfer.
        backend.payment.coins.put("300611", 500L);
        backend.payment.coins.remove("300612");

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainTabController tabs = home.feedController;
        tabs.selectMeTab();
        // Drains the main looper so that the me tab's fragment has a view before its recharge
        // entry is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        tabs.meFragment.getView().findViewById(R.id.recharge_layout).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ChatRechargeActivity recharge = Robolectric.buildActivity(ChatRechargeActivity.class, next).setup().get();
        // The transaction entry is clicked only after it has a listener, since a click before that
        // would start no activity.
        AppStart.idleUntil(() -> recharge.findViewById(R.id.transaction_image).hasOnClickListeners());
        recharge.findViewById(R.id.transaction_image).performClick();

        TransferSearchUserActivity search = Robolectric.buildActivity(TransferSearchUserActivity.class,
                shadowOf(recharge).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.edit_keyword)).setText("612612");
        search.findViewById(R.id.btn_search).performClick();
        RecyclerView found = search.findViewById(R.id.recycler_view);
        // The search is answered asynchronously, so the test waits until exactly one row matches
        // 612612.
        AppStart.idleUntil(() -> found.getAdapter().getItemCount() == 1);
        // A RecyclerView has no view holders until it is measured and laid out. Without these two
        // calls, findViewHolderForAdapterPosition(0) would return null.
        found.measure(0, 0);
        found.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder receiver = found.findViewHolderForAdapterPosition(0);
        assertEquals("ID: 612612", ((TextView) receiver.itemView.findViewById(R.id.tv_user_id)).getText().toString());
        // The row's avatar is checked for the colour of the picture given to the receiver, which
        // shows that the avatar is loaded from the user's data.
        AppStart.idleUntil(() -> AppStart.shows(receiver.itemView.findViewById(R.id.civ_user_avatar), 0xFF6A1B9A));
        receiver.itemView.performClick();

        TransferActivity transfer = Robolectric.buildActivity(TransferActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        // The transfer screen fetches the sender's balance itself, and the amount is entered only
        // once that balance reads 500.
        AppStart.idleUntil(() -> transfer.balance == 500);
        assertEquals("ID: 612612", ((TextView) transfer.findViewById(R.id.tv_user_id)).getText().toString());
        AppStart.idleUntil(() -> AppStart.shows(transfer.avatarView, 0xFF6A1B9A));
        ((EditText) transfer.findViewById(R.id.et_input)).setText("120");
        transfer.findViewById(R.id.tv_transfer).performClick();
        // The transfer waits on a confirmation dialog, and the coins move only when its yes button
        // is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        AppStart.idleUntil(() -> backend.payment.balance("300612") == 120);
        // The sender is debited by the same amount: 500 − 120 = 380.
        assertEquals(380L, backend.payment.balance("300611"));
    }
}
