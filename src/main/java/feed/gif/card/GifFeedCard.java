/*
 * Shares a GIF feed item. openShareSheet refuses items that are null or not shareable; otherwise a
 * background thread checks whether the item's GIF file already exists and posts back to the main
 * thread through the shared handler. If the file exists, it is shared at once through the player
 * presenter. If it is missing, Glide downloads it as a raw file, UploadManager passes it through a
 * GifWatermark into that same target path, and it is shared once processing succeeds. During the
 * download the view's center drawable is cleared and remembered in centerDrawable, and
 * showGifPlaceholder restores the GIF badge afterwards.
 */
package feed.gif.card;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.transition.Transition;
import com.share.max.R;
import com.share.max.widgets.ExtraImageView;

import app.feed.card.FeedActionHolder;
import app.feed.main.FeedArgs;
import app.feed.share.GifWatermark;
import app.feed.share.ShareImageBuilder;
import app.upload.UploadManager;
import app.upload.callback.UploadCallbackAdapter;
import e.u.ui.ToastUtils;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;

public class GifFeedCard extends FeedActionHolder {

    /**
     * Assigned in bindView and read by the background thread, so it is null until bindView has
     * run.
     */
    public ExtraImageView imageView;

    /**
     * Bound to the main looper, so tasks posted from GifLoadThread touch views and start sharing
     * on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void bindView(View convertView) {
        super.bindView(convertView);
        imageView = (ExtraImageView) findViewById(R.id.iv_news_img);
    }

    /**
     * Set only when loadGifFromUrl found a center drawable to clear. showGifPlaceholder uses it as
     * the signal to restore the badge, then resets it to null.
     */
    public Drawable centerDrawable = null;

    /**
     * Watermarks the downloaded file into the item's GIF path and shares it on success. Both
     * callbacks call showGifPlaceholder first, so the view leaves its loading state whatever the
     * result; a failure shares nothing.
     */
    public final void downloadGif(
            final Context context,
            File file,
            final boolean isFromShareSheet,
            final boolean isFromFeedDetail) {
        File targetFile = ShareImageBuilder.getGifFile(mItem);
        UploadManager.getInstance().processFile(file, targetFile.getAbsolutePath(), new GifWatermark(), new UploadCallbackAdapter() {
            @Override
            public void onFailed() {
                showGifPlaceholder();
            }

            @Override
            public void onSuccess(String filePath) {
                showGifPlaceholder();

                FeedArgs args = new FeedArgs(
                        getPagePos(),
                        context,
                        mItem,
                        mPosition,
                        isFromShareSheet,
                        isFromFeedDetail);
                playerPresenter.shareFeed(args);
            }
        });
    }

    /**
     * Reached only when the GIF file was missing. mItem.fileUrl is fetched as a File so
     * downloadGif can process the raw bytes rather than a decoded drawable.
     */
    public final void loadGifFromUrl(final Context context, final boolean isFromShareSheet, final boolean isFromFeedDetail) {
        imageView.start();
        Drawable currentDrawable = imageView.getCenterDrawable();
        // If the view has no center drawable now, the value stashed by an earlier call is kept, so
        // a second tap during a load still lets showGifPlaceholder restore the badge.
        if (currentDrawable != null) {
            centerDrawable = currentDrawable;
        }
        imageView.setCenterDrawable(null);
        // DATA keeps the original fetched bytes in Glide's disk cache, so a later share of the
        // same URL can skip the network.
        Glide.with(context)
                .asFile()
                .load(mItem.fileUrl)
                .priority(Priority.IMMEDIATE)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(new SimpleTarget<File>() {

                    @Override
                    public void onLoadFailed(@Nullable Drawable placeholder) {
                        showGifPlaceholder();
                    }

                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        downloadGif(context, resource, isFromShareSheet, isFromFeedDetail);
                    }
                });

    }

    /**
     * Restores the gif_type resource, not the stashed drawable itself. When nothing was stashed,
     * the center stays empty.
     */
    public final void showGifPlaceholder() {
        imageView.stop();
        if (centerDrawable != null) {
            imageView.setCenterDrawable(imageView.getResources().getDrawable(R.drawable.gif_type));
            centerDrawable = null;
        }
    }

    @Override
    public void openShareSheet(View itemView, final boolean isFromShareSheet, final boolean isFromFeedDetail) {
        // Items that are null or marked not shareable only get a toast, and no thread is started.
        if (mItem == null || !mItem.shareable) {
            ToastUtils.showLong(itemView.getContext(), R.string.shareable_tips);
        } else {
            Thread thread = new GifLoadThread(this, itemView, isFromShareSheet, isFromFeedDetail);
            thread.setPriority(Thread.MAX_PRIORITY);
            thread.start();
        }
    }

    private static class GifLoadThread extends Thread {
        final GifFeedCard gifCard;
        final View view;
        final boolean isFromShareSheet;
        final boolean isFromFeedDetail;

        GifLoadThread(GifFeedCard card, View view, final boolean isFromShareSheet, final boolean isFromFeedDetail) {
            gifCard = card;
            this.view = view;
            this.isFromShareSheet = isFromShareSheet;
            this.isFromFeedDetail = isFromFeedDetail;
        }

        @Override
        public void run() {
            // Runs off the main thread, so the file-existence check does not block the UI; only
            // the posted tasks touch views.
            File file = ShareImageBuilder.getGifFile(gifCard.mItem);
            if (file.exists()) {
                gifCard.handler.post(new ShowGifTask(this));
            } else {
                // Without a bound image view loadGifFromUrl could not run, so the thread ends and
                // nothing is shared.
                if (gifCard.imageView == null) {
                    return;
                }

                gifCard.handler.post(new ShowStaticTask(this));
            }
        }

        private static class ShowGifTask implements Runnable {

            final GifLoadThread loadThread;

            ShowGifTask(GifLoadThread thread) {
                this.loadThread = thread;
            }

            @Override
            public void run() {
                // Same arguments as the share in downloadGif, but built from the clicked view's
                // context because the file is already on disk.
                FeedArgs args = new FeedArgs(
                        loadThread.gifCard.getPagePos(),
                        loadThread.view.getContext(),
                        loadThread.gifCard.mItem,
                        loadThread.gifCard.mPosition,
                        loadThread.isFromShareSheet,
                        loadThread.isFromFeedDetail);

                loadThread.gifCard.playerPresenter.shareFeed(args);
            }
        }

        private static class ShowStaticTask implements Runnable {
            final GifLoadThread loadThread;

            ShowStaticTask(GifLoadThread thread) {
                this.loadThread = thread;
            }

            @Override
            public void run() {
                GifFeedCard card = loadThread.gifCard;
                // Starts the download on the main thread, where Glide.with(context) and the view
                // updates in loadGifFromUrl run.
                card.loadGifFromUrl(loadThread.view.getContext(), loadThread.isFromShareSheet, loadThread.isFromFeedDetail);
            }
        }
    }
}
