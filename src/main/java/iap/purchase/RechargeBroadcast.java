/*
 * Sends and reads an in-process local broadcast that carries a coin amount as a long extra. The
 * action and extra key are private, so senders and readers must both go through these methods.
 */
package iap.purchase;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class RechargeBroadcast {

    private static final String RECHARGE_COIN_FILTER = "com.brivotec.payment.recharge";
    private static final String RECHARGE_COIN_AMOUNT = "coin_amount";

    public static long getCoinAmount(Intent intent) {
        // A null intent or a missing extra reads as 0.
        if (intent != null) {
            return intent.getLongExtra(RECHARGE_COIN_AMOUNT, 0);
        }

        return 0;
    }

    public static void sendRechargeBroadcast(Context context, long coinAmount) {
        Intent intent = new Intent(RECHARGE_COIN_FILTER);
        intent.putExtra(RECHARGE_COIN_AMOUNT, coinAmount);

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localBroadcastManager.sendBroadcast(intent);
    }

}
