/*
 * Binds a feed item into an inflated card view. It sizes the cover to the screen width, shows a
 * cached or asynchronously loaded thumbnail, and then swaps in the full image through Glide. It
 * also sets up single and double taps on the content and fills the caption and tag text. bindView
 * must run first, because it sets itemView and the progress bar that findViewById and the
 * loading-bar helpers read. bindData then stores the item and its position, and subclasses
 * override hooks such as clickContentView and bindData.
 */
package app.feed.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.guide.GuideConfig;
import app.feed.holder.FeedViewHolder;
import app.feed.like.DoubleLikeHelper;
import app.client.core.feed.player.gesture.PlayerClickListener;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import image.loader.AsyncImageLoader;
import image.loader.memory.BitmapMemoryCache;
import app.analytics2.AnalyticsEvents;
import e.u.ui.ClickGuard;
import app.ui.adapter.holder.BaseViewHolder;
import app.config3.DynamicConfig;
import device.info.DimensionUtils;
import com.share.max.R;
import com.share.max.app.ShareMaxApp;
import com.share.max.mvp.main.TagFeedsActivity;
import com.syvano.CateTag;
import com.syvano.Feed;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.Random;

public abstract class BaseFeedHolder<T> {
    /**
     * This is the caption length used on list cards, while DETAIL_WORD_LIMIT is so large that it
     * turns truncation off in practice.
     */
    public static final int LIST_WORD_LIMIT = 150;
    public static final int DETAIL_WORD_LIMIT = Integer.MAX_VALUE;
    /**
     * A single Random shared by every holder, used only to pick a tag background index.
     */
    public static final Random RANDOM = new Random();
    public static final int[] TAGS_BG_LIST = new int[]{
            R.drawable.bg_tag_01, R.drawable.bg_tag_02,
            R.drawable.bg_tag_03, R.drawable.bg_tag_04,
            R.drawable.bg_tag_05, R.drawable.bg_tag_06,
    };

    public BaseViewHolder<Feed> mViewHolder;
    public View itemView;
    public T mItem;
    public int mPosition;
    public ProgressBar mIvProgressBar;
    /**
     * Passed to buildCaption as the truncation length; setWordLimit keeps the old value when given
     * zero or less.
     */
    public int mWordLimit = LIST_WORD_LIMIT;
    /**
     * Zero means no cap, because resizeImageView clamps the height only when this is positive.
     */
    public int mMaxCoverHeight;

    /**
     * The x and y of the last ACTION_DOWN inside the content view, written by the touch listener
     * and handed to DoubleLikeHelper on a double tap.
     */
    public int[] mClickLocations = new int[]{0, 0};
    /**
     * Set by setLongClickPerform so that the one single click arriving after a long press is
     * swallowed.
     */
    public boolean isLongClickPerform = false;
    /**
     * Index into TAGS_BG_LIST, rerolled on each bindView call.
     */
    public int mTagBgIndex = 0;
    public String mPagePos = "";

    /**
     * Returns this so it can be chained; a limit of 0 or below leaves mWordLimit unchanged.
     */
    public BaseFeedHolder<T> setWordLimit(int limit) {
        if (limit > 0) {
            mWordLimit = limit;
        }
        return this;
    }

    /**
     * Uses the cover size when the cover width is positive, and otherwise the feed's width and
     * height. Example: a 1080 px screen with a 720x960 cover gives scale 1.5 and height 1440, or
     * 1200 if mMaxCoverHeight is 1200. The view is left unchanged when either dimension is 0 or
     * less, or when it has no layout params.
     */
    public void resizeImageView(Feed feed, ImageView view) {
        int w = 0;
        int h = 0;
        if (feed.getCoverWidth() <= 0) {
            w = feed.width;
            h = feed.height;
        } else {
            w = feed.getCoverWidth();
            h = feed.getCoverHeight();
        }

        if (w > 0 && h > 0) {
            int screenWidth = DimensionUtils.getScreenWidth(view.getContext());
            // Multiplying by 1.0F makes this float division; integer division would turn 1080/720
            // into 1.
            float scale = 1.0F * screenWidth / w;

            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = screenWidth;
                layoutParams.height = (int) (scale * h);
                if (mMaxCoverHeight > 0) {
                    layoutParams.height = Math.min(mMaxCoverHeight, layoutParams.height);
                }

                view.setLayoutParams(layoutParams);
            }
        }
    }

    public void bindData(T data, int position) {
        mItem = data;
        mPosition = position;
    }

    public void clickContentView(View contentView, Feed feed, int pos) {
        // Default hook, which only logs; subclasses replace it to handle a single tap.
        Log.e("", "### single click " + contentView);
    }

    public void performDoubleClick(View cardView, View contentView, Feed feed, int pos) {
        // The card view's tag must be a FeedViewHolder or null; when it is null, no card view is
        // passed to the helper.
        FeedViewHolder viewHolder = (FeedViewHolder) cardView.getTag();
        DoubleLikeHelper.getInstance().showDoubleLike(cardView.getContext(), mClickLocations, contentView, feed, pos, viewHolder != null ? viewHolder.getCardView() : null);
    }

    public void setupContentViewClickListener(final View cardView, final View contentView, final Feed feed, final int pos) {
        contentView.setOnClickListener(new PlayerClickListener() {
            @Override
            public void onDoubleClick(View v) {
                if (ClickGuard.isFastClick()) return;
                performDoubleClick(cardView, contentView, feed, pos);
            }

            @Override
            public void onSingleClick(View v) {
                // Checked before the fast-click guard, so the flag is always cleared by the first
                // single click after a long press.
                if (isLongClickPerform) {
                    isLongClickPerform = false;
                    return;
                }

                if (ClickGuard.isFastClick()) return;
                clickContentView(v, feed, pos);
            }
        });

        // Runs on every touch but records only the down position, so performDoubleClick can place
        // its effect where the finger landed.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mClickLocations[0] = (int) event.getX();
                    mClickLocations[1] = (int) event.getY();
                }
                // Returning false leaves the event unconsumed, so the click listener above still
                // gets it.
                return false;
            }
        });
    }

    public void setLongClickPerform() {
        isLongClickPerform = true;
    }

    /**
     * Must run before findViewById, displayImage or setupFeedTitle, since they rely on itemView,
     * the progress bar or the tag index set here.
     */
    public void bindView(View root) {
        this.itemView = root;
        mTagBgIndex = RANDOM.nextInt(TAGS_BG_LIST.length);
        mIvProgressBar = findViewById(R.id.iv_progressBar);
    }

    /**
     * This type parameter hides the class's own T; the method returns null until bindView has set
     * itemView.
     */
    public <T extends View> T findViewById(int uid) {
        return itemView != null ? (T) itemView.findViewById(uid) : null;
    }

    public void bindViewHolder(BaseViewHolder<Feed> viewHolder) {
        mViewHolder = viewHolder;
    }

    /**
     * When a bitmap is cached under feedId, it is shown at once and then the full image is
     * requested. Otherwise the thumbnail loads asynchronously, and the full request starts only on
     * success, so a failed thumbnail leads to no full request. Video feeds take their URL from
     * getUrl() and other feeds from fileUrl.
     */
    public void setupCoverImage(final Feed feed, final ImageView coverView) {
        resizeImageView(feed, coverView);

        Bitmap bitmap = BitmapMemoryCache.getInstance().getBitmap(feed.feedId);
        final String url = feed.isVideo() ? feed.getUrl() : feed.fileUrl;

        if (bitmap != null) {
            coverView.setImageBitmap(bitmap);
            this.displayImage(url, coverView);
        } else {
            AsyncImageLoader.getInstance().loadImageAsync(feed.feedId, feed.getThumbnail(), coverView, new image.loader.ImageLoadListener() {
                @Override
                public void onLoadFailed(String imageUrl) {

                }

                @Override
                public void onLoadSuccess(String imageUrl, Bitmap loadedBitmap) {
                    displayImage(url, coverView);
                }
            });
        }
    }

    /**
     * Optional callbacks that displayImage calls around a Glide load; only onImageLoaded must be
     * implemented.
     */
    public abstract static class ImageLoadListener<T> {

        public void onImageLoadPrepare(String url, View target) {

        }

        public void onImageLoadStart(String url, View target) {
        }

        public abstract void onImageLoaded(String url, View target, T resource);
    }

    public void displayImage(String url, ImageView target) {
        displayImage(url, target, null);
    }

    /**
     * A URL equal to "null" in any case is skipped before the loading bar appears. An
     * OutOfMemoryError trims the app image cache and the load is not retried.
     */
    public <T> void displayImage(final String url, final ImageView target, final ImageLoadListener<T> listener) {
        try {
            if ("null".equalsIgnoreCase(url)) {
                return;
            }
            // The bar shown here is hidden again in both Glide callbacks below.
            showLoadingBar();

            if (listener != null) {
                listener.onImageLoadPrepare(url, target);
            }

            this.loadImageWithGlide(url, target, new RequestListener<T>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException exception, Object model, Target<T> target1, boolean isFirstResource) {
                    if (listener != null) {
                        listener.onImageLoadStart(url, target);
                    }
                    hideLoadingBar();
                    // Returning false lets Glide go on to set its error drawable, which is the
                    // target's previous drawable.
                    return false;
                }

                @Override
                public boolean onResourceReady(T resource, Object model, Target<T> target1, DataSource dataSource, boolean isFirstResource) {
                    if (listener != null) {
                        listener.onImageLoaded(url, target, resource);
                    }
                    hideLoadingBar();
                    // Returning false lets Glide put the resource into the target itself.
                    return false;
                }
            });
        } catch (OutOfMemoryError error) {
            ShareMaxApp.trimImageCache();
        }
    }

    private void hideLoadingBar() {
        if (mIvProgressBar != null) {
            mIvProgressBar.setVisibility(View.GONE);
        }
    }

    private void showLoadingBar() {
        // The bar becomes visible only when DynamicConfig turns on the image loading animation.
        if (mIvProgressBar != null && DynamicConfig.getInstance().isImageLoadingAni()) {
            mIvProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each view is optional and handled on its own; the method returns only when both are null.
     */
    public void setupFeedTitle(final TextView titleView, TextView tagView, final Feed feed) {
        if (titleView == null && tagView == null) return;

        // One helper builds both texts and is captured by the expand listener, which rebuilds the
        // caption with it.
        final FeedCaptionHelper captionHelper = FeedCaptionHelper.create();

        if (tagView != null) {
            String tagText = captionHelper.buildTagText(feed);
            if (!TextUtils.isEmpty(tagText)) {
                tagView.setVisibility(View.VISIBLE);
                tagView.setText(tagText);
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickGuard.isFastClick()) {
                            return;
                        }

                        CateTag tag = feed.getCateTag();
                        // An empty name is logged when the feed has no category tag.
                        AnalyticsEvents.logClickFeedTag(tag != null ? tag.name : "");
                        GuideConfig.getInstance().setTipHotTagShown();
                        TagFeedsActivity.start(v.getContext(), feed.category, tag);
                    }
                });
            } else {
                tagView.setVisibility(View.GONE);
            }
            // The background is set even when the tag view has just been hidden.
            tagView.setBackgroundResource(TAGS_BG_LIST[mTagBgIndex]);
        }

        if (titleView != null) {
            Context context = titleView.getContext();
            // Truncated to mWordLimit; expanding rebuilds the same caption with no practical
            // limit.
            CharSequence captianText = captionHelper.buildCaption(context, feed, mWordLimit);
            if (!TextUtils.isEmpty(captianText)) {
                titleView.setVisibility(View.VISIBLE);
                captionHelper.setExpandListener(new FeedCaptionHelper.ExpandListener() {
                    @Override
                    public void onExpand() {
                        // Records the expanded state on the view, keyed by the view's own id.
                        titleView.setTag(titleView.getId(), true);
                        titleView.setText(captionHelper.buildCaption(titleView.getContext(), feed, Integer.MAX_VALUE));
                    }
                });
                titleView.setText(captianText);
                // Lets clickable spans in the caption receive taps.
                titleView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                titleView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Values of 0 or below are ignored, so once a cap is set it cannot be cleared through this
     * setter.
     */
    public void setMaxCoverHeight(int maxCoverHeight) {
        if (maxCoverHeight > 0) {
            mMaxCoverHeight = maxCoverHeight;
        }
    }

    public String getPagePos() {
        return mPagePos;
    }

    public void setPagePos(String bgTabName) {
        mPagePos = bgTabName;
    }

    /**
     * The request starts from the ShareMaxApp instance, not from the view's context, and
     * ShareMaxApp.loadingOptions is applied before loading into target.
     */
    public <T> void loadImageWithGlide(String imageUrl, ImageView target, RequestListener<T> listener) {
        // The target's current drawable serves as both placeholder and error image, so the
        // thumbnail stays visible while loading and after a failure. DiskCacheStrategy.DATA caches
        // the fetched source data, and dontAnimate and dontTransform show the result as it comes.
        RequestBuilder imageRequest = ((RequestBuilder) ((RequestBuilder) Glide.with(ShareMaxApp.getInstance())
                .load(imageUrl)
                .dontAnimate())
                .dontTransform())
                .listener(listener)
                .error(target.getDrawable())
                .placeholder(target.getDrawable())
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        imageRequest.apply(ShareMaxApp.loadingOptions).into(target);
    }
}
