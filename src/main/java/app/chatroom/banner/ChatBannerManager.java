/*
 * Drives a horizontally paging banner strip: it binds a list of banners to an infinite pager with
 * a page indicator, sizes the pager from the first banner's aspect ratio, and advances one page
 * every three seconds through a self-reposting task on a main-thread handler. Touches pause that
 * task and releases restart it. Taps and first-time page selections are sent to the tracker, and
 * taps on web-activity or deep-link banners are also posted on the event bus. initViews must run
 * before bindBanners, because binding uses the pager and indicator that initViews looks up.
 */
package app.chatroom.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.FixImageView;
import androidx.viewpager.widget.PagerAdapter;

import com.brivotec.chat.R;
import com.brivotec.chat.widgets.ChatInfiniteViewPager;
import com.brivotec.chat.widgets.ChatPageIndicator;
import com.brivotec.domain.ChatBanner;
import com.brivotec.ui.widgets.viewpager.InfiniteViewPager;
import com.brivotec.ui.widgets.viewpager.ViewPagerEx;
import com.bumptech.glide.Glide;
import com.opensource.svgaplayer.SVGAImageView;

import e.u.ui.CollectionUtils;
import app.core.ui.DisplayUtils;
import app.chat.room.util.SvgaLoader;
import app.push.model.StatusInfo;
import app.chat.analytics.EventTracker;
import app.chatroom.appbar.CornerTransform;
import app.common.widget.pager.adapter.InfinitePagerAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ChatBannerManager {
    /**
     * Delay in milliseconds between automatic page advances; it is also the first wait after
     * binding or after a touch is released.
     */
    private static final int DELAY_TIME = 3000;
    public ChatInfiniteViewPager viewPager;
    public ChatPageIndicator indicator;
    public BannerPagerAdapter adapter;
    public int currentPosition = 0;
    /**
     * Pages whose impression has already been logged. stopAutoScroll clears this set, so a page
     * can be logged again after the user touches the pager.
     */
    public Set<Integer> visitedPositions = new HashSet<>();
    /**
     * Decides whether bindBanners sizes the pager from the first banner and whether the adapter
     * applies page margins; it does not stop the timer on its own.
     */
    public boolean autoScroll = true;
    public String source = "chatroom";
    public boolean showBanner = true;
    public int screenWidth = DisplayUtils.getScreenWidth();
    /**
     * Read when bindBanners creates the adapter and in adjustLayoutSize, so setPadding must be
     * called before bindBanners to take effect.
     */
    public int padding = DisplayUtils.dp2px(8.0F);
    /**
     * Kept so that a rebind can remove the previous listener before adding a new one; without
     * that, impressions would be logged once per past bind.
     */
    private ViewPagerEx.OnPageChangeListener pageChangeListener;
    
    /**
     * Static, so every manager shares one main-thread queue, and clearCallbacks empties it for all
     * of them.
     */
    public static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Moves one page forward and then reposts itself, so once posted it keeps running every
     * DELAY_TIME until it is removed from the handler.
     */
    public Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            currentPosition++;
            viewPager.setCurrentItem(currentPosition);
            handler.postDelayed(this, DELAY_TIME);
        }
    };

    /**
     * Removes all pending callbacks and messages from the shared handler, which stops auto-scroll
     * for every instance, not just this one.
     */
    public static void clearCallbacks() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Rebuilds the pager for a new banner list. The pending advance is cancelled first so an old
     * timer does not run against the old adapter, and a new one is posted at the end only when
     * there is more than one banner.
     */
    public void bindBanners(List<ChatBanner> banners) {
        handler.removeCallbacks(autoScrollTask);
        if (CollectionUtils.isNotEmpty(banners) && autoScroll) {
            adjustLayoutSize(banners.get(0));
        }

        adapter = new BannerPagerAdapter(this.viewPager, banners, autoScroll);
        adapter.setMargin(padding);
        adapter.setOnItemClickListener((parent, view, position, id) -> {
            // Positions at or past the list size are ignored. Web-activity banners post status 1
            // and deep-link banners post status 2; any other banner is neither tracked nor posted.
            if (position < banners.size()) {
                ChatBanner banner = banners.get(position);
                if (banner.isActivityH5()) {
                    EventTracker.bannerClick(banner.id, "activity_h5", source, banner.link);
                    de.greenrobot.event.EventBus.getDefault().post(new StatusInfo(1, banner.link));
                } else {
                    if (!banner.isDeepLink()) {
                        return;
                    }

                    EventTracker.bannerClick(banner.id, "deep_link", source, banner.link);
                    de.greenrobot.event.EventBus.getDefault().post(new StatusInfo(2, banner.link));
                }

            }
        });
        viewPager.setAdapter(new InfinitePagerAdapter(adapter));
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPagerEx.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Keeps currentPosition in step with manual swipes, so the next automatic advance
                // continues from the page that is shown.
                currentPosition = position;
            }

            @Override
            public void onPageSelected(int position) {
                // Logs an impression once per position until visitedPositions is cleared. A banner
                // that is neither a web activity nor a deep link is still marked visited but is
                // never logged.
                if (position < banners.size()) {
                    if (visitedPositions.contains(position)) {
                        return;
                    }

                    visitedPositions.add(position);
                    ChatBanner banner = banners.get(position);
                    if (banner.isActivityH5()) {
                        EventTracker.bannerImpression(banner.id, "activity_h5", source, banner.link);
                    } else {
                        if (!banner.isDeepLink()) {
                            return;
                        }

                        EventTracker.bannerImpression(banner.id, "deep_link", source, banner.link);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Pause auto-scroll while the pager is touched and resume it on release
        viewPager.setOnTouchListener((v, event) -> {
            // Every branch returns false, so the pager still receives and handles the touch
            // itself.
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    startAutoScroll();
                    return false;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_DOWN:
                    stopAutoScroll();
                    return false;
            }
            return false;
        });
        indicator.setViewPager(viewPager);
        // Hidden when there is one banner or none, or when showBanner is false. updateScrollable
        // also turns pager swiping on or off as a side effect.
        indicator.setVisibility((!updateScrollable() || !showBanner) ? View.GONE : View.VISIBLE);
        viewPager.setCurrentItem(currentPosition);
        if (updateScrollable()) {
            handler.postDelayed(autoScrollTask, DELAY_TIME);
        }

    }

    public void initViews(View view) {
        viewPager = view.findViewById(R.id.chat_banner_vp);
        viewPager.setDetermineTargetValue(0.9f);
        indicator = view.findViewById(R.id.chat_banner_indicator);
        indicator.setSelectedColor(Color.WHITE);
        indicator.setUnSelectColor(Color.parseColor("#80ffffff"));
    }

    /**
     * Scrolling is allowed only when there is more than one page. The result is pushed to the
     * pager if it exists, and it is returned so callers can decide whether to run the timer.
     */
    public final boolean updateScrollable() {
        boolean canScroll = adapter != null && adapter.getCount() > 1;
        if (viewPager != null) {
            viewPager.setScrollable(canScroll);
        }

        return canScroll;
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    // Scales the pager height to the banner's aspect ratio, keeping the padding around it
    public final void adjustLayoutSize(ChatBanner banner) {
        if (viewPager == null || banner == null) {
            return;
        }

        int bannerHeight = banner.height;
        int bannerWidth = banner.width;
        // Missing dimensions leave the current layout unchanged and avoid a division by zero.
        if (bannerHeight == 0 || bannerWidth == 0) {
            return;
        }

        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        // The height keeps the image ratio inside the padded width, then adds top and bottom
        // padding. Example: screenWidth 1080, padding 24, banner 750x300 gives 300*1032/750 = 412
        // after integer truncation, plus 48, so 460.
        int proHeight = (bannerHeight * (screenWidth - padding * 2) / bannerWidth) + padding * 2;
        params.height = proHeight;
        params.width = screenWidth;
        viewPager.setLayoutParams(params);
    }

    public void setInterceptTouch(boolean intercept) {
        if (viewPager != null) {
            viewPager.setParentIntercept(intercept);
        }
    }

    public void setShowBanner(boolean showBanner) {
        this.showBanner = showBanner;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void startAutoScroll() {
        if (updateScrollable()) {
            handler.removeCallbacks(autoScrollTask);
            handler.postDelayed(autoScrollTask, DELAY_TIME);
        }
    }

    public void stopAutoScroll() {
        if (updateScrollable()) {
            handler.removeCallbacks(autoScrollTask);
        }

        // Cleared even when the pager cannot scroll, so any page seen after this point is logged
        // again.
        visitedPositions.clear();
    }

    /**
     * Creates one page per banner: an SVGA animation view when the image URL ends in svga,
     * otherwise an image loaded with Glide and rounded corners. Each page is wrapped in a
     * FrameLayout that carries the margins.
     */
    public static class BannerPagerAdapter extends PagerAdapter {

        public List<ChatBanner> banners = new ArrayList<>();
        public AdapterView.OnItemClickListener itemClickListener;
        public InfiniteViewPager viewPager;
        public int margin;
        public boolean applyMargin;

        public BannerPagerAdapter(InfiniteViewPager viewPager, List<ChatBanner> banners, boolean applyPageMargin) {
            this.viewPager = viewPager;
            // The banners are copied into the adapter's own list, so later changes to the caller's
            // list do not reach this adapter.
            this.banners.addAll(banners);
            // Margins are applied only when the manager's autoScroll was true at bind time.
            this.applyMargin = applyPageMargin;
        }

        public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        public void setMargin(int margin) {
            this.margin = margin;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the FrameLayout wrapper that instantiateItem returned.
            container.removeView((View) object);
        }

        public final ImageView createItemView(ViewGroup container, int position) {
            // A position outside the list, a null banner or an empty URL gives a blank image view
            // instead of an error.
            ImageView itemView = new FixImageView(container.getContext());
            if (position < banners.size()) {
                ChatBanner banner = banners.get(position);
                if (banner != null && !TextUtils.isEmpty(banner.imageUrl)) {
                    // The view type is chosen by the text after the last dot, ignoring case, so
                    // both a.SVGA and b.svga play as animations.
                    String[] paths = banner.imageUrl.split("\\.");
                    if (paths.length > 0 && "svga".equalsIgnoreCase(paths[paths.length - 1])) {
                        SVGAImageView svgaImageView = new SVGAImageView(container.getContext());
                        itemView = svgaImageView;
                        SvgaLoader.playUrl(svgaImageView, banner.imageUrl);
                    } else {
                        loadBannerImage(banner, itemView);
                    }

                }
            }

            return itemView;
        }

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Any object not found in the banner list returns POSITION_NONE, which makes the pager
            // destroy and recreate that page when refreshAdapter calls notifyDataSetChanged.
            int position = banners.indexOf(object);
            if (position == -1) {
                position = POSITION_NONE;
            }
            return position;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            final ImageView itemView = createItemView(container, position);
            itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            itemView.setOnClickListener(v -> {
                if (this.itemClickListener != null) {
                    // There is no AdapterView here, so parent is null and the position also serves
                    // as the id.
                    this.itemClickListener.onItemClick(null, itemView, position, position);
                }
            });

            FrameLayout wrapView = new FrameLayout(container.getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Start and end margins are set as well, so layouts that resolve relative margins use
            // the same value.
            if (applyMargin) {
                params.setMargins(margin, margin, margin, margin);
                params.setMarginStart(this.margin);
                params.setMarginEnd(this.margin);
            }
            wrapView.addView(itemView, params);
            container.addView(wrapView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return wrapView;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Matches the object the pager stored against the FrameLayout wrapper that
            // instantiateItem returned.
            return view.equals(object);
        }

        public final void loadBannerImage(ChatBanner banner, ImageView itemView) {
            Context context = itemView.getContext();
            // Uses the drawable the view already shows as the placeholder, or the loading
            // background if it has none, and rounds the corners by 8dp.
            Glide.with(context)
                    .load(banner.imageUrl)
                    .placeholder(itemView.getDrawable() != null ? itemView.getDrawable() : context.getResources().getDrawable(R.drawable.banner_loading_bg))
                    .transform(new CornerTransform(DisplayUtils.dp2px(8.0F), 0))
                    .into(itemView);
        }

    }
}
