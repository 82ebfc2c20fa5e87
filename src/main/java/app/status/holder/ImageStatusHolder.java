/*
 * Shows a status image stored as a local file and lets the user save it or open it full screen.
 * attachItem sizes the view from the feed's width and height, loads the file with Glide behind a
 * placeholder, and wires a click that opens a single-image preview starting from the view's
 * on-screen bounds. downloadFeed saves a copy in a background task. When the save succeeds it
 * switches the download button to the same saved state that the base class's bindButtons shows
 * when isDownloaded finds the file.
 */
package app.status.holder;

import android.graphics.Rect;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.previewlibrary.GPreviewBuilder;
import com.previewlibrary.enitity.ImageViewInfo;
import com.share.max.R;
import com.share.max.app.ShareMaxApp;
import com.syvano.Feed;

import app.feed.share.ShareImageBuilder;
import e.u.ui.MediaUtils;
import device.info.DimensionUtils;
import image.loader.RemoteImageLoader;
import image.preview.ImagePreviewManager;

import java.io.File;

public class ImageStatusHolder extends StatusActionHolder {
    public ImageView imageView;

    public ImageStatusHolder(View view) {
        super(view);
        this.imageView = findView(R.id.iv_news_img);
    }

    @Override
    public void attachItem(final Feed item, int position) {
        super.attachItem(item, position);
        // When the layout has no such view, all three steps are skipped. The video subclass points
        // this field at its cover view, so these steps run on the cover instead.
        if (this.imageView != null) {
            this.adjustImageSize(getImageView());
            this.loadImage(item, this.imageView);
            this.bindImageClick(item);
        }
    }

    @Override
    public void downloadFeed(final Feed feed) {
        // doInBackground runs off the main thread and onPostExecute runs back on it, so the button
        // is only changed from the UI thread.
        AsyncTask<Void, Void, Boolean> savingTask = new AsyncTask<Void, Void, Boolean>() {
            @Override
            public Boolean doInBackground(Void... params) {
                File file = new File(feed.fileUrl);

                File savedFile = ShareImageBuilder.createSavedImage(feed, file);
                if (savedFile != null && savedFile.exists()) {
                    MediaUtils.scanFile(ShareMaxApp.getInstance(), savedFile.getAbsolutePath());
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onPostExecute(Boolean success) {
                super.onPostExecute(success);
                // success is a boxed Boolean, so it is null-checked before it is unboxed.
                if (success != null && success) {
                    ImageStatusHolder.this.downloadButton.setDrawableTop(R.drawable.ic_action_down_save);
                    ImageStatusHolder.this.downloadButton.setEnabled(false);
                }
            }
        };
        savingTask.execute();
    }

    @Override
    public boolean isDownloaded(Feed feed) {
        File file = ShareImageBuilder.getSavedFile(feed);
        return file.exists();
    }

    public void openPreview(View transitionView, Feed feed) {
        Rect bounds = new Rect();
        if (transitionView != null) {
            transitionView.getGlobalVisibleRect(bounds);
        }

        File file = new File(feed.fileUrl);

        // The loader is set on the shared preview manager each time, before any preview opens.
        ImagePreviewManager.getInstance().setImageLoader(RemoteImageLoader.getInstance());
        GPreviewBuilder preview = GPreviewBuilder.from(transitionView.getContext());
        ImageViewInfo info = new ImageViewInfo(file.getAbsolutePath(), bounds);
        preview.setSingleData(info);
        preview.setSingleShowType(true);
        preview.setType(GPreviewBuilder.IndicatorType.Dot);
        preview.start();
    }

    public View getImageView() {
        return this.imageView;
    }

    public void adjustImageSize(View imageView) {
        if (imageView == null) {
            return;
        }

        int width = DimensionUtils.getDisplayWidth(imageView.getContext());
        // rate scales the feed to the display width. For example, a 720x1280 feed on a 1080 px
        // display gives a rate of 1.5 and a height of 1920, and a maxHeight of 810 then cuts that
        // to 810.
        float rate = width * 1.0f / this.currentFeed.width;

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        if (layoutParams == null) {
            return;
        }

        layoutParams.width = width;
        layoutParams.height = (int) ((float) this.currentFeed.height * rate);
        // maxHeight stays 0, meaning no cap, until setMaxHeight receives a positive value.
        if (maxHeight > 0) {
            layoutParams.height = Math.min(maxHeight, layoutParams.height);
        }

        imageView.setLayoutParams(layoutParams);
    }

    public void bindImageClick(final Feed feed) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageStatusHolder.this.openPreview(ImageStatusHolder.this.imageView, feed);
            }
        };
        this.imageView.setOnClickListener(listener);
    }

    public void loadImage(Feed feed, ImageView imageView) {
        // dontTransform stops Glide from cropping or scaling the bitmap, so the size from
        // adjustImageSize and the view's scale type decide the fit. dontAnimate shows the image
        // without a fade.
        Glide.with(this.itemView.getContext())
                .load(new File(feed.fileUrl))
                .dontAnimate()
                .dontTransform()
                .placeholder(R.drawable.image_loading)
                .into(imageView);
    }
}
