/*
 * Opens TransferActivity for receiver 902, with sender 901 starting at 100 coins, and drives the
 * amount field and the transfer button. idle() pumps the looper for about 300 ms, and the first
 * test polls until 902's balance changes. After a confirmed transfer, both balances move, and
 * RechargeRecordsActivity's third page lists the sender's record with the amount negated. An
 * amount above the balance shows InsufficientBalanceDialog and leaves the wallet as it was.
 */
package com.brivotec.payment.ui.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.core.ui.context.AppContextHolder;
import app.recharge.records.RecordsPagerAdapter;
import app.request.RequestInterceptor;
import backend.Backend;

import com.brivotec.payment.R;
import com.brivotec.payment.ui.records.RechargeRecordsActivity;
import com.brivotec.user.domain.User;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Coin transfer: confirmed amounts move between wallets and show in the records; more than the balance is refused. */
@RunWith(RobolectricTestRunner.class)
public class TransferScreenTest {
    /**
     * Built in setUp only after the backend and token provider are ready, so its balance request
     * is answered as 901.
     */
    TransferActivity activity;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Backend.get().user.users.put("901", new JSONObject().put("id", "901"));
        Backend.get().user.userByToken.put("token-901", "901");
        Backend.get().payment.coins.put("901", 100L);
        // Removing 902's wallet makes its balance start at 0; the wait in the first test treats 0
        // as "not yet arrived".
        Backend.get().payment.coins.remove("902");
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return "token-901";
            }
        });
        User receiver = new User();
        receiver.id = "902";
        // The receiver is passed to the screen as the extra "receiver_user".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferActivity.class).putExtra("receiver_user", receiver);
        activity = Robolectric.buildActivity(TransferActivity.class, intent).setup().get();
        idle();
    }

    @After
    public void tearDown() {
        RequestInterceptor.getInstance().setProvider(null);
    }

    /**
     * 30 rounds of 10 ms sleep plus idle, about 300 ms, so callbacks from background requests can
     * land on the main thread.
     */
    static void idle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aConfirmedTransferMovesTheCoins() throws Exception {
        assertEquals(100, activity.balance);
        ((EditText) activity.findViewById(R.id.et_input)).setText("30");
        activity.findViewById(R.id.tv_transfer).performClick();
        // An amount of 30 is within the 100 balance, so a confirm dialog appears; its btn_yes
        // sends the transfer.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_yes).performClick();
        // Polls up to 300 idle() rounds until 902's balance is no longer 0.
        for (int i = 0; i < 300 && Backend.get().payment.balance("902") == 0; i++) {
            idle();
        }
        // One more round lets the activity's own balance update land after the backend has
        // changed.
        idle();
        assertEquals(70L, Backend.get().payment.balance("901"));
        assertEquals(30L, Backend.get().payment.balance("902"));
        // 100 - 30 = 70, on the server and on the screen alike.
        assertEquals(70, activity.balance);

        // The transfer is listed in the sender's outcome records.
        RechargeRecordsActivity records = Robolectric.buildActivity(RechargeRecordsActivity.class).setup().get();
        ViewPager pager = records.findViewById(R.id.viewpager);
        // Index 2 is the third page of the pager.
        pager.setCurrentItem(2);
        RecyclerView list = ((RecordsPagerAdapter) pager.getAdapter()).fragments.get(2).recyclerView;
        for (int i = 0; i < 300 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getItemCount());
        TextView coins = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recharge_balance_text);
        // The outgoing amount is shown negated, as "-30".
        assertEquals("-30", coins.getText().toString());
    }

    @Test
    public void moreThanTheBalanceIsNotSent() throws Exception {
        ((EditText) activity.findViewById(R.id.et_input)).setText("300");
        activity.findViewById(R.id.tv_transfer).performClick();
        idle();
        // 300 is more than the balance of 100, so the insufficient-balance dialog appears instead
        // of a confirm.
        assertTrue(ShadowDialog.getLatestDialog() instanceof app.transfer.dialog.InsufficientBalanceDialog);
        // The sender's balance on the backend is still 100.
        assertEquals(100L, Backend.get().payment.balance("901"));
    }
}
