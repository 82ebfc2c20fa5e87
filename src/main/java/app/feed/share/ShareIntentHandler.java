/*
 * Turns an incoming ACTION_SEND or ACTION_SENDTO share into a ShareTarget event: handleShareIntent
 * filters by action, processShareIntent reads the text and stream URI on a background thread,
 * resolves a file path and sniffs GIFs, and postGalleryItem wraps the path in a GalleryItem and
 * posts it on EventBus with a sticky app_share TextHolder.
 */
package app.feed.share;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.analytics2.AnalyticsEvents;
import app.chat.model.ShareTarget;
import app.core.util.io.FileUtils;
import app.model.TextHolder;

import com.share.max.app.ShareMaxApp;
import com.syvano.domain.GalleryItem;

import java.util.ArrayList;

public class ShareIntentHandler {


    /**
     * Delegates directly to postGalleryItem, so contentType must be non-null here too.
     */
    public static void shareItem(String text, String contentType, String path, boolean gif) {
        postGalleryItem(text, contentType, path, gif);
    }

    public static void handleShareIntent(Intent intent) {
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        // The action match ignores case; any other action, including SEND_MULTIPLE, is dropped.
        if (Intent.ACTION_SEND.equalsIgnoreCase(action) || Intent.ACTION_SENDTO.equalsIgnoreCase(action)) {
            processShareIntent(intent);
        }
    }

    public static void processShareIntent(Intent intent) {
        // Logged before the null check, so the event fires even for a null intent.
        AnalyticsEvents.logOpenAppOutside("share");
        if (intent == null) {
            return;
        }
        try {
            String action = intent.getAction();
            if (Intent.ACTION_SEND.equalsIgnoreCase(action) || Intent.ACTION_SENDTO.equalsIgnoreCase(action)) {
                // Path resolution and the GIF header read do file I/O off the caller's thread;
                // exceptions inside run() are not caught by the surrounding try.
                Thread readPkgThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
                        Uri fileUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                        // A single EXTRA_STREAM URI is tried first; if absent, only the first
                        // entry of a URI list is used.
                        if (fileUri == null) {
                            ArrayList<Uri> fileUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                            if (fileUris != null && fileUris.size() > 0) {
                                fileUri = fileUris.get(0);
                            }
                        }
                        String contentType = intent.getType();
                        if (fileUri != null && !TextUtils.isEmpty(contentType)) {
                            String path = FileUtils.getPath(ShareMaxApp.getInstance(), fileUri);
                            // A share with no URI, no type or no resolvable path ends silently.
                            if (TextUtils.isEmpty(path)) return;
                            boolean gif = false;
                            if (contentType.contains("image/*")) {
                                gif = GifFileChecker.isGifFile(path);
                            }
                            ShareIntentHandler.shareItem(text, contentType, path, gif);
                        }
                    }
                });
                readPkgThread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void postGalleryItem(String text, String contentType, String path, boolean gif) {
        ShareTarget target = ShareTarget.create(259);
        GalleryItem item = null;
        // Every type without image in it is handled as video.
        if (contentType.contains("image")) {
            if (contentType.contains("gif") || gif) {
                item = GalleryItem.createItem(10, path);
                item.text = text;
            } else {
                item = GalleryItem.ofImage(path);
                item.text = text;
                // Only a still image marks the target as selected.
                target.selected = true;
            }
        } else {
            item = GalleryItem.ofVideo(path);
            item.text = text;
        }
        if (item != null) {
            target.gallery = item;
            de.greenrobot.event.EventBus.getDefault().post(target);
            // The sticky TextHolder stays on the bus after the target is posted, so a subscriber
            // registered later can still read it.
            de.greenrobot.event.EventBus.getDefault().postSticky(TextHolder.of("app_share"));
        }
    }
}
