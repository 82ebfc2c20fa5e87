/*
 * Binds an image news card: title and tag, cover image, a same-frame button that opens the camera
 * with the feed's frame tag, and a lazily inflated download overlay. showDownloadProgress shows a
 * simulated progress ring while Glide reloads the full file into the cover, and on success asks
 * the owning ImageCardHolder to refresh its cached copy. The downloading flag, shared by bind,
 * cancel and the load callbacks, decides whether that refresh happens.
 */
package feed.news;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.Target;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.share.max.R;
import com.share.max.app.ShareMaxApp;
import com.share.max.mvp.immerse.ImmerseFeedActivity;
import com.share.max.widgets.ExtraImageView;
import com.syvano.Feed;
import com.syvano.TogoCameraActivity;

import app.feed.card.BaseFeedHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;

public class NewsCardHolder extends BaseFeedHolder<Feed> {
    public TextView titleView;
    public TextView tagView;
    public ExtraImageView coverImage;
    public View frameView;
    public View downloadOverlay;
    public TextView sameFrameText;
    /**
     * True from the start of a download until it finishes, fails, is cancelled or the card is
     * rebound.
     */
    public boolean downloading = false;
    public View cancelButton;
    public DonutProgress progressView;
    public ValueAnimator progressAnimator;

    @Override
    public void bindData(Feed feed, int position) {
        super.bindData(feed, position);
        // Download state is reset on every bind, since a recycled card may still show the overlay
        // or animator left from another feed.
        downloading = false;
        if (downloadOverlay != null) {
            downloadOverlay.setVisibility(View.GONE);
        }
        cancelProgressAnimator();
        if (feed != null) {
            if (coverImage != null) {
                setupCoverImage(feed, coverImage);
                setupContentViewClickListener(itemView, coverImage, feed, position);
            }

            setupFeedTitle(titleView, tagView, feed);
        }
        // A title tap opens the immersive feed screen, the same destination as content clicks.
        if (titleView != null) {
            titleView.setOnClickListener((view) -> {
                clickContentView(view, feed, 0);
            });
        }
        bindSameFrame(feed);
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        if (view == null) {
            return;
        }
        this.titleView = (TextView) findViewById(R.id.tv_news_title);
        this.tagView = (TextView) findViewById(R.id.tv_news_tag);
        this.coverImage = (ExtraImageView) findViewById(R.id.iv_news_img);
        this.frameView = findViewById(R.id.view_same_frame);
        this.sameFrameText = (TextView) findViewById(R.id.btn_same_frame);
    }

    @Override
    public void clickContentView(View view, Feed feed, int position) {
        ImmerseFeedActivity.start(view.getContext(), feed, getPagePos());
    }

    public final void cancelProgressAnimator() {
        if (this.progressAnimator != null && this.progressAnimator.isRunning()) {
            this.progressAnimator.cancel();
        }
    }

    public void showDownloadProgress(final boolean animate, final boolean force) {
        if (this.downloadOverlay == null) {
            // The overlay is inflated from its ViewStub only once; if the stub is absent the
            // method returns without doing anything.
            ViewStub stub = (ViewStub) findViewById(R.id.vs_image_download);
            if (stub != null) {
                downloadOverlay = stub.inflate();
            }
            }
        View view = this.downloadOverlay;
        if (view == null) {
            return;
        }
        if (cancelButton == null) {
            cancelButton = view.findViewById(R.id.image_download_cancel);
            progressView = (DonutProgress) downloadOverlay.findViewById(R.id.image_download_progress);
        }
        downloadOverlay.setVisibility(View.VISIBLE);
        // A second call while the animator is running only re-shows the overlay and does not start
        // another load.
        if (progressAnimator != null && progressAnimator.isStarted()) {
            return;
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            // Cancel hides the overlay and clears downloading but does not stop the Glide request;
            // if that request later succeeds, the cleared flag skips the cover refresh.
            public void onClick(View view) {
                downloading = false;
                downloadOverlay.setVisibility(View.GONE);
                if (progressAnimator != null && progressAnimator.isStarted()) {
                    progressAnimator.cancel();
                }
            }
        });
        this.downloading = true;
        this.progressView.setMax(100);
        // Simulated progress up to 98%; the load callback completes it
        this.progressAnimator = ValueAnimator.ofFloat(0.0f, 98.0f);
        this.progressAnimator.setDuration(3500L);
        this.progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        this.progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                progressView.setProgress(((Float) animation.getAnimatedValue()).floatValue());
            }
        });
        this.progressAnimator.start();
        // The current cover drawable serves as placeholder and error image so the card keeps
        // showing it during and after a failed load; DATA caching stores the fetched file on disk.
        Glide.with(ShareMaxApp.getInstance()).load(this.mItem.fileUrl).error(this.coverImage.getDrawable()).placeholder(this.coverImage.getDrawable()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e2, Object model, Target<Drawable> target, boolean isFirstResource) {
                cancelProgressAnimator();
                downloadOverlay.setVisibility(View.GONE);
                downloading = false;
                // Returning false lets Glide apply its default handling of the failure.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                cancelProgressAnimator();
                // Jumps the ring from wherever the animation stopped, at most 98, to 100 before
                // hiding the overlay.
                progressView.setProgress(100.0f);
                downloadOverlay.setVisibility(View.GONE);
                if (downloading) {
                    if (mViewHolder != null
                            && mViewHolder instanceof ImageCardHolder) {
                        ((ImageCardHolder) mViewHolder).refreshCover(animate, force);
                    }
                }
                downloading = false;
                // Returning false lets Glide put the loaded drawable into the cover view.
                return false;
            }
        }).diskCacheStrategy(DiskCacheStrategy.DATA).into(this.coverImage);
    }

    public final void bindSameFrame(Feed feed) {
        if (this.frameView == null) {
            return;
        }
        // The button shows only when the feed has a non-empty sourceTag, which the click passes to
        // the camera as the frame to use.
        this.frameView.setVisibility(feed == null || TextUtils.isEmpty(feed.sourceTag) ? View.GONE : View.VISIBLE);
        this.frameView.setOnClickListener((view) -> {
            TogoCameraActivity.startWithFrame(this.frameView.getContext(), feed.sourceTag);
        });
        if (this.sameFrameText != null) {
            this.sameFrameText.setText(R.string.take_picture_with_same_frame);
        }
    }
}
