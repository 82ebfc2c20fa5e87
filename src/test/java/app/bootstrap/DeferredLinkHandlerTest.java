/*
 * Tests how DeferredLinkHandler fills AppInstallInfo. setUp nulls the singleton's instance so each
 * test starts from a fresh one. One test fetches when nothing is deferred. The other hands
 * handleUri a web URI and then a URI in the app's own scheme.
 */
package app.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import app.core.AppInstallInfo;
import app.core.ui.context.AppContextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeferredLinkHandlerTest {
    Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppContextHolder.init(context);
        // Clearing the singleton keeps values stored by one test out of the next.
        AppInstallInfo.instance = null;
    }

    @Test
    public void fetchWithNoDeferredLinkMarksItFetchedAndStoresNothing() {
        DeferredLinkHandler.fetchDeferredLink(context);

        assertTrue(AppInstallInfo.getInstance().isFetchLink());
        // With no link, the fetch is still marked done and the ad id stays empty.
        assertEquals("", AppInstallInfo.getInstance().getAdId());
    }

    @Test
    public void onlyTheAppSchemeStoresTheAdParameters() {
        // The ad parameter is ignored for a web scheme.
        DeferredLinkHandler.handleUri(Uri.parse("https://x.test/?ad=9"));
        assertEquals("", AppInstallInfo.getInstance().getAdId());

        // ad, adset and tab map to the ad id, ad set id and ad tab; cp is passed but not asserted.
        DeferredLinkHandler.handleUri(Uri.parse("yoyo://open?ad=9&adset=4&cp=2&tab=feed"));
        assertEquals("9", AppInstallInfo.getInstance().getAdId());
        assertEquals("4", AppInstallInfo.getInstance().getAdSetId());
        assertEquals("feed", AppInstallInfo.getInstance().getAdTab());
    }
}
