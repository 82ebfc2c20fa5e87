/*
 * Shares a feed card image to one messaging app. share builds a send intent with configured text,
 * attaches a PostFeedPresenter and starts ShareTask. ShareTask finds or downloads an image file,
 * posts it as a check-in feed for logged-in users, builds the shared image and launches the intent
 * for a result. The result returns through onShareResult with request code 43210, and isSameSource
 * compares against the class name that launchShare records.
 */
package feed.share.card;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.share.max.R;
import com.share.max.app.ShareMaxApp;
import com.syvano.Feed;
import com.syvano.FeedCategory;
import com.syvano.post.presenter.PostFeedPresenter;

import app.analytics2.AnalyticsEvents;
import app.config3.DynamicConfig;
import app.feed.share.ShareImageBuilder;
import app.feed.share.WhatsAppUtils;
import app.userconfig.LanguageManager;
import app.userconfig.UserSession;

import app.core.util.DownloadUtils;
import e.u.ui.PermissionUtils;
import app.core.util.io.FileUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;

public class ShareHelper {

    public Feed feed;
    public PostFeedPresenter presenter;

    public String sourceName = "";

    public final String buildShareText(Feed feed) {
        // The configured template may hold a {{url}} placeholder; for example, "Check in {{url}}"
        // becomes "Check in " followed by feed.shareUrl. An empty or missing template falls back
        // to the bare share URL.
        String text = DynamicConfig.getInstance().getCheckCardShareText(LanguageManager.getInstance().getLanguageCode());

        if (!TextUtils.isEmpty(text))
            text = text.replace("{{url}}", feed.shareUrl);

        return TextUtils.isEmpty(text) ? feed.shareUrl : text;
    }

    /**
     * Returns a two-element array of category id and tag text for the language codes hi, ta and
     * te. It returns null for every other language, and postCheckIn then uses string resources
     * instead.
     */
    public final String[] getLocalizedShareTexts() {
        String locale = LanguageManager.getInstance().getLanguageCode();
        String[] rs = null;

        if ("hi".equals(locale)) {
            rs = new String[]{"5b6030876e7267701b9ec352", "शुभकामनाएं"};
        } else if ("ta".equals(locale)){
            rs = new String[]{"5b5f05a76e726716f8cc7447", "அன்பார்ந்த வாழ்த்துக்கள்"};
        } else if ("te".equals(locale)) {
            rs = new String[]{"5b6032fb6e7267701b9ec355", "మీ ఫ్రెండ్ తో షేర్ చేసుకోండి"};
        }

        return rs;
    }

    public void onShareResult(int requestCode, int resultCode, Intent data) {
        // 43210 matches the request code launchShare passes to startActivityForResult. feed is the
        // one stored by the last share call.
        if (requestCode == 43210) {
            boolean loggedIn = UserSession.getInstance().isLoggedIn();
            AnalyticsEvents.logCheckInReturn(feed.checkCardId, loggedIn);
        }
    }

    public boolean isSameSource(String sourceName) {
        // A null or empty argument never matches; otherwise the comparison ignores case.
        return !TextUtils.isEmpty(sourceName) && sourceName.equalsIgnoreCase(this.sourceName);
    }

    public void share(final Context c, final Feed feed, final int position) {
        this.feed = feed;
        boolean whatsappExist = WhatsAppUtils.isWhatsAppInstalled();
        // When the app is not installed nothing is launched, but the attempt is still logged with
        // the installed flag set to false.
        if (whatsappExist) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // Setting the package sends the intent straight to that app rather than letting the
            // system offer other handlers.
            intent.setPackage("com.whatsapp");

            String shareText = buildShareText(feed);
            intent.putExtra(Intent.EXTRA_TEXT, shareText);

            presenter = new PostFeedPresenter();
            presenter.attach(c, null);

            // Prepares the image in the background, then opens the share screen
            ShareTask shareTask = new ShareTask(c, feed, intent, this);
            shareTask.start();
        }
        AnalyticsEvents.logCheckIn(feed.checkCardId, UserSession.getInstance().isLoggedIn(), whatsappExist);
    }

    public void postCheckIn(File file) {
        // Posting needs a presenter created by share, a file and a logged-in user; if any is
        // missing, the check-in is skipped silently.
        if (presenter == null || file == null || !UserSession.getInstance().isLoggedIn())
            return;

        String[] texts = getLocalizedShareTexts();
        Feed f = Feed.create();

        String categoryId = texts != null ? texts[0] : ShareMaxApp.getInstance().getString(R.string.check_in_category_id);
        String tag = texts != null ? texts[1] : ShareMaxApp.getInstance().getString(R.string.check_in_tag_name);

        // The post is an image feed pointing at the local file path, with comments and sharing
        // enabled.
        FeedCategory postCategory = new FeedCategory(categoryId, "checkin");
        f.fileUrl = file.getAbsolutePath();
        f.category = postCategory;
        f.type = "image";
        f.commentable = true;
        f.shareable = true;

        presenter.postFeed(f, tag, null);
    }

    public static class ShareTask extends Thread {
        /**
         * Weak references let the activity and the helper be collected while the thread still
         * runs, so each use checks for null first.
         */
        public final WeakReference<Context> contextRef;
        public final WeakReference<ShareHelper> helperRef;

        public Feed feed;
        public Intent intent;

        public ShareTask(Context context, Feed feed, Intent intent, ShareHelper helper) {
            this.contextRef = new WeakReference<>(context);
            this.feed = feed;
            this.intent = intent;
            helperRef = new WeakReference<>(helper);
        }

        public final File prepareShareFile(Context c) {
            // Prefer the cached card image, else fall back to the feed thumbnail
            File shareFile = DiskBitmapCache.getInstance2().cacheFile(feed.feedId);
            intent.setType("image/*");

            // If the thumbnail download fails, the path reverts to the missing cache file, so run
            // sees that it does not exist and shares nothing. A null context also leaves the cache
            // file path unchanged.
            if (!shareFile.exists() && c != null) {
                shareFile = ShareImageBuilder.getThumbnailFile(c, feed);
                if (!shareFile.exists()) {
                    // download the thumbnail to local
                    if (!DownloadUtils.download(feed.getThumbnail(), shareFile))
                        shareFile = DiskBitmapCache.getInstance2().cacheFile(feed.feedId);
                }
            }

            return shareFile;
        }

        public final void launchShare(File shareFile, Context c) {
            if (shareFile != null && c != null) {
                if (helperRef.get() != null) {
                    helperRef.get().sourceName = c.getClass().getSimpleName();
                }

                if (helperRef.get() != null)
                    EventBus.getDefault().post(helperRef.get());

                // FileUtils.getFileUri receives the intent and whether read-storage permission is
                // missing. The context must be an Activity; any other type throws
                // ClassCastException, which run catches.
                boolean hasPermission = PermissionUtils.isPermissionGranted(c, Manifest.permission.READ_EXTERNAL_STORAGE);
                intent.putExtra(Intent.EXTRA_STREAM, FileUtils.getFileUri(intent,
                        c, shareFile, !hasPermission));

                ((Activity) c).startActivityForResult(intent, 43210);
            }
        }

        @Override
        public void run() {
            // Any Throwable is caught and printed, so a failure ends the thread without
            // propagating out of it.
            try {
                Context c = contextRef.get();
                File file = prepareShareFile(c);

                if (file != null && file.exists()) {
                    // The check-in posts the prepared source file, before createSharedImage builds
                    // the file that is actually sent.
                    if (helperRef != null && helperRef.get() != null)
                        helperRef.get().postCheckIn(file);

                    File shareFile = ShareImageBuilder.createSharedImage(feed, file);
                    launchShare(shareFile, c);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
