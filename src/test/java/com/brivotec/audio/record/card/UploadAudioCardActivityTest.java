/*
 * Drives the card upload screen through Robolectric against an in-process backend, then reads the
 * stored card back through the audio presenter. setUp seeds one user and maps a token to it. The
 * request interceptor's provider hands that token to every request, so the backend attributes the
 * card to that user, and tearDown removes the provider. The test checks the screen's input rules,
 * submits, waits for the screen to finish, and only then refreshes the presenter's list.
 */
package com.brivotec.audio.record.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;


import app.core.ui.context.AppContextHolder;
import app.request.RequestInterceptor;
import audio.AudioPresenter;
import backend.Backend;

import com.brivotec.audio.R;
import com.share.max.app.AppStart;
import com.simple.mvp.views.RefreshMvpView;
import com.syvano.audio.AudioTemplate;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A voice card text posted from its screen, then read back as a template of the user's language. */
@RunWith(RobolectricTestRunner.class)
public class UploadAudioCardActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // Templates are cleared so the size check after submitting counts only this test's card.
        Backend.get().audio.templates.clear();
        Backend.get().user.users.put("901", new JSONObject().put("id", "901").put("name", "Ana"));
        Backend.get().user.userByToken.put("token-901", "901");
        RequestInterceptor.getInstance().setProvider(new RequestInterceptor.DefaultRequestInfoProvider() {
            @Override
            public String getToken() {
                return "token-901";
            }
        });
    }

    @After
    public void tearDown() {
        RequestInterceptor.getInstance().setProvider(null);
    }

    @Test
    public void postedCardIsReadBackAsATemplate() throws Exception {
        UploadAudioCardActivity activity = Robolectric.buildActivity(UploadAudioCardActivity.class).setup().get();
        // Whitespace-only text must leave the submit button disabled.
        activity.cardTextInput.setText("  ");
        assertFalse(activity.submitButton.isEnabled());
        activity.cardTextInput.setText("Tell me about your day");
        // The counter shows the character count: "Tell me about your day" is 22 characters.
        assertEquals("22", activity.textNumView.getText().toString());
        activity.findViewById(R.id.btn_submit).performClick();
        // Submission is asynchronous, and the screen finishing marks that the post has been
        // handled.
        AppStart.idleUntil(activity::isFinishing);
        assertEquals(1, Backend.get().audio.templates.size());

        // A one-element array is the lambda's writable holder, since captured locals must be
        // effectively final.
        List<AudioTemplate>[] read = new List[1];
        AudioPresenter presenter = new AudioPresenter();
        presenter.attachView(RuntimeEnvironment.getApplication(), (RefreshMvpView<AudioTemplate>) datas -> read[0] = datas);
        presenter.refreshList("", "", "");
        AppStart.idleUntil(() -> read[0] != null);
        assertEquals("Tell me about your day", read[0].get(0).title);
        // The author's name comes from the user the token maps to, not from anything typed on the
        // screen.
        assertEquals("Ana", read[0].get(0).user.name);
    }
}
