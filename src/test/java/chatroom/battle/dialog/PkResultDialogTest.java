/*
 * Tests two battle dialogs through their static show methods and reads each back with
 * ShadowDialog.getLatestDialog. The first test writes a real PNG to the cache directory and passes
 * its path in the winner's email field. It then checks the scores, a single winner row and the
 * close button. Native graphics mode makes the bitmap encoding real; the avatar is checked only
 * for having some drawable. The second test checks that only the OK button of the stop dialog runs
 * its listener.
 */
package chatroom.battle.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PkResultDialogTest {
    /**
     * JUnit creates a new instance for each test method, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void showsTheScoresAndARowWithAvatarAndStarsForEachWinner() throws Exception {
        File avatar = new File(activity.getCacheDir(), "winner.png");
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            // The bitmap is 10x10 ARGB_8888 and is written as lossless PNG, where the quality of
            // 100 has no effect.
            Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ChatUser winner = new ChatUser();
        winner.email = avatar.getAbsolutePath();
        winner.nickname = "Mia";
        winner.setGiftCount(12);

        // Scores 340 and 120 must appear verbatim in the red and blue text views, and a
        // one-element winner list must give exactly one child in content_layout.
        PkResultDialog.show(activity, Arrays.asList(winner), 340, 120);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("340", ((TextView) dialog.findViewById(R.id.tv_red_text)).getText().toString());
        assertEquals("120", ((TextView) dialog.findViewById(R.id.tv_blue_text)).getText().toString());
        ViewGroup rows = dialog.findViewById(R.id.content_layout);
        assertEquals(1, rows.getChildCount());
        // The nickname, not any other name field, fills the winner name, and setGiftCount(12) must
        // show as the star count "12".
        assertEquals("Mia", ((TextView) rows.findViewById(R.id.iv_winner_name)).getText().toString());
        assertEquals("12", ((TextView) rows.findViewById(R.id.tv_winner_star_count)).getText().toString());
        assertNotNull(((ImageView) rows.findViewById(R.id.iv_winner_avatar)).getDrawable());
        assertNotNull(((ImageView) dialog.findViewById(R.id.iv_pk_winner_title)).getDrawable());

        dialog.findViewById(R.id.iv_pk_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void stoppingAPkAsksFirstAndOnlyOkRunsTheListener() {
        int[] stopped = {0};
        // Each show yields a new dialog, so the second one is fetched again from getLatestDialog
        // instead of reusing the cancelled one.
        StopPkTipsDialog.show(activity, v -> stopped[0]++);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_tips_cancel).performClick();
        assertEquals(0, stopped[0]);
        assertFalse(dialog.isShowing());

        StopPkTipsDialog.show(activity, v -> stopped[0]++);
        // Only the OK button may run the listener, which raises the count from 0 to 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_tips_ok).performClick();
        assertEquals(1, stopped[0]);
    }
}
