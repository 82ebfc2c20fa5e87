package app.deeplink2;

// When enabled, the manager saves the deep link URI instead of dispatching it to a route.
public interface DeepLinkEnabler {

    /**
     * Checked on every handleIntent call, so it can change at runtime.
     */
    boolean isEnabled();
}
