package app.config.callback;

/**
 * Receives resource URLs that start with "http" during preloading.
 */
public interface UrlCallback {

    /**
     * Called with each resource URL listed in the remote config.
     *
     * @param url resource URL
     */
    void onUrlReady(String url);
}
