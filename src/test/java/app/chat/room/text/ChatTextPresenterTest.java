/*
 * Sends texts through ChatTextPresenter.checkTextValid, whose view is a lambda that keeps any text
 * handed to it. check() builds a fresh presenter for each text and polls the main looper until the
 * text passes or a toast appears. A clean text must reach the view; a blocked one must only
 * produce the refusal toast.
 */
package app.chat.room.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import app.core.ui.context.AppContextHolder;
import backend.Backend;

import com.brivotec.chat.chatroom.text.ChatTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A room message is audited by the backend before it is sent; only a passed text reaches the view. */
@RunWith(RobolectricTestRunner.class)
public class ChatTextPresenterTest {
    String passed;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
    }

    void check(String text) throws InterruptedException {
        ChatTextPresenter presenter = new ChatTextPresenter();
        presenter.attachView(RuntimeEnvironment.getApplication(), (ChatTextView) t -> passed = t);
        presenter.checkTextValid(text);
        // Stops on either outcome, passed text or toast, or after 300 × 10 ms.
        for (int i = 0; i < 300 && passed == null && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void passesACleanTextOn() throws Exception {
        check("hello everyone");
        assertEquals("hello everyone", passed);
    }

    @Test
    public void holdsABlockedTextBackAndSaysItIsNotAllowed() throws Exception {
        check("this is a SCAM");
        // A further 200 ms and a looper pass give a late hand-off time to arrive, so assertNull
        // shows nothing reached the view after the toast.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(passed);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(com.brivotec.common.R.id.toast_tv);
        assertEquals("The content is not allowed, please change it", toast.getText().toString());
    }
}
