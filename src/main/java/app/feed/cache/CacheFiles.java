package app.feed.cache;

import com.share.max.app.ShareMaxApp;
import com.syvano.Feed;

import java.io.File;

import app.common.storage.file.AppFileUtils;

/**
 * Where a feed's video is kept: in the video cache, and in the downloads folder once the user
 * downloaded it.
 */
public class CacheFiles {

    public static File getCacheFile(Feed feed) {
        return CacheStore.getInstance().getCachedFile(feed.fileUrl);
    }

    public static File getCachedFile(Feed feed) {
        return getCacheFile(feed);
    }

    public static File getDownloadFile(Feed feed) {
        return new File(AppFileUtils.getDir(ShareMaxApp.getInstance(), "@YoYo_Videos"), feed.feedId + ".mp4");
    }

    public static boolean isDownloaded(Feed feed) {
        return getDownloadFile(feed).exists();
    }
}
