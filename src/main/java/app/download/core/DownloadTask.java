package app.download.core;

/**
 * A feed file known to the downloads: its url, the time the feed was last updated and its format.
 */
public class DownloadTask {
    public String url;
    public long updateTime;
    public String format;

    public DownloadTask(String url, long updateTime, String format) {
        this.url = url;
        this.updateTime = updateTime;
        this.format = format;
    }
}
