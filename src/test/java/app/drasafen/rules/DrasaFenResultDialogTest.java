/*
 * Checks the DrasaFen result dialog shown through its companion for a sender and a coin count. A
 * sender holding 100 coins and, when coins were won, one receiver holding 30 are passed in; the
 * test then takes the latest shown dialog and reads its binding. A positive count shows the amount
 * won and the congratulations, while zero shows the good-luck text in their place.
 */
package app.drasafen.rules;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.brivotec.domain.ChatUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import app.core.ui.context.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class DrasaFenResultDialogTest {

    /**
     * The coin count decides both what is shown and whether the receiver list has an entry, so the
     * two tests differ only in this value.
     */
    public DrasaFenResultDialog show(int coinCount) {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChatUser sender = new ChatUser("7", "Ann");
        // The sender's coin value is what the dialog shows as the total.
        DrasaFenUserKt.setDrasaFenCoin(sender, 100);
        ChatUser receiver = new ChatUser("8", "Bob");
        DrasaFenUserKt.setDrasaFenCoin(receiver, 30);
        DrasaFenResultDialog.companion.show(activity, "room1", sender, coinCount,
                coinCount > 0 ? Arrays.asList(receiver) : Collections.emptyList());
        // The dialog is taken as the latest one Robolectric recorded as shown, and it is cast so
        // that its binding can be read.
        return (DrasaFenResultDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void showsTheCoinsWonAndEachReceiver() {
        DrasaFenResultDialog dialog = show(30);
        // The header joins the sender's name with fixed text.
        assertEquals("Ann sent a red pocket", dialog.binding.tvUserName.getText().toString());
        assertEquals("100", dialog.binding.tvDrasaFenCoinCntTotal.getText().toString());
        assertEquals("30", dialog.binding.tvDrasaFenCoinCnt.getText().toString());
        assertEquals(View.VISIBLE, dialog.binding.tvDrasaFenCongrats.getVisibility());
        assertEquals(View.GONE, dialog.binding.tvDrasaFenGoodluck.getVisibility());
        // One receiver was passed, so the results list has one row.
        assertEquals(1, dialog.binding.rvDrasaFenResults.getAdapter().getItemCount());
    }

    @Test
    public void noCoinsShowsGoodLuckInstead() {
        DrasaFenResultDialog dialog = show(0);
        assertEquals(View.VISIBLE, dialog.binding.tvDrasaFenGoodluck.getVisibility());
        assertEquals(View.GONE, dialog.binding.tvDrasaFenCoinCnt.getVisibility());
        assertEquals(View.GONE, dialog.binding.tvDrasaFenCongrats.getVisibility());
    }
}
