/*
 * Checks that `PaySuccessPrizeDialog.show` displays the prize's icon, loaded from the path in the
 * prize JSON, together with the prize count. It also checks that the amount text is hidden for
 * these arguments. A real 12 by 12 PNG is written to the cache so the loaded bitmap can be
 * measured.
 */
package app.recharge.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotec.chat.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaySuccessPrizeDialogTest {
    @Test
    public void showsThePrizeIconThroughTheImageLoaderAndItsCount() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File icon = new File(activity.getCacheDir(), "prize.png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            // Writes a 12 by 12 PNG to be read back through the "icon" path.
            Bitmap.createBitmap(12, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        JSONObject prize = new JSONObject().put("icon", icon.getAbsolutePath()).put("count", 3);

        PaySuccessPrizeDialog.show(activity, "100", prize, true);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // With these arguments ("100" and true), the amount text is expected to be hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.amount_text).getVisibility());
        assertEquals("3", ((TextView) dialog.findViewById(R.id.tv_prize_icon_count)).getText().toString());
        ImageView iconView = dialog.findViewById(R.id.iv_prize_icon);
        // A width of 12 shows the drawable came from the written file and not from a placeholder.
        assertEquals(12, ((BitmapDrawable) iconView.getDrawable()).getBitmap().getWidth());
    }
}
