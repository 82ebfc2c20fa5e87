package com.brivotec.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.JsPromptResult;

import com.share.max.app.AppStart;

import backend.Backend;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A page's bridge calls reaching the browser screen through its web view's prompt channel. */
@RunWith(RobolectricTestRunner.class)
public class JSBrowserActivityTest {

    static String prompt(JSBrowserFragment fragment, String call) {
        // A one-slot array lets the confirm lambda record a value that this method can return.
        String[] confirmed = new String[1];
        JsPromptResult result = new JsPromptResult(r -> confirmed[0] = "done");
        // Calls onJsPrompt directly, as the web view would, with an empty default value.
        fragment.webManager.chromeClient.onJsPrompt(fragment.webView, "about:blank", call, "", result);
        // Idling runs any work the bridge posted to the main thread before the slot is read.
        shadowOf(Looper.getMainLooper()).idle();
        return confirmed[0];
    }

    @Test
    public void pageIsShownAndClosesTheScreenThroughTheBridge() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JSBrowserActivity.class)
                .putExtra(JSBrowserActivity.URL_KEY, "about:blank");
        ActivityController<JSBrowserActivity> controller = Robolectric.buildActivity(JSBrowserActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        JSBrowserActivity activity = controller.get();
        JSBrowserFragment fragment = activity.fragment;
        // The web view must be attached directly inside content_layout.
        assertEquals(R.id.content_layout, ((View) fragment.webView.getParent()).getId());
        // The page was told that the screen resumed.
        assertTrue(shadowOf(fragment.webView).getLastLoadedUrl().contains("NDB.onAndroidResume()"));

        // An unknown method is confirmed and does nothing.
        assertEquals("done", prompt(fragment, "ndb://browser:7/noSuchMethod?{}"));
        assertFalse(activity.isFinishing());

        // closeWebView finishes the activity; nothing else is checked for this call.
        prompt(fragment, "ndb://browser:7/closeWebView?{}");
        assertTrue(activity.isFinishing());
    }

    /**
     * Starts the screen the same way as the first test, for tests that only need the fragment.
     */
    static JSBrowserFragment open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JSBrowserActivity.class)
                .putExtra(JSBrowserActivity.URL_KEY, "about:blank");
        JSBrowserActivity activity = Robolectric.buildActivity(JSBrowserActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.fragment;
    }

    @Test
    public void aPagesOwnPromptIsLeftToTheWebViewAndACallWithoutParametersRuns() {
        JSBrowserFragment fragment = open();
        // Not a bridge call: the web view shows the page's dialog, so nothing is confirmed here.
        assertEquals(null, prompt(fragment, "Your name?"));

        // With no "?" and no JSON part, the method still runs.
        prompt(fragment, "ndb://browser:7/closeWebView");
        assertTrue(fragment.getActivity().isFinishing());
    }

    @Test
    public void aPageOpensTheLauncherButNoScreenThatIsNotExported() {
        JSBrowserFragment fragment = open();
        // The login screen is refused, so no activity is started.
        prompt(fragment, "ndb://browser:7/openPage?{\"page\":\"com.syvano.login.TGLoginActivity\"}");
        assertEquals(null, shadowOf(fragment.getActivity()).getNextStartedActivity());

        // The JSON's "from" value is passed on as an extra of the started intent.
        prompt(fragment, "ndb://browser:7/openPage?{\"page\":\"com.share.max.mvp.splash.SelectLanguageActivity\",\"from\":\"web\"}");
        Intent started = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals("com.share.max.mvp.splash.SelectLanguageActivity", started.getComponent().getClassName());
        assertEquals("web", started.getStringExtra("from"));
    }

    @Test
    public void aPagesDeleteRemovesTheResource() throws Exception {
        // The backend is started and seeded before the screen opens, so the delete request finds
        // room r66's wheel.
        String url = Backend.start();
        Backend.get().room.rooms.put("r66", new JSONObject().put("id", "r66"));
        Backend.get().room.wheels.put("r66", new JSONObject().put("roulette_id", "wheel-r66"));
        JSBrowserFragment fragment = open();
        // The "url" parameter points at the backend's roulette path for room r66.
        prompt(fragment, "ndb://browser:7/delete?{\"url\":\"" + url + "v1/chatroom/r66/roulette/\"}");
        // The backend is checked only after the page is told the call finished through
        // NDB.onFinish('7' in a loaded URL.
        AppStart.idleUntil(() -> shadowOf(fragment.webView).getLastLoadedUrl().contains("NDB.onFinish('7'"));
        assertFalse(Backend.get().room.wheels.containsKey("r66"));
    }

    @Test
    public void aShareWhosePictureCannotBeFetchedEndsItsProgress() throws Exception {
        JSBrowserFragment fragment = open();
        // The picture URL uses port 1 on the loopback address, which normally has no listener, so
        // the download fails.
        prompt(fragment, "ndb://browser:7/shareMediaText?{\"shareText\":\"Hi\",\"imgUrl\":\"http://127.0.0.1:1/a.jpg\"}");
        // The progress that the share showed is ended by the failed download.
        AppStart.idleUntil(() -> !fragment.bridge.progressDialog.isShowing());
    }
}
