/*
 * Checks that when the install referrer cannot be fetched, ReferrerTracker still marks the fetch
 * as done with an empty referrer, and that a referrer saved to the preferences is then returned.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.core.ui.context.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReferrerTrackerTest {
    @Test
    public void anUnreachableStoreMarksTheFetchDoneAndTheStoredReferrerIsUsed() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // A new tracker replaces the singleton so that no referrer or fetched state from another
        // test carries over.
        ReferrerTracker.instance = new ReferrerTracker();

        // The store service cannot be reached in this environment, so the fetch takes its failure
        // path.
        ReferrerTracker.fetchInstallReferrer();
        assertTrue(ReferrerTracker.getInstance().hasFetchedReferrer());
        assertEquals("", ReferrerTracker.getInstance().getReferrer());

        // With no AppsFlyer referrer, the one kept in the preferences is given.
        ReferrerTracker.getInstance().saveReferrer("utm_source=ad");
        assertEquals("utm_source=ad", ReferrerTracker.getInstance().getReferrer());
    }
}
