/*
 * Reports the outcome of a download: the url on success, or a failure notice with no details.
 */
package app.net.download;

public interface DownloadCallback {
    void onSuccess(String url);

    void onFailed();
}
