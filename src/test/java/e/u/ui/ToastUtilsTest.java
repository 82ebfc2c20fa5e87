/*
 * Checks ToastUtils in three ways. showShort puts the text into the project's toast layout with
 * the short duration. Repeated persistent toasts leave the shared toast field showing the latest
 * text. obtainView hands out a cached view for a key once, then builds fresh ones.
 */
package e.u.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.app.Application;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brivotec.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {

    @Test
    public void showsTheTextInTheProjectToastLayout() {
        Application app = RuntimeEnvironment.getApplication();
        ToastUtils.showShort(app, "Saved");
        Toast toast = ShadowToast.getLatestToast();
        TextView text = toast.getView().findViewById(R.id.toast_tv);
        assertEquals("Saved", text.getText().toString());
        assertEquals(Toast.LENGTH_SHORT, toast.getDuration());

        ToastUtils.showPersistentToast(app, "First");
        ToastUtils.showPersistentToast(app, "Second");
        // After two persistent calls, the static toast field's view holds the text of the second
        // call.
        assertEquals("Second", ((TextView) ToastUtils.toast.getView()).getText().toString());
    }

    @Test
    public void aCachedViewIsHandedOutOnce() {
        Application app = RuntimeEnvironment.getApplication();
        View cached = ToastUtils.obtainView(app, 1);
        // Placing the view in toastViews under key 1 makes the next obtainView return it. That
        // entry is then used up, so a further call returns a different view.
        ToastUtils.toastViews.put(1, cached);
        assertEquals(cached, ToastUtils.obtainView(app, 1));
        assertNotSame(cached, ToastUtils.obtainView(app, 1));
    }
}
