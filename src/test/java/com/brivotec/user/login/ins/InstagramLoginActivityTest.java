/*
 * Robolectric tests of InstagramLoginActivity. Given "client_id" and "redirect_url" extras, the
 * screen builds its webView. handleRedirect accepts only a URL under the redirect address that
 * carries a non-empty code, and it sets RESULT_OK with the code under "InsDataCode". Without the
 * extras the screen finishes at once.
 */
package com.brivotec.user.login.ins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class InstagramLoginActivityTest {

    @Test
    public void theRedirectWithACodeHandsTheCodeBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstagramLoginActivity.class)
                .putExtra("client_id", "app1").putExtra("redirect_url", "https://example.org/auth");
        InstagramLoginActivity activity = Robolectric.buildActivity(InstagramLoginActivity.class, intent).setup().get();
        assertNotNull(activity.webView);

        // A URL outside the redirect address is not handled, so the web view can keep loading it.
        assertFalse(activity.handleRedirect("https://example.org/other"));
        // The redirect address with an empty code is also refused, and no result is set.
        assertFalse(activity.handleRedirect("https://example.org/auth/?code="));
        assertTrue(activity.handleRedirect("https://example.org/auth/?code=abc123"));
        // The result has to be set by handleRedirect itself, before any finish.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertEquals("abc123", Shadows.shadowOf(activity).getResultIntent().getStringExtra("InsDataCode"));
    }

    @Test
    public void withoutItsExtrasTheScreenCloses() {
        InstagramLoginActivity activity = Robolectric.buildActivity(InstagramLoginActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
