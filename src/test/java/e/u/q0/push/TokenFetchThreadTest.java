/*
 * Checks that TokenFetchThread forwards a fetched push token to onTokenReceived only when the
 * completed task carries a non-empty token. An anonymous subclass records each token it is handed
 * in a list.
 */
package e.u.q0.push;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.tasks.Task;

import com.google.firebase.iid.InstanceIdResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TokenFetchThreadTest {
    final List<String> tokens = new ArrayList<>();
    final TokenFetchThread fetcher = new TokenFetchThread() {
        @Override
        public void onTokenReceived(String token) {
            tokens.add(token);
        }
    };

    @Test
    public void onlyANonEmptyTokenOfASuccessfulFetchIsHandedOn() {
        // An empty token produces no callback, so the list stays empty.
        fetcher.onTokenComplete(Task.forResult(new InstanceIdResult("")));
        assertEquals(0, tokens.size());

        fetcher.onTokenComplete(Task.forResult(new InstanceIdResult("tok-1")));
        assertEquals("[tok-1]", tokens.toString());
    }
}
