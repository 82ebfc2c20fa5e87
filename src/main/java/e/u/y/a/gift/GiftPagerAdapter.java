/*
 * Spreads a gift list over ViewPager pages of eight, each page a four-column RecyclerView grid
 * driven by a GiftAdapter, and keeps a row of indicator dots in the container from
 * IndicatorConfig. The constructor splits the gifts and builds one dot per page. instantiateItem
 * creates the grids lazily and records them by position, and onPageSelected repaints the dots. The
 * click listener is read when a page is instantiated, so it must be set before the pager creates
 * pages for those pages to get clicks.
 */
package e.u.y.a.gift;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import e.u.ui.CollectionUtils;
import app.core.ui.DisplayUtils;
import app.gift.model.GiftInfo;
import app.ui.adapter2.ItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class GiftPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    /**
     * Applied to both sides of each dot, so adjacent dots sit 6dp apart.
     */
    public static final int DOT_MARGIN = DisplayUtils.dp(3.0F);

    /**
     * Grids keyed by page position. instantiateItem fills it, and destroyItem and getRecyclerView
     * read from it.
     */
    public SparseArray<RecyclerView> recyclerViews = new SparseArray<>();
    public GiftItemClickListener listener;

    public final IndicatorConfig indicatorConfig;

    /**
     * One sublist per page, in gift order. Its size is the page count, and it must equal
     * dots.size() for onPageSelected to repaint.
     */
    public List<List<GiftInfo>> pages = new ArrayList<>();

    public List<ImageView> dots = new ArrayList<>();

    public GiftPagerAdapter(List<GiftInfo> gifts, @NonNull IndicatorConfig indicatorConfig) {
        this.indicatorConfig = indicatorConfig;
        // A null or empty list leaves zero pages and builds no dots, so the indicator container is
        // left untouched.
        if (CollectionUtils.isEmpty(gifts)) {
            return;
        }

        // 8 gifts per page
        pages.addAll(splitIntoPages(gifts, 8));
        buildDots();
    }

    /**
     * Appends one dot of w by h pixels. Only index 0 starts with the selected image, matching the
     * pager's first page.
     */
    public final void addDot(ViewGroup container, int index, int w, int h) {
        if (container == null) {
            return;
        }

        Context context = container.getContext();
        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
        params.leftMargin = DOT_MARGIN;
        params.rightMargin = DOT_MARGIN;
        int dotRes = getDotResource(index == 0);
        imageView.setImageResource(dotRes);

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(imageView, params);
        dots.add(imageView);
    }


    /**
     * Clears the container first so a rebuild does not stack old dots. It then adds one dot per
     * page, with the configured size converted from dp to pixels.
     */
    public final void buildDots() {
        IndicatorConfig indicatorConfig = this.indicatorConfig;
        if (indicatorConfig == null) {
            return;
        }

        ViewGroup container = indicatorConfig.getContainer();
        container.removeAllViews();
        container.setVisibility(View.VISIBLE);
        int w = DisplayUtils.dp(indicatorConfig.getWidth());
        int h = DisplayUtils.dp(indicatorConfig.getHeight());
        for (int i = 0; i < pages.size(); i++) {
            addDot(container, i, w, h);
        }
    }

    @DrawableRes
    public final int getDotResource(boolean selected) {
        return selected ? indicatorConfig.getSelectedResId() : indicatorConfig.getUnselectedResId();
    }

    @Nullable
    public RecyclerView getRecyclerView(int position) {
        return recyclerViews.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = recyclerViews.get(position);
        if (view != null) {
            container.removeView(view);
        }
    }

    public void setOnItemClickListener(GiftItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Cuts data into consecutive runs of groupSize using ceiling division. For example, 19 items
     * with groupSize 8 gives (19+7)/8 = 3 pages covering 0–8, 8–16 and 16–19. Pages are subList
     * views of data, not copies.
     */
    public final <T> List<List<T>> splitIntoPages(List<T> data, int groupSize) {
        List<List<T>> resultPages = new ArrayList<>();
        int total = data.size();
        if (total <= 0) {
            return resultPages;
        }

        int pageIndex = (total + groupSize - 1) / groupSize;
        int start;
        int end;
        List<T> page;
        for (int i = 0; i < pageIndex; ++i) {
            start = i * groupSize;
            end = (i + 1) * groupSize;
            page = data.subList(start, Math.min(end, total));
            resultPages.add(page);
        }

        return resultPages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Eight gifts per page in four columns fill two rows.
        RecyclerView recyclerView = new RecyclerView(container.getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(container.getContext(), 4));
        // Captures the listener as it is now, so a later setOnItemClickListener call does not
        // reach pages already created.
        ItemAdapter<GiftInfo, GiftViewHolder> adapter = new GiftAdapter(recyclerView, this.listener);
        adapter.addAll2(pages.get(position));
        recyclerView.setAdapter(adapter);
        container.addView(recyclerView);
        // Recorded so destroyItem can find the view to remove and callers can reach the grid for a
        // page.
        recyclerViews.put(position, recyclerView);
        return recyclerView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (pages.size() != dots.size()) {
            return;
        }

        if (dots.size() <= 0) {
            return;
        }

        for (int i = 0; i < dots.size(); ++i) {
            ImageView imageView = dots.get(i);
            boolean selected  = (position == i);
            imageView.setImageResource(getDotResource(selected));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
