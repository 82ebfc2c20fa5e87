/*
 * Verifies when TokenRefreshPolicy asks for a push token to be uploaded again. That happens when
 * no token is bound to the channel yet, when the token differs from the bound one, or once the
 * stored upload time is thirty days old. The policy reads the token bound to PushChannel.GCM and
 * the gcm_token_upload_time value in PushConfig's preferences.
 */
package e.u.q0.push;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.base.messaging.PushChannel;
import app.core.ui.context.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TokenRefreshPolicyTest {

    @Test
    public void aBoundTokenIsUploadedAgainWhenItChangesOrAfterThirtyDays() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        TokenRefreshPolicy policy = new TokenRefreshPolicy();
        assertTrue(policy.shouldRefresh(PushChannel.GCM, "token-1"));

        // Binding the same token makes it current, so only a different token triggers an upload.
        PushChannel.GCM.setToken("token-1");
        assertFalse(policy.shouldRefresh(PushChannel.GCM, "token-1"));
        assertTrue(policy.shouldRefresh(PushChannel.GCM, "token-2"));

        // Thirty days is 720 hours. An upload half an hour short of 720 hours ago does not trigger
        // a refresh, and one 720 hours ago does.
        long hour = 60 * 60 * 1000L;
        PushConfig.getInstance().getPreferences().edit()
                .putLong("gcm_token_upload_time", System.currentTimeMillis() - 719 * hour - hour / 2).commit();
        assertFalse(policy.shouldRefresh(PushChannel.GCM, "token-1"));
        PushConfig.getInstance().getPreferences().edit()
                .putLong("gcm_token_upload_time", System.currentTimeMillis() - 720 * hour).commit();
        assertTrue(policy.shouldRefresh(PushChannel.GCM, "token-1"));
    }
}
