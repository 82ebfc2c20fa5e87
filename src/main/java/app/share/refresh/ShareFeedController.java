/*
 * Builds share text and share files for feeds, user cards and chat rooms, and opens a share dialog
 * for them, tracking which platform the user picked and whether the share worked. shareFeed stores
 * the feed in fields, then a ShareImageTask thread prepares a file and calls startShareDialog with
 * resultCallback. Results arrive through the activity's result listener or onActivityResult and
 * end in onShareFinished. That method logs the duration, reports a successful share to
 * FeedActionPresenter, deals with the temp file and resets per-share state. The fields feed,
 * platform, source, filePath and startTime are shared by the dialog callbacks and the finish path,
 * so they describe one share at a time.
 */
package app.share.refresh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.brivotec.domain.ChatRoom;
import com.brivotec.share.sdk.ui.ShareDialogFragment;
import com.brivotec.ui.activity.BaseAppCompatActivity;
import com.share.max.R;
import com.share.max.app.ShareMaxApp;
import com.share.max.mvp.main.presenters.FeedActionPresenter;
import com.syvano.Feed;
import com.syvano.TGUser;

import app.config3.DynamicConfig;
import app.userconfig.LanguageManager;
import device.info.TextBitmapFactory;
import app.chatroom.main.presenter.FloatWindowManager;
import app.camera.util.ImageSaveThread;
import app.share.ShareHandler;
import e.u.share.target.ShareData;
import e.u.share.target.ShareRegistry;
import app.share.callback.ShareCallback;
import e.u.ui.ActivityUtils;
import app.core.ui.DisplayUtils;
import app.core.util.DownloadUtils;
import apk.channel2.FileUtils;
import app.feed.main.FeedArgs;
import app.feed.cache.CacheStore;
import app.feed.share.ShareImageBuilder;
import app.analytics2.AnalyticsEvents;
import com.facebook.appevents.AppEventsLogger;

import java.io.File;
import java.lang.ref.WeakReference;

public class ShareFeedController {
    /**
     * Feed of the share in progress; set by shareFeed and cleared by onShareFinished, so starting
     * a second share before the first finishes overwrites it.
     */
    public Feed feed ;
    public String source = "";
    public String filePath = "";
    /**
     * Platform picked in the dialog, written by the share listener; the result listener in
     * startShareDialog only reports a result while it is non-empty, and onShareFinished resets it
     * to "".
     */
    public String platform = "";
    /**
     * Set by ShareImageTask before it builds the file, so the duration logged in onShareFinished
     * includes file preparation.
     */
    public long startTime;
    public FeedActionPresenter feedActionPresenter;
    public ShareDialogFragment shareDialog;
    public int sourceType;
    /**
     * Only enableCustomText sets it and nothing here clears it; it switches text building to the
     * status template and the click event to logShareStatus.
     */
    public boolean useCustomText = false;
    /**
     * shareFeed fills isMuted from builder.pinned and isPrivate from builder.highlighted; the
     * dialog interceptor resets both after the first platform pick.
     */
    public boolean isMuted , isPrivate;

    /**
     * Callback ShareImageTask hands to the dialog, routing each result into onShareFinished.
     */
    public ShareResultCallback resultCallback = new ShareResultCallback() {
        @Override
        public void onResult(boolean result) {
            onShareFinished(result);
        }
    };

    public long getStartTime(){
        return startTime;
    }

    /**
     * The feed's own shareContent wins over the per-language config text; with neither, the result
     * is the default. Example: non-text feed titled "Cat" with shareUrl "u" and template
     * "{{title}} - {{url}}" gives "Cat - u"; with no template it gives "Cat u".
     */
    public static String buildDefaultShareText(Feed feed){
        String defaultShareContent = feed.isText() ? feed.shareUrl : feed.title + " " + feed.shareUrl;
        String whatsappShareContent;
        if(!TextUtils.isEmpty(feed.shareContent)){
            whatsappShareContent = feed.shareContent;
        }
        else {
            whatsappShareContent = DynamicConfig.getInstance().getWhatsappShareText(LanguageManager.getInstance().getLanguageCode());
        }
        if (!TextUtils.isEmpty(whatsappShareContent)) {
            // Text feeds blank the title placeholder, matching the default text, which is just the
            // URL for them.
            whatsappShareContent = whatsappShareContent.replace("{{title}}", feed.isText() ? "" : feed.title);
            whatsappShareContent = whatsappShareContent.replace("{{url}}", feed.shareUrl);
            return whatsappShareContent;
        }
        return defaultShareContent;
    }

    public final String buildShareText(Feed feed){
        // Custom mode substitutes only {{url}} in the status template and falls back to the bare
        // shareUrl when the config has no text for the language.
        if (useCustomText) {
            String shareStoryText = DynamicConfig.getInstance().getStatusShareText(LanguageManager.getInstance().getLanguageCode());
            if (!TextUtils.isEmpty(shareStoryText)) {
                shareStoryText = shareStoryText.replace("{{url}}", feed.shareUrl);
            }
            return TextUtils.isEmpty(shareStoryText) ? feed.shareUrl : shareStoryText;
        }
        return buildDefaultShareText(feed);
    }

    public String buildUserShareLink(TGUser tgUser){
        // The configured user-card text is placed directly before shareWebUrl with no separator;
        // when the config is empty the result is just the URL.
        StringBuilder shareLinkTitle = new StringBuilder();
        String lang = LanguageManager.getInstance().getLanguageCode();
        String whatsappShareText = DynamicConfig.getInstance().getUserCardShareText(lang);
        if (!TextUtils.isEmpty(whatsappShareText)) {
            shareLinkTitle.append(whatsappShareText);
        }
        shareLinkTitle.append(tgUser.shareWebUrl);
        return shareLinkTitle.toString();
    }

    public final void cleanupTempFile(){
        // Returns early for GIF feeds, an empty path or a missing file; without a feed the file is
        // deleted at once.
        if (this.feed!=null && this.feed.isGif()) {
            return;
        }
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        final File tempFile = new File(filePath);
        if (!tempFile.exists()) {
            return;
        }
        // 迁移临时文件到缓存文件
        if (this.feed==null) {
            tempFile.delete();
            return;
        }
        // Captured before the thread starts because onShareFinished sets feed to null right after
        // this method returns.
        final String fileUrl = this.feed.fileUrl;
        final boolean isVideo = this.feed.isVideo();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A video not yet cached under its fileUrl is copied into the cache before the
                // temp file is deleted; other files are only deleted.
                if (isVideo && !CacheStore.getInstance().isCached(fileUrl)) {
                    File cacheVideoFile = CacheStore.getInstance().getCachedFile(fileUrl);
                    FileUtils.copyFile(tempFile, cacheVideoFile);
                }
                tempFile.delete();
            }
        }).start();
        // Cleared right away, not in the thread, so a repeated call finds an empty path and starts
        // no second thread.
        filePath = "";
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 4321 counts, the code used by shareToWhatsApp and by shareText's
        // default callback; RESULT_OK means success.
        if (requestCode == 4321) {
            onShareFinished(resultCode == Activity.RESULT_OK);
        }
    }

    public final void onShareFinished(boolean result) {
        // The duration runs from startTime, so the value depends on setStartTime having been
        // called for this share.
        long ts = System.currentTimeMillis() - startTime;
        AnalyticsEvents.logShareReturn(source,result , ts ,platform);
        if (result){
            // Status feeds are not reported; the presenter is created lazily when none was
            // injected.
            if (feed!=null && !feed.isStatusFeed){
                if (feedActionPresenter==null){
                    feedActionPresenter = new FeedActionPresenter();
                }
                feedActionPresenter.shareFeed(feed, sourceType, platform);
            }
        }
        // Must run before feed is nulled, since cleanupTempFile reads feed for its GIF and video
        // handling; the reset below happens whatever the result.
        cleanupTempFile();
        feed = null;
        sourceType = 0;
        platform = "";
    }

    public void setFeedActionPresenter(FeedActionPresenter feedActionPresenter) {
        this.feedActionPresenter = feedActionPresenter;
    }
    /**
     * Returns this so calls can be chained.
     */
    public ShareFeedController setStartTime(long startTime){
        this.startTime = startTime;
        return this;
    }

    public void enableCustomText() {
        this.useCustomText = true;
    }

    public void shareFile(final Context context, @NonNull File file, @Nullable File extraFile, final String link, final ShareResultCallback callback) {
        // Returns silently with no callback when context or file is null.
        if (context == null || file == null) {
            return;
        }
        ShareData data = new ShareData(link, file);
        data.extraFile = extraFile;
        startShareDialog(context, data, callback);
    }

    public void shareChatRoom(final Context context, String text, File file, String url , boolean isRoom,final ShareResultCallback callback) {
        final ShareData shareData = new ShareData(text, file);
        ChatRoom chatRoom = FloatWindowManager.getInstance().getRoomObj();
        if (chatRoom != null) {
            ShareHandler.setShareReady(true);
            shareData.getExtras().putParcelable("chat_room", chatRoom);
            // split the text at its first link into a text part and a link part
            if (!TextUtils.isEmpty(text) && (text.contains("http://") || text.contains("https://"))) {
                final int index = text.indexOf("http");
                shareData.getExtras().putString("h5_text", text.substring(0, index));
                shareData.getExtras().putString("h5_link", text.substring(index));
                shareData.getExtras().putString("h5_img_url", url);
                shareData.getExtras().putBoolean("is_room" , isRoom);
            }
        }
        startShareDialog(context, shareData, callback);
    }

    public void shareText(Context context, String text, int requestCode, final ShareResultCallback callback){
        ShareData shareData = new ShareData(text);
        // With no callback, the result becomes RESULT_OK or RESULT_CANCELED and goes through
        // onActivityResult with requestCode, so only 4321 reaches onShareFinished.
        startShareDialog(context , shareData , callback != null ? callback : new ShareResultCallback() {
            @Override
            public void onResult(boolean result) {
                onActivityResult(requestCode, result ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
            }
        });
    }

    public void shareFeed(final FeedArgs builder) {
        if (builder == null) {
            return;
        }
        // State is stored before the shareable check, so a non-shareable feed still leaves feed
        // and source set after the toast.
        this.source = builder.source;
        this.feed = builder.feed;
        this.sourceType = builder.position;
        this.isPrivate = builder.highlighted;
        this.isMuted = builder.pinned;

        // Logged on every call with a builder, before the shareable check.
        AppEventsLogger.newLogger(ShareMaxApp.getInstance()).logEvent("fb_mobile_level_achieved");

        if (!builder.feed.shareable) {
            android.widget.Toast.makeText(builder.context, R.string.shareable_tips,
                    android.widget.Toast.LENGTH_LONG).show();
            return;
        }

        // File preparation runs off the calling thread in ShareImageTask.
        new ShareImageTask(builder.context, feed, this,builder.visible).start();
    }

    /**
     * 分享用户海报
     *
     * @param v         view
     * @param tgUser 用户数据
     */
    public void shareUserPoster(final View v, final TGUser tgUser) {
        // The profile image is built on a worker thread, and startShareDialog is called from that
        // thread; the callback deletes the image whatever the result.
        new Thread(new Runnable() {
            @Override
            public void run() {

                if (v == null) {
                    return;
                }
                Context context = v.getContext();
                final File file = ShareImageBuilder.createUserProfileImage(tgUser);
                final ShareData data = new ShareData(buildUserShareLink(tgUser), file);
                startShareDialog(context, data, new ShareResultCallback() {
                    @Override
                    public void onResult(boolean result) {
                        if (file != null && file.exists()) {
                            file.delete();
                        }
                    }
                });
            }
        }).start();
    }

    public void  shareToWhatsApp(Context context , TGUser tgUser){
        String link = buildUserShareLink(tgUser);
        // The suffix goes after the whole link, and the text is shared with request code 4321 and
        // no callback, so the result takes the default path into onShareFinished.
        link += "?to=wa";
        if (context != null){
            shareText(context , link , 4321 ,null);
        }
    }

    public final void startShareDialog(final Context context, final ShareData data, final ShareResultCallback callback) {
        try {
            Activity activity = ActivityUtils.getActivity(context);
            // Only BaseAppCompatActivity gets a result listener; in other activities the callback
            // is never called from here.
            if (activity instanceof BaseAppCompatActivity) {
                final BaseAppCompatActivity baseActivity = (BaseAppCompatActivity) activity;
                // The listener forwards every result to ShareRegistry first, then maps the result
                // code to success only if a callback exists and a platform was recorded.
                baseActivity.setResultListener((requestCode, resultCode, intent) -> {
                    ShareRegistry.getInstance().dispatchActivityResult(requestCode, resultCode, intent);
                    if (callback != null && !TextUtils.isEmpty(platform)) {
                        boolean isShareSuccess;
                        if (platform.equals("Facebook")) {
                            // Facebook counts result code 0 as a successful share
                            isShareSuccess = resultCode == 0;
                        } else {
                            isShareSuccess = resultCode == Activity.RESULT_OK;
                        }
                        callback.onResult(isShareSuccess);
                    }
                    // Removed after the first result so later activity results do not fire this
                    // callback again.
                    baseActivity.setResultListener(null);
                });
            }
            shareDialog = new ShareDialogFragment();
            ShareDialogFragment.Builder shareBuilder = new ShareDialogFragment.Builder();
            shareBuilder.withShareResultListener(new ShareCallback() {
                @Override
                public void onSuccess(String platform_) {
                    // The platform stored here is what the result listener above checks before
                    // reporting.
                    platform = platform_;
                }

                @Override
                public void onFailure(String platform_, int errorCode, String message) {
                    platform = platform_;
                    if (shareDialog != null && shareDialog.getDialog() != null &&shareDialog.getDialog().isShowing()){
                        shareDialog.dismissAllowingStateLoss();
                    }
                }
            });
            // Runs when the user picks a platform and returns the same ShareData, changed only by
            // the Facebook MIME type.
            shareBuilder.withInterceptor(platform_ -> {
                if (useCustomText) {
                    AnalyticsEvents.logShareStatus();
                }else{
                    AnalyticsEvents.logClickShare(source, isMuted , isPrivate, platform_);
                }
                // Reset so the flags only affect the first click event of this share.
                isMuted = false;
                isPrivate = false;
                if ("Facebook".equals(platform_)) {
                    data.setMimeType("text/plain");
                }
                return data;
            });
            // This cast needs context itself to be an AppCompatActivity; any Throwable, including
            // a ClassCastException, is printed below and no dialog or callback follows.
            shareBuilder.show(shareDialog, ((AppCompatActivity) context).getSupportFragmentManager(), data);
        } catch (Throwable exp) {
            exp.printStackTrace();
        }
    }

    public interface ShareResultCallback {
        void onResult(boolean result);
    }

    /**
     * Holds the context and controller weakly so the thread does not keep them alive; if the
     * controller is collected before run, nothing happens.
     */
    public static class ShareImageTask extends Thread {
        public Handler mainHandler = new Handler(Looper.getMainLooper());
        public final WeakReference<Context> contextRef;
        public Feed feed;
        /**
         * Only video feeds can turn this off, through visible; when false, filePath is not
         * recorded, so cleanupTempFile leaves the file alone.
         */
        public boolean useOriginal = true;
        public final WeakReference<ShareFeedController> shareControllerRef;

        public ShareImageTask(Context context, Feed feed, ShareFeedController shareController,boolean visible) {
            this.contextRef = new WeakReference<>(context);
            this.feed = feed;
            this.shareControllerRef = new WeakReference<>(shareController);
            if(this.feed.isVideo()){
                this.useOriginal = visible;
            }
        }

        public final File createShareFile(final Context context){
            File shareFile = null;
            // Videos use the resolved feed file and show a toast on the main thread when there is
            // none, returning null so no dialog opens.
            if (feed.isVideo()){
                shareFile = ShareImageBuilder.resolveFeedFile(feed);
                if (shareFile == null){
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            android.widget.Toast.makeText(context ,R.string.video_not_downloaded,android.widget.Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
            else if (feed.isText()){
                // Text feeds reuse the thumbnail file when it exists, otherwise render the title
                // into it, then pass it through createSharedImage.
                shareFile = ShareImageBuilder.getThumbnailFile(context, feed);
                if (shareFile == null || !shareFile.exists()) {
                    Log.e("", "### 生成 text bitmap ");
                    TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                    // The value from estimateHeight, given 24, is used as the sp text size.
                    float widthSp = TextBitmapFactory.estimateHeight(feed.title, 24);
                    paint.setTextSize(DisplayUtils.spToPx(context, widthSp));
                    paint.setColor(Color.WHITE);
                    int padding = DisplayUtils.dpToPx(context, 15);
                    StaticLayout staticLayout = new StaticLayout(feed.title, paint, DisplayUtils.getScreenWidth(context) - padding * 2,
                            Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);
                    int textPadding = DisplayUtils.dpToPx(context, 20);
                    int itemWidth = DisplayUtils.getScreenWidth(context);
                    int itemHeight = staticLayout.getHeight() + textPadding * 2;
                    // Keeps the image at least as tall as it is wide plus padding: width 1080,
                    // 20dp = 60px, layout 400 gives 520, raised to 1200.
                    if (itemHeight < itemWidth){
                        itemHeight = itemWidth + textPadding * 2;
                    }
                    Bitmap bitmap = Bitmap.createBitmap(itemWidth, itemHeight, Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(bitmap);
                    // Centres the layout vertically; horizontally it starts at 20dp while its
                    // width was screen width minus twice 15dp.
                    canvas.translate(textPadding, (itemHeight - staticLayout.getHeight()) / 2.0f);
                    canvas.drawColor(feed.getStartColor());
                    staticLayout.draw(canvas);
                    // Saved as the thumbnail at quality 80, then bitmap memory is freed right
                    // away.
                    ImageSaveThread.saveBitmap(bitmap, shareFile.getAbsolutePath(), 80);
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }
                shareFile = ShareImageBuilder.createSharedImage(feed, shareFile);
            }
            else {
                // GIFs return their file directly without createSharedImage.
                if (feed.isGif()){
                    return ShareImageBuilder.getGifFile(feed);
                }

                shareFile = ShareImageBuilder.exportToShareDir(feed);
                // If export fails, the thumbnail is used when it exists or downloads.
                if (shareFile == null && context != null) {
                    File thumbFile = ShareImageBuilder.getThumbnailFile(context, feed);
                    if (thumbFile.exists() || DownloadUtils.download(feed.getThumbnail(), thumbFile)) {
                        shareFile = thumbFile;
                    }
                }
                if (feed.isGif()){
                    return shareFile;
                }
                shareFile = ShareImageBuilder.createSharedImage(feed, shareFile);
            }

            return shareFile;
        }

        public final void shareGeneratedFile(ShareFeedController controller, File shareFile , Context context){
            // Nothing happens if file, context or controller is missing, so onShareFinished is not
            // called.
            if (shareFile != null && context != null && controller != null) {
                // filePath is recorded only for files cleanupTempFile may later move or delete.
                if (useOriginal) {
                    controller.filePath = shareFile.getAbsolutePath();
                }

                ShareData shareData = new ShareData(controller.buildShareText(feed), shareFile);
                controller.startShareDialog(context, shareData, controller.resultCallback);
            }
        }

        @Override
        public void run() {
            try {
                if (shareControllerRef.get()!= null) {
                    // startTime is set on the controller before file creation begins.
                    shareControllerRef.get().setStartTime(System.currentTimeMillis());
                    Context context = contextRef.get();
                    File shareFile = createShareFile(context);
                    shareGeneratedFile(shareControllerRef.get(), shareFile , context);
                }
            } catch (Throwable exp) {
                exp.printStackTrace();
            }
        }
    }
}
