/*
 * Checks RechargeBroadcast.sendRechargeBroadcast through LocalBroadcastManager. The coin amount
 * reaches receivers registered for the recharge action and is read back with getCoinAmount. A
 * receiver for another action hears nothing, and an unregistered receiver gets no later
 * broadcasts.
 */
package iap.purchase;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RechargeBroadcastTest {

    @Test
    public void aRechargeReachesTheReceiversOfItsActionOnly() {
        Context context = RuntimeEnvironment.getApplication();
        List<Long> amounts = new ArrayList<>();
        List<String> others = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                amounts.add(RechargeBroadcast.getCoinAmount(intent));
            }
        };
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        // This action string must match the one sendRechargeBroadcast sets on its intent, or the
        // receiver never fires.
        manager.registerReceiver(receiver, new IntentFilter("com.brivotec.payment.recharge"));
        manager.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                others.add(intent.getAction());
            }
        }, new IntentFilter("other.action"));

        RechargeBroadcast.sendRechargeBroadcast(context, 300);
        // Local broadcasts are dispatched through the main looper, so it is idled before
        // asserting.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, amounts.size());
        // The int 300 comes back from the intent as a long.
        assertEquals(300L, (long) amounts.get(0));
        assertEquals(0, others.size());

        manager.unregisterReceiver(receiver);
        RechargeBroadcast.sendRechargeBroadcast(context, 50);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Still one: the broadcast of 50 reached no registered receiver of the action.
        assertEquals(1, amounts.size());
    }
}
