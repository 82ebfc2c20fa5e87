package app.chatroom.luckywheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import app.chatroom.config.LuckWheelConfig;
import app.chatroom.luckywheel.dialog.LuckyJoinGameDialog;
import app.core.ui.context.AppContextHolder;
import app.error2.RequestError;

import com.brivotec.chat.R;

import e.q.e.v.g_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Joining the room's lucky wheel: the fee and the configured winner's share, and the answers to refusals. */
@RunWith(RobolectricTestRunner.class)
public class LuckyWheelJoinTest {

    static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString();
    }

    @Test
    public void confirmsTheFeeAndTellsWhyAJoinFails() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        g_2 config = g_2.j();
        config.values.put("luck_wheel_winner_bonus_percentage", "80");
        LuckWheelConfig.getInstance().onConfigChanged(config);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        List<Boolean> confirmed = new ArrayList<>();
        LuckyJoinGameDialog.show(activity, 50, (view, notRemind) -> confirmed.add(notRemind));
        LuckyJoinGameDialog dialog = (LuckyJoinGameDialog) ShadowDialog.getLatestDialog();
        String content = ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
        assertTrue(content, content.contains("50") && content.contains("80%"));
        dialog.findViewById(R.id.lucky_wheel_not_remind_container).performClick();
        dialog.findViewById(R.id.yes_btn).performClick();
        assertEquals(1, confirmed.size());
        assertEquals(false, confirmed.get(0));

        LuckyWheelToast.showError(activity, new RequestError(83005, "full"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.lucky_wheel_member_limit), toastText());
        LuckyWheelToast.showError(activity, new RequestError(99999, "?"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.no_network), toastText());
    }
}
