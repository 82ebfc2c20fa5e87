package app.share.callback;

/**
 * Reports the outcome of one share attempt to the caller.
 */
public interface ShareCallback {

    /**
     * Sharing completed successfully.
     */
    void onSuccess(String shareTarget);

    /**
     * Sharing failed.
     */
    void onFailure(String shareTarget, int code, String message);
}
