/*
 * Opens GiftCounterResultDialog over a started Activity with two ChatUsers and checks its
 * RecyclerView. There is one row per sender in the given order, each row shows the name and gift
 * count, and the list's measured height equals the row count times 37dp.
 */
package gift.counter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.domain.ChatUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import app.core.ui.context.AppContextHolder;
import app.core.ui.DisplayUtils;

@RunWith(RobolectricTestRunner.class)
public class GiftCounterResultDialogTest {

    @Test
    public void theResultListsEachSenderWithTheirGiftCount() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChatUser ann = new ChatUser("1", "Ann");
        ann.setGiftCount(12);
        ChatUser bob = new ChatUser("2", "Bob");
        bob.setGiftCount(3);
        GiftCounterResultDialog dialog = new GiftCounterResultDialog(activity, Arrays.asList(ann, bob));
        dialog.show();
        // Runs pending main-looper work so the list has created and laid out its rows before they
        // are counted.
        ShadowLooper.idleMainLooper();

        RecyclerView list = dialog.resultList;
        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0);
        assertEquals("Ann", ((TextView) first.findViewById(com.brivotec.chat.R.id.tv_user_name)).getText().toString());
        // Ann's gift count of 12 is shown as text in her row.
        assertEquals("12", ((TextView) first.findViewById(com.brivotec.chat.R.id.tv_gift_count_value)).getText().toString());
        // the list is as tall as its rows, 37dp each
        list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Measured with an unspecified height, the list sizes to its content: two rows, each
        // dpToPx(37) tall.
        assertEquals(2 * DisplayUtils.dpToPx(37f), list.getMeasuredHeight());
    }
}
