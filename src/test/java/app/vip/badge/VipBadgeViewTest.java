/*
 * Checks that VipBadgeView, built around a row that holds an ImageView with the vip_badge_iv id,
 * loads a badge from a file path into that view and shows it, and hides it again when given an
 * empty URL. A 16 by 8 PNG in the cache folder serves as the badge, so its width identifies the
 * loaded image.
 */
package app.vip.badge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brivotec.chat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.core.ui.context.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VipBadgeViewTest {
    @Test
    public void aBadgeUrlIsLoadedIntoTheNameRowAndAnEmptyOneHidesIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppContextHolder.init(context);
        File badge = new File(context.getCacheDir(), "badge.png");
        try (FileOutputStream out = new FileOutputStream(badge)) {
            Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FrameLayout nameRow = new FrameLayout(context);
        ImageView badgeView = new ImageView(context);
        // VipBadgeView finds its image view inside the given row by this id.
        badgeView.setId(R.id.vip_badge_iv);
        // Starting hidden makes the later VISIBLE prove that setBadgeUrl revealed it.
        badgeView.setVisibility(View.GONE);
        nameRow.addView(badgeView);
        VipBadgeView vipBadge = new VipBadgeView(nameRow);

        vipBadge.setBadgeUrl(badge.getAbsolutePath());
        // The image loads asynchronously and only lands after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, badgeView.getVisibility());
        // A width of 16 shows the drawable came from the badge file.
        assertEquals(16, ((BitmapDrawable) badgeView.getDrawable()).getBitmap().getWidth());

        vipBadge.setBadgeUrl("");
        // Hiding on an empty URL happens at once, without idling the looper.
        assertEquals(View.GONE, badgeView.getVisibility());
    }
}
