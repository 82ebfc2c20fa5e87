/*
 * Stand-in for androidx.viewpager.widget.ViewPager (AndroidX, served only as an AAR): shows its adapter's
 * current page, keeps the neighbours within the offscreen limit made, switches pages on a call or a swipe and
 * tells its listeners.
 */
package androidx.viewpager.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages move instantly in this stub: it never animates a scroll or a fling, never reads page
 * widths from the adapter, and saves no state across configuration changes. The library's
 * ViewPager does all of these. Apart from that, its paging flow matches the library's: populate()
 * keeps pages within the offscreen limit, and each change calls startUpdate, then instantiateItem
 * and destroyItem, then setPrimaryItem, then finishUpdate.
 */
public class ViewPager extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    static class ItemInfo {
        Object object;
        int position;
    }

    PagerAdapter adapter;
    final List<ItemInfo> items = new ArrayList<>();
    int curItem;
    int offscreenPageLimit = 1;
    int pageMargin;
    int scrollState = SCROLL_STATE_IDLE;
    final List<OnPageChangeListener> pageChangeListeners = new ArrayList<>();
    final List<OnAdapterChangeListener> adapterChangeListeners = new ArrayList<>();
    OnPageChangeListener pageChangeListener;
    PageTransformer pageTransformer;
    final int touchSlop;
    float downX, downY;
    boolean dragging;

    final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        PagerAdapter old = this.adapter;
        if (old != null) {
            old.setViewPagerObserver(null);
            old.startUpdate(this);
            for (ItemInfo item : items) {
                old.destroyItem(this, item.position, item.object);
            }
            old.finishUpdate(this);
            items.clear();
            removeAllViews();
        }
        this.adapter = adapter;
        curItem = 0;
        scrollTo(0, 0);
        if (adapter != null) {
            adapter.setViewPagerObserver(observer);
            populate();
        }
        for (OnAdapterChangeListener listener : new ArrayList<>(adapterChangeListeners)) {
            listener.onAdapterChanged(this, old, adapter);
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    /** Makes the pages around the current one, drops the others, and marks the current one primary. */
    void populate() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        int first = Math.max(0, curItem - offscreenPageLimit);
        int last = Math.min(count - 1, curItem + offscreenPageLimit);
        adapter.startUpdate(this);
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemInfo item = items.get(i);
            if (item.position < first || item.position > last) {
                items.remove(i);
                adapter.destroyItem(this, item.position, item.object);
            }
        }
        for (int position = first; position <= last; position++) {
            if (infoForPosition(position) == null) {
                ItemInfo item = new ItemInfo();
                item.position = position;
                item.object = adapter.instantiateItem(this, position);
                items.add(item);
            }
        }
        ItemInfo current = infoForPosition(curItem);
        if (current != null) {
            adapter.setPrimaryItem(this, curItem, current.object);
        }
        adapter.finishUpdate(this);
        requestLayout();
    }

    ItemInfo infoForPosition(int position) {
        for (ItemInfo item : items) {
            if (item.position == position) {
                return item;
            }
        }
        return null;
    }

    ItemInfo infoForChild(View child) {
        for (ItemInfo item : items) {
            if (adapter.isViewFromObject(child, item.object)) {
                return item;
            }
        }
        return null;
    }

    void dataSetChanged() {
        boolean changed = false;
        adapter.startUpdate(this);
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemInfo item = items.get(i);
            int position = adapter.getItemPosition(item.object);
            if (position == PagerAdapter.POSITION_NONE) {
                items.remove(i);
                adapter.destroyItem(this, item.position, item.object);
                changed = true;
            } else if (position != PagerAdapter.POSITION_UNCHANGED && position != item.position) {
                item.position = position;
                changed = true;
            }
        }
        adapter.finishUpdate(this);
        int count = adapter.getCount();
        int newCurrent = Math.max(0, Math.min(curItem, count - 1));
        boolean selectedChanged = newCurrent != curItem;
        curItem = newCurrent;
        populate();
        if (changed || selectedChanged) {
            requestLayout();
        }
        if (selectedChanged && count > 0) {
            dispatchOnPageSelected(curItem);
        }
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /**
     * In this stub, smoothScroll only sends SETTLING and then IDLE to the listeners around an
     * immediate scrollTo. The library's ViewPager animates the move and sends IDLE only when the
     * animation ends.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != curItem;
        curItem = item;
        populate();
        if (smoothScroll && changed) {
            setScrollState(SCROLL_STATE_SETTLING);
        }
        scrollTo(pageLeft(item), 0);
        if (changed) {
            dispatchOnPageSelected(item);
        }
        dispatchOnPageScrolled(item, 0f, 0);
        setScrollState(SCROLL_STATE_IDLE);
    }

    public int getCurrentItem() {
        return curItem;
    }

    /**
     * Every page is given the full view width plus the margin. The library sizes each page by the
     * adapter's getPageWidth, which this stub never reads.
     */
    int pageLeft(int position) {
        return position * (getWidth() + pageMargin);
    }

    public void setOffscreenPageLimit(int limit) {
        offscreenPageLimit = Math.max(1, limit);
        populate();
    }

    public int getOffscreenPageLimit() {
        return offscreenPageLimit;
    }

    public void setPageMargin(int marginPixels) {
        pageMargin = marginPixels;
        requestLayout();
    }

    public int getPageMargin() {
        return pageMargin;
    }

    /**
     * In this stub, reverseDrawingOrder is ignored and child drawing order never changes. The
     * library uses that flag to reverse the order in which pages are drawn.
     */
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        pageTransformer = transformer;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListeners.add(listener);
    }

    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListeners.remove(listener);
    }

    public void clearOnPageChangeListeners() {
        pageChangeListeners.clear();
    }

    @Deprecated
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void addOnAdapterChangeListener(OnAdapterChangeListener listener) {
        adapterChangeListeners.add(listener);
    }

    public void removeOnAdapterChangeListener(OnAdapterChangeListener listener) {
        adapterChangeListeners.remove(listener);
    }

    List<OnPageChangeListener> listeners() {
        List<OnPageChangeListener> all = new ArrayList<>(pageChangeListeners);
        if (pageChangeListener != null) {
            all.add(pageChangeListener);
        }
        return all;
    }

    void dispatchOnPageSelected(int position) {
        for (OnPageChangeListener listener : listeners()) {
            listener.onPageSelected(position);
        }
    }

    void dispatchOnPageScrolled(int position, float offset, int offsetPixels) {
        for (OnPageChangeListener listener : listeners()) {
            listener.onPageScrolled(position, offset, offsetPixels);
        }
        if (pageTransformer != null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                pageTransformer.transformPage(child, (float) (child.getLeft() - getScrollX()) / Math.max(1, getWidth()));
            }
        }
    }

    void setScrollState(int state) {
        if (scrollState == state) {
            return;
        }
        scrollState = state;
        for (OnPageChangeListener listener : listeners()) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo item = adapter != null ? infoForChild(child) : null;
            if (item != null) {
                int left = pageLeft(item.position) + getPaddingLeft();
                child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            }
        }
        if (!dragging) {
            scrollTo(pageLeft(curItem), 0);
        }
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return adapter != null && (direction < 0 ? curItem > 0 : curItem < adapter.getCount() - 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - downX;
            dragging = Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(dx) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    setScrollState(SCROLL_STATE_DRAGGING);
                    int x = Math.max(0, Math.min(pageLeft(curItem) - (int) dx, pageLeft(adapter.getCount() - 1)));
                    scrollTo(x, 0);
                    int width = Math.max(1, getWidth() + pageMargin);
                    dispatchOnPageScrolled(x / width, (float) (x % width) / width, x % width);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    int target = curItem;
                    // The target page here depends only on drag distance, more than a third of the
                    // width. The library's ViewPager also weighs fling velocity, so a short, fast
                    // swipe changes page there but not in this stub.
                    if (Math.abs(dx) > getWidth() / 3f) {
                        target = dx < 0 ? curItem + 1 : curItem - 1;
                    }
                    setScrollState(SCROLL_STATE_SETTLING);
                    setCurrentItem(target, true);
                }
                return true;
        }
        return false;
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public static class SimpleOnPageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    public interface OnAdapterChangeListener {
        void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter);
    }

    public interface PageTransformer {
        void transformPage(View page, float position);
    }
}
