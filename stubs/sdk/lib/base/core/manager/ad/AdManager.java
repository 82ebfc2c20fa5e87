// Stand-in for the game platform's ad manager (sdk.lib.base.core.manager.ad.AdManager), an ad
// service that isn't rebuilt: no ads are ever loaded here, so there is nothing to release.
package sdk.lib.base.core.manager.ad;

public final class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void release() {
    }
}
