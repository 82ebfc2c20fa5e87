/*
 * Posts a feed: startPost chooses between uploading an attached image first or dispatching
 * directly, dispatchPost either compresses the file with Luban or publishes it as it is,
 * publishFeed announces a draft and uploadFile sends the media, and submitFile finally creates the
 * feed through FeedRepository. Progress, drafts and outcomes are broadcast on the greenrobot
 * EventBus. Uploaded file ids are cached in a static map keyed by absolute path, so a later
 * attempt on the same file skips the upload. A main-thread handler drives simulated progress, and
 * its pending callbacks are cleared after an upload result and on detach.
 */
package com.syvano.post.presenter;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.brivotec.camera.ui.domain.StickerInfo;
import com.simple.mvp.SafePresenter;
import com.simple.mvp.views.LoadingMvpView;
import com.syvano.Feed;
import com.syvano.compose.R;

import app.analytics2.AnalyticsEvents;
import app.analytics2.AudioEventTracker;
import app.camera.util.FileUtils;
import app.query.DataQuery;
import app.share.upload.UploadClient;
import app.share.upload.UploadRequest;
import app.share.upload.UploadResult;
import app.core.ui.DisplayUtils;
import e.u.ui.ToastUtils;
import app.core.ui.context.AppContextHolder;
import app.core.ErrorToaster;
import app.core.RecentEntries;
import app.net.service.CategoryApi;
import app.core.checkin.data.FeedRepository;
import app.callback4.Callback;
import app.core.config.ApiConstants;
import app.location.LocationStore;
import app.model.FeedDraft;
import app.model.StringIntPair;
import app.core.post.info.CompressCallback;
import app.core.post.info.PostInfo;
import top.zibin.luban.Checker;
import top.zibin.luban.Luban;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class PostFeedPresenter extends SafePresenter<PostFeedPresenter.PostView> {

    public FeedRepository feedPoster;
    public CategoryApi tagLoader;
    public UploadClient uploader;
    /**
     * Static, so the local-path to uploaded-id mapping is shared by every presenter instance for
     * the life of the process.
     */
    public final static HashMap<String, String> uploadedFileCache = new HashMap<>();

    public PostFeedPresenter() {
        feedPoster = new FeedRepository();
        tagLoader = new CategoryApi();
        uploader = new UploadClient(ApiConstants.baseUrl);
    }

    public final boolean hasCachedFile(String localPath) {
        // False for an empty path or for a path whose cached id is missing or empty.
        return !TextUtils.isEmpty(localPath) && !TextUtils.isEmpty(uploadedFileCache.get(localPath));
    }

    public final void onUploadResult(final UploadResult uploadResult, long startTime, File file, PostInfo postInfo) {
        if (PostInfo.isInvalid(postInfo)) {
            return;
        }
        Feed feed = postInfo.getFeed();
        long costTime = System.currentTimeMillis() - startTime;
        // Size is reported in whole kilobytes, e.g. a 5000-byte file gives 4.
        long fileLength = file.length() / 1024;
        // Success needs a non-null result that has an id; a null result counts as failure.
        boolean success = uploadResult != null && uploadResult.hasId();
        if (success) {
            AnalyticsEvents.logUploadPostSucceed(feed.type, fileLength, costTime);
            feed.fileUrl = uploadResult.id;
            // Caching the id by absolute path lets uploadFile skip the upload the next time this
            // file is posted.
            uploadedFileCache.put(file.getAbsolutePath(), uploadResult.id);
            submitFile(file, postInfo);
        } else {
            AnalyticsEvents.logUploadPostFailed(feed.type, fileLength, costTime);
            // On failure a draft with error code 0 is posted so listeners can keep the unsent
            // post.
            de.greenrobot.event.EventBus.getDefault().post(FeedDraft.fromPostInfo(file.getAbsolutePath(), postInfo, 0));
            getView().dimissLoading();
        }
        if (postInfo.getFeed() != null && postInfo.getFeed().isAudio()) {
            AudioEventTracker.uploadAudio(success);
        }

        // Clears any pollProgress callbacks still queued, stopping the simulated progress once a
        // result has arrived.
        mainHandler.removeCallbacksAndMessages(null);
    }

    public final void uploadImage(PostInfo postInfo) {
        if (PostInfo.isInvalid(postInfo)) {
            return;
        }

        if (isViewAttached()) {
            getView().showLoading();
        }
        File imageFile = new File(postInfo.getFilePath());
        UploadRequest request = new UploadRequest();
        // This upload happens before dispatchPost; its id and url are stored on the feed as
        // extraText and extraJson.
        request.setFileAndUri(imageFile, Uri.fromFile(imageFile));
        request.setType("image");
        // Success needs both no error and a non-null result; otherwise a failure toast is shown
        // and loading is hidden.
        uploader.upload(request, (Callback<UploadResult>) (error, uploadResult) -> {
            if (error == null && uploadResult != null) {
                Feed feed = postInfo.getFeed();
                feed.extraText = uploadResult.id;
                feed.extraJson = uploadResult.url;
                dispatchPost(postInfo);
            } else {
                Toast.makeText(getContext(), R.string.on_posted_failed, Toast.LENGTH_LONG).show();
                if (isViewAttached()) {
                    getView().dimissLoading();
                }
            }
        }, null);
    }

    public final JSONArray buildStickerJson(Map<Integer, StickerInfo> stickers) {
        // Null or empty maps give null rather than an empty array; otherwise one JSON entry per
        // sticker, in the map's value order.
        if (stickers == null || stickers.isEmpty()) {
            return null;
        }

        JSONArray jsonArray = new JSONArray();
        for (StickerInfo stickerInfo : stickers.values()) {
            jsonArray.put(stickerInfo.toJson());
        }
        return jsonArray;
    }

    public final void submitFile(final File file, PostInfo postInfo) {
        if (PostInfo.isInvalid(postInfo)) {
            return;
        }
        Feed feed = postInfo.getFeed();
        String text = postInfo.getContent();
        Map<Integer, StickerInfo> stickers = postInfo.getStickers();
        // The location flag is true only when the post info holds a non-empty location.
        feedPoster.postFeed2(feed, text, buildStickerJson(stickers), postInfo.isPublicVisible(), !TextUtils.isEmpty(postInfo.getLocation()), createUploadCallback(file, postInfo, feed));
    }

    public void postFeed(Feed feed, String text, Map<Integer, StickerInfo> stickers) {
        PostInfo postInfo = new PostInfo();
        postInfo.setFeed(feed);
        postInfo.setContent(text);
        postInfo.setStickers(stickers);
        // Posts made through this method are never marked publicly visible.
        postInfo.setPublicVisible(false);
        postInfo.setLocation(LocationStore.getInstance().hasLocation());
        startPost(postInfo);
    }

    public void startPost(PostInfo postInfo) {
        if (!DisplayUtils.isNetworkAvailable(getContext())) {
            // The toast only warns; the post still proceeds without a network.
            ToastUtils.showLong(getContext(), R.string.no_network);
        }
        // A non-empty file path means an attached image must be uploaded before the feed is
        // dispatched.
        if (!TextUtils.isEmpty(postInfo.getFilePath())) {
            uploadImage(postInfo);//上传图片
        } else {
            dispatchPost(postInfo);//调用发feed信流接口
        }
    }

    public final void dispatchPost(PostInfo postInfo) {
        if (PostInfo.isInvalid(postInfo)) {
            return;
        }

        getView().showLoading();
        Feed feed = postInfo.getFeed();
        // Compression runs only for an image feed that is not video, gif or audio and whose
        // fileUrl passes the Checker.isImage check; every other feed is published as it is.
        boolean ignoreImage = feed.isVideo() || feed.isGif() || feed.isAudio() || !feed.isImage() || !Checker.isImage(feed.fileUrl);
        if (ignoreImage) {
            publishFeed(postInfo);
        } else {
            uploadVideo(postInfo);
        }
    }

    public static void forwardPublish(PostFeedPresenter me, PostInfo postInfo) {
        me.publishFeed(postInfo);
    }

    // 压缩后发布
    public final void uploadVideo(PostInfo postInfo) {
        if (PostInfo.isInvalid(postInfo)) {
            return;
        }
        // An external file URI may be copied to a local path so that Luban and File can read it.
        postInfo.getFeed().fileUrl = FileUtils.copyUriIfExternal(postInfo.getFeed().fileUrl, postInfo.getFeed().fileUri);

        CompressCallback callback = createCompressCallback(postInfo);
        Luban.Builder compressor = Luban.with(getContext());
        // Luban leaves files smaller than the ignoreBy threshold, given in kilobytes,
        // uncompressed.
        compressor.ignoreBy(1024);
        compressor.setCompressListener(callback);
        compressor.load(postInfo.getFeed().fileUrl);
        compressor.launch();
    }

    public final void publishFeed(PostInfo postInfo) {
        if (postInfo == null) {
            return;
        }
        try {
            postInfo.getFeed().fileUrl = FileUtils.copyUriIfExternal(postInfo.getFeed().fileUrl, postInfo.getFeed().fileUri);
            Feed feed = postInfo.getFeed();
            // The draft is tagged with the code 258 before the upload starts.
            FeedDraft draft = FeedDraft.ofFeed(258, feed, feed.fileUrl);
            // With no file path the feed's hash code serves as the draft content, so it is never
            // empty.
            draft.content = TextUtils.isEmpty(feed.fileUrl) ? String.valueOf(feed.hashCode()) : feed.fileUrl;

            de.greenrobot.event.EventBus.getDefault().post(draft);

            uploadFile(postInfo);
        } catch (Exception e) {
            // Any failure while preparing the draft or starting the upload hides loading and
            // reports onFailed to an attached view.
            e.printStackTrace();
            if (isViewAttached()) {
                getView().dimissLoading();
                getView().onFailed();
            }
        }
    }

    /**
     * Shared by pollProgress, onUploadResult and detach; clearing it with null drops every pending
     * progress tick.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Guards against starting a second polling chain while one is running; reset by each new
     * uploadFile.
     */
    public boolean isPolling = false;

    public final void uploadFile(final PostInfo postInfo) {
        if (PostInfo.isInvalid(postInfo)) {
            return;
        }

        isPolling = false;
        final long startTime = System.currentTimeMillis();
        final Feed feed = postInfo.getFeed();
        File file = new File(feed.fileUrl);
        // A cached id replaces the local path on the feed, so submitFile posts the earlier upload
        // without sending the file again.
        if (hasCachedFile(file.getAbsolutePath())) {
            feed.fileUrl = uploadedFileCache.get(file.getAbsolutePath());
            submitFile(file, postInfo);
        } else {
            UploadRequest uploadRequest = new UploadRequest();
            uploadRequest.setType(feed.type);
            uploadRequest.setFileAndUri(file, Uri.fromFile(file));
            // The from-camera flag is driven by the public-visible setting of the post.
            uploadRequest.setFromCamera(postInfo.isPublicVisible());
            uploadRequest.setAudioDuration(postInfo.getDuration());
            uploader.upload(uploadRequest, createImageCallback(postInfo, startTime, file), createProgressListener());
        }
    }

    @Override public void detach() {
        super.detach();
        // Stops any queued progress ticks so they do not fire after the view detaches.
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Reposts itself every delay ms with progress one higher, up to 100. It stops at 100 or
     * when the handler is cleared; e.g. from 85 at 600 ms it reaches 95 after about 6 s.
     */
    public final void pollProgress(String id, int progress, int delay) {
        // Set before the first tick so that later listener calls at 85 or above do not start
        // another chain.
        isPolling = true;
        mainHandler.postDelayed(() -> {
            de.greenrobot.event.EventBus.getDefault().post(new StringIntPair(id, progress));
            if (progress < 100) {
                pollProgress(id, progress + 1, delay);
            }
        }, delay);
    }

    @NonNull public final UploadClient.UploadProgressListener createProgressListener() {
        return (id, progress) -> {
            // Below 85 the real progress is forwarded; from 85 on it is replaced by the simulated
            // +1 ticks, e.g. real 85 starts ticks 85, 86 and so on every 600 ms.
            if (progress < 85) {
                de.greenrobot.event.EventBus.getDefault().post(new StringIntPair(id, progress));
            } else if (!isPolling) {
                pollProgress(id, progress, 600);
            }
        };
    }

    @Deprecated public interface PostView extends LoadingMvpView {
        void onPosted();

        void onFailed();
    }

    @NonNull public final CompressCallback createCompressCallback(PostInfo postInfo) {
        return new CompressCallback() {
            @Override public void onSuccess(File compressedFile) {
                postInfo.getFeed().fileUrl = compressedFile.getAbsolutePath();
                // The compressed file's path replaces fileUrl before publishing, so the upload
                // sends the smaller file.
                forwardPublish(PostFeedPresenter.this, postInfo);
            }

            @Override public void onError(Throwable e) {

                // Uses the application context because the view may already be gone when
                // compression fails.
                Toast.makeText(AppContextHolder.getContext(), R.string.on_posted_failed, Toast.LENGTH_LONG).show();
                if (isViewAttached()) {
                    getView().dimissLoading();
                }
            }
        };
    }

    @NonNull public final DataQuery<Feed> createUploadCallback(final File file, final PostInfo postInfo, final Feed feed) {
        return (error, feed1) -> {
            // Loading is hidden on both success and failure before the result is handled.
            getView().dimissLoading();
            if (feed != null && feed.isAudio()) {
                AudioEventTracker.postAudioComplete(postInfo.getDuration(), postInfo.getTopic(), postInfo.getContent(), postInfo.getCaption(), feed1 != null);
            }
            if (feed1 == null) {
                // A missing error object is recorded as code 0 in the failure draft.
                int errorCode = error != null ? error.code : 0;
                de.greenrobot.event.EventBus.getDefault().post(FeedDraft.fromPostInfo(file.getAbsolutePath(), postInfo, errorCode));
                return;
            }
            feed1.isTrending = true;
            // The created feed is shown from the local file rather than the remote copy.
            feed1.fileUrl = "file://" + file.getAbsolutePath();
            Toast.makeText(AppContextHolder.getContext(), R.string.post_successfual, Toast.LENGTH_LONG).show();
            // The success draft uses the code 257 and is keyed by the local absolute path, as the
            // failure draft is.
            de.greenrobot.event.EventBus.getDefault().post(FeedDraft.ofFeed(257, feed1, file.getAbsolutePath()));
            // Links the local path to the new feed id in the recent entries.
            RecentEntries.getInstance().confirmPending(file.getAbsolutePath(), feed1.feedId);
            getView().onPosted();
        };
    }

    @NonNull public final DataQuery<UploadResult> createImageCallback(final PostInfo postInfo, final long startTime, final File file) {
        return (error, uploadResult) -> {
            // A banned-image error is handled first; onUploadResult then treats any missing id as
            // failure.
            ErrorToaster.handleImageBanned(error);
            onUploadResult(uploadResult, startTime, file, postInfo);
        };
    }

    public void loadTags(DataQuery<String> dataQuery) {
        tagLoader.fetchLocationCity2(dataQuery);
    }
}
