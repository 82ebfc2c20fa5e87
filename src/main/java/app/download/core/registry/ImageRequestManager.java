package app.download.core.registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.download.core.DownloadTask;

/**
 * The download tasks of the feeds shown, by file url; a later task for a url replaces the earlier.
 */
public class ImageRequestManager {

    public static final ImageRequestManager instance = new ImageRequestManager();

    public final Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();

    public static ImageRequestManager getInstance() {
        return instance;
    }

    public void put(String url, DownloadTask task) {
        tasks.put(url, task);
    }
}
