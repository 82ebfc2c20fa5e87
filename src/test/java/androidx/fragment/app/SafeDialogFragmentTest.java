/*
 * Shows a minimal SafeDialogFragment subclass through the FragmentManager and checks its
 * lifecycle. Once the main looper idles, the dialog shows and the fragment is found by its tag.
 * initWidgets has filled the hint, and the window sits at the bottom with the root view at full
 * width. After dismiss and another idle, the dialog is hidden, the tag is gone and the fragment
 * has no context.
 */
package androidx.fragment.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.share.max.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SafeDialogFragmentTest {

    /**
     * Supplies only a content layout and initWidgets, the two hooks the test needs
     * SafeDialogFragment to call.
     */
    public static class HintSheet extends SafeDialogFragment {
        TextView hint;

        @Override
        public int getContentLayout() {
            return R.layout.dialog_loading;
        }

        @Override
        public void initWidgets(Bundle savedInstanceState) {
            hint = findViewById(R.id.dialog_hint);
            hint.setText("Please wait");
        }
    }

    @Test
    public void theSheetShowsItsLayoutFullWidthAtTheBottomAndGoesAwayWhenDismissed() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HintSheet sheet = new HintSheet();
        sheet.show(activity.getSupportFragmentManager(), "hint");
        // show() commits its fragment transaction asynchronously, so the looper must run before
        // the dialog exists.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = sheet.getDialog();
        assertTrue(dialog.isShowing());
        assertSame(sheet, activity.getSupportFragmentManager().findFragmentByTag("hint"));
        assertEquals("Please wait", sheet.hint.getText().toString());
        assertSame(activity, sheet.getContext());
        assertEquals(Gravity.BOTTOM, dialog.getWindow().getAttributes().gravity);
        // Full width is read from the root view's own layout params, not from the window.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, sheet.mRootView.getLayoutParams().width);

        sheet.dismiss();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("hint"));
        // A null context proves the fragment was detached from the activity, not only hidden.
        assertNull(sheet.getContext());
    }
}
