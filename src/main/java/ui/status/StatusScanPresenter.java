/*
 * Scans a fixed WhatsApp statuses folder on external storage on a separate thread, turns recent
 * video and image files into status feeds, and hands them to the view on the main thread. A scan
 * sorts files newest first, drops those older than 24 hours, counts the files newer than the last
 * remembered timestamp of each type, and stores the newest timestamps back in StatusConfig. Feeds
 * already in scannedFeeds are skipped. New ones are delivered in batches of ten followed by the
 * remainder. The counts are logged at the end of the scan or held until resumePending.
 */
package ui.status;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.share.max.mvp.main.fragment.status.StatusListView;
import com.syvano.Feed;

import app.analytics2.AnalyticsEvents;
import app.config2.StatusConfig;
import app.error2.RequestError;
import app.net.service.ShareService;
import app.presenter.BasePresenter;
import app.query.BooleanQuery;
import app.query.DataQuery;
import app.userconfig.UserSession;
import app.util2.Logger;
import e.u.ui.CollectionUtils;
import e.u.ui.IdHelper;
import app.core.ui.time.TimeUtils;
import app.core.net.parser.BooleanParser;
import image.loader.ImageSize;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class StatusScanPresenter extends BasePresenter<StatusListView> {

    public static String mediaDir = "";

    static {
        mediaDir = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/.Statuses";
        Log.e("", "### whatsapp status media : " + mediaDir);
    }

    /**
     * Every result is posted through this handler, and j clears it so nothing queued reaches the
     * view afterwards.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public boolean pendingRefresh = false;
    /**
     * Remembers feeds across scans; List.contains decides membership by Feed.equals.
     */
    public final List<Feed> scannedFeeds = new ArrayList<>();
    public volatile int videoCount;
    public volatile int imageCount;

    /**
     * A scan started here logs its counts as soon as it finishes.
     */
    public void scanAndReport() {
        String threadName = "whatsapp_media_scanner";
        Thread scanThread = new Thread(threadName) {
            @Override
            public void run() {
                scanDirectory(true);
            }
        };
        scanThread.setPriority(Thread.MAX_PRIORITY);
        scanThread.start();
    }

    /**
     * A scan started here defers its counts until resumePending.
     */
    public void scanInBackground() {
        String threadName = "whatsapp_media_scanner";
        Thread scanThread = new Thread(threadName) {
            @Override
            public void run() {
                scanDirectory(false);
            }
        };
        scanThread.setPriority(Thread.MAX_PRIORITY);
        scanThread.start();
    }

    public final void scanDirectory(final boolean refreshNow) {
        File file = new File(mediaDir);
        File[] files = file.listFiles();
        final List<File> sortFiles = new ArrayList<>();
        // listFiles gives null when the folder is missing or unreadable, which leaves the scan
        // with no files.
        if (files != null && files.length > 0) {
            List<File> list = Arrays.asList(files);
            sortFiles.addAll(list);
            // The comparator orders files newest first, so index 0 of each filtered list is its
            // newest file.
            Collections.sort(sortFiles, new FileTimeComparator());
        }
        final List<File> imageFiles = new ArrayList<>();
        final List<File> videoFiles = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(sortFiles)) {
            for (File temp : sortFiles) {
                final String fileName = temp.getName();
                if (TextUtils.isEmpty(fileName)) {
                    continue;
                }
                if (isExpired(temp.lastModified())) {
                    continue;
                }
                // The check ignores case, so "clip.MP4" counts as a video.
                if (fileName.toLowerCase().endsWith(".mp4")) {
                    videoFiles.add(temp);
                } else if (isImageFile(fileName)) {
                    imageFiles.add(temp);
                }
            }
        }
        imageCount = 0;
        // The stored timestamp is read before it is overwritten. Example: stored 1000 and images
        // at 1500, 1200 and 900 store 1500 and give imageCount 2.
        long latestImageModified = StatusConfig.getInstance().getLatestImageModified();
        if (CollectionUtils.isNotEmpty(imageFiles)) {
            StatusConfig.getInstance().setLatestImageModified(imageFiles.get(0).lastModified());
            for (File temp : imageFiles) {
                if (temp.lastModified() > latestImageModified) {
                    imageCount += 1;
                }
            }
        }
        videoCount = 0;
        long latestVideoModified = StatusConfig.getInstance().getLatestVideoModified();
        if (CollectionUtils.isNotEmpty(videoFiles)) {
            StatusConfig.getInstance().setLatestVideoModified(videoFiles.get(0).lastModified());
            for (File temp : videoFiles) {
                if (temp.lastModified() > latestVideoModified) {
                    videoCount += 1;
                }
            }
        }
        // The list is reused to hold videos first, then images, each still newest first.
        sortFiles.clear();
        sortFiles.addAll(videoFiles);
        sortFiles.addAll(imageFiles);

        final List<Feed> newFeeds = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(sortFiles)) {
            for (File f : sortFiles) {
                String filePath = f.getAbsolutePath();
                boolean isVideo = f.getName().toLowerCase().endsWith(".mp4");
                Feed feed = Feed.create();
                feed.isStatusFeed = true;
                feed.type = isVideo ? "video" : "image";
                feed.shareable = true;
                feed.fileUrl = filePath;
                // The id is derived from the file path, which lets contains recognise the same
                // file on a later scan.
                feed.feedId = IdHelper.generateId(feed.fileUrl);
                feed.seqId = SystemClock.currentThreadTimeMillis();
                feed.author = UserSession.getInstance().getUser();
                if (!scannedFeeds.contains(feed)) {
                    ImageSize size = null;
                    if (isVideo) {
                        size = readVideoSize(f);
                        feed.format = "mp4";
                    } else {
                        size = readImageSize(f);
                    }
                    feed.width = size.getWidth();
                    feed.height = size.getHeight();
                    // Media whose size reads as zero is neither sent nor remembered, so the next
                    // scan tries it again.
                    if (feed.width != 0 && feed.height != 0) {
                        newFeeds.add(feed);
                        scannedFeeds.add(feed);
                    }
                }
                // deliver feeds to the view in batches of 10
                if (newFeeds.size() == 10) {
                    // The batch is a copy because newFeeds is cleared and refilled while the
                    // posted task waits.
                    final List<Feed> batch = new ArrayList<>();
                    batch.addAll(newFeeds);
                    newFeeds.clear();
                    if (isViewAttached()) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                getView().onLoadWhatsAppStatus(batch, refreshNow);
                            }
                        });
                    }

                }
            }
        }
        // This posts the remainder, which may be empty; newFeeds is not modified after this point.
        if (isViewAttached()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    getView().onLoadWhatsAppStatus(newFeeds, refreshNow);
                }
            });
        }
        if (refreshNow) {
            reportStats();
        } else {
            pendingRefresh = true;
        }
    }

    public void resumePending(){
        if (pendingRefresh) {
            reportStats();
            pendingRefresh = false;
        }
    }

    /**
     * Counts are reset after logging so the same new files are not reported a second time.
     */
    public final void reportStats() {
        boolean firstShow = StatusConfig.getInstance().consumeShowStatusFirst();
        String curTab = isViewAttached()? getView().getLastTab() : "";
        AnalyticsEvents.logShowStatus(firstShow, imageCount, videoCount, curTab);
        videoCount = 0;
        imageCount = 0;
    }

    public final boolean isExpired(long time) {
        // A file is expired when TimeUtils.hoursBetween gives more than 24 hours between now and
        // its modification time.
        return TimeUtils.hoursBetween(System.currentTimeMillis(), time) > 24;
    }

    public final boolean isImageFile(String fileName) {
        String lowerCase = fileName.toLowerCase();
        return lowerCase.endsWith(".jpg") || lowerCase.endsWith(".png") || lowerCase.endsWith(".jpeg");
    }

    public final ImageSize readImageSize(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded, so no pixels are allocated. A non-image gives 0 by 0, which
        // the scan drops.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (!TextUtils.isEmpty(options.outMimeType) && options.outMimeType.contains("image")) {
            return new ImageSize(options.outWidth, options.outHeight);
        }
        Logger.error("mimeType : " + options.outMimeType);
        return new ImageSize(0, 0);
    }

    public final ImageSize readVideoSize(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // kept outside the try so a failure keeps the values read so far
        int width = 0;
        int height = 0;
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String sWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String sHeight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (!TextUtils.isEmpty(sWidth) && !TextUtils.isEmpty(sHeight)) {
                // A bad number throws and is caught below; if the width parses but the height
                // fails, the width read so far is kept.
                width = Integer.valueOf(sWidth);
                height = Integer.valueOf(sHeight);
            }
            int rotate = 0;
            String sRotate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if (!TextUtils.isEmpty(sRotate)) {
                rotate = Integer.parseInt(sRotate);
            }
            // A quarter turn swaps the sides, so 1920 by 1080 at rotation 90 becomes 1080 by 1920.
            if (rotate == 90 || rotate == 270) {
                return new ImageSize(height, width);
            }
            return new ImageSize(width, height);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return new ImageSize(width, height);
    }

    @Override
    public void j() {
        super.j();
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void i(Context context, StatusListView view) {
        // After the base i, the share URL is fetched with no callback.
        super.i(context, view);
        fetchStatusUrl(null);
    }

    public void fetchStatusUrl(final BooleanQuery query){
        ShareService shareService = new ShareService();
        shareService.fetchStatusShareUrl(new DataQuery<JSONObject>() {
            @Override
            public void onComplete(RequestError error, JSONObject result) {
                boolean success = false;
                // A null result or a false parse leaves success false. The query always gets a
                // null error, even when the request failed.
                if(result != null) {
                    success = BooleanParser.getInstance().parse(result);
                    if(success) {
                        String shareUrl = result.optString("url");
                        StatusConfig.getInstance().setStatusShareUrl(shareUrl);
                    }
                }
                if(query != null) {
                    query.onComplete(null, success);
                }
            }
        });
    }

    public static final class FileTimeComparator implements Comparator<File> {

        @Override
        public int compare(File file1, File file2) {
            // The arguments are swapped so newer files come first: times 100 and 200 give
            // compareTimes(200, 100), which is 1, placing the older file after the newer one.
            return compareTimes(file2.lastModified(), file1.lastModified());
        }

        public final int compareTimes(long a, long b) {
            return a < b ? -1 : (a == b ? 0 : 1);
        }
    }

}
