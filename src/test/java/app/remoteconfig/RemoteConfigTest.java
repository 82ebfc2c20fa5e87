/*
 * Checks that a background fetch of `RemoteConfig` notifies its listeners with the same
 * `FirebaseRemoteConfig` the object exposes. It also checks that developer mode sets the cache
 * expiration to 0.
 */
package app.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    @Test
    public void aFetchInTheBackgroundTellsTheListenersAndDeveloperModeStopsCaching() throws Exception {
        RemoteConfig config = new RemoteConfig();
        config.developerMode = true;
        FirebaseRemoteConfig[] heard = new FirebaseRemoteConfig[1];
        config.addListener(source -> heard[0] = source);

        config.fetchInBackground(RuntimeEnvironment.getApplication());
        // Waits up to about five seconds for the listener, without idling the main looper, so the
        // notification must arrive without it.
        for (int i = 0; i < 500 && heard[0] == null; i++) {
            Thread.sleep(10);
        }

        assertSame(config.getConfig(), heard[0]);
        // With `developerMode` set before the fetch, the expiration is 0 seconds.
        assertEquals(0, config.cacheExpirationSeconds);
    }
}
