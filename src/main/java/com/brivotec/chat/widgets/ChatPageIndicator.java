/*
 * Draws one dot per page of a ViewPager or an InfiniteViewPager and paints the selected page's dot
 * on top in a second color. A setViewPager overload registers the indicator as the pager's
 * page-change listener. onPageSelected then stores the position and invalidates, and onDraw reads
 * that position back. getAdapterCount feeds both measuring and drawing, so the number of dots
 * follows the adapter. When both pagers are set, the infinite pager's real count is used. The
 * radius and colors live in the fields and the two paints that the setters change.
 */
package com.brivotec.chat.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brivotec.ui.widgets.viewpager.InfiniteViewPager;
import com.brivotec.ui.widgets.viewpager.ViewPagerEx;

import app.common.widget.pager.adapter.InfinitePagerAdapter;

public class ChatPageIndicator extends View implements ViewPager.OnPageChangeListener, ViewPagerEx.OnPageChangeListener {
    /**
     * Index of the selected dot, written by onPageSelected and read by onDraw without clamping.
     */
    public int currentPage;
    /**
     * Dot radius in pixels. Measuring and drawing both derive the diameter and the spacing from
     * it.
     */
    public float radius;
    public ViewPager viewPager;
    public InfiniteViewPager infiniteViewPager;
    public final Paint unSelectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ChatPageIndicator(Context context) {
        super(context);
        initPaints(context);
    }

    public ChatPageIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public ChatPageIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    public final void initPaints(Context context){
        // 3dp becomes 3 px at density 1 and 9 px at density 3.
        this.radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics());
        this.unSelectPaint.setStyle(Paint.Style.FILL);
        this.unSelectPaint.setColor(Color.WHITE);
        this.selectedPaint.setStyle(Paint.Style.FILL);
        this.selectedPaint.setColor(Color.RED);
    }

    /**
     * Non-exact specs get room for each dot's diameter, a two-radius gap between dots and 1px of
     * slack. With r=6, 4 pages and no padding: 48 + 36 + 1 = 85. AT_MOST then caps this at the
     * spec size.
     */
    public final int measureWidth(int measureSpec) {
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        if (mode == View.MeasureSpec.EXACTLY) {
            return size;
        }

        // With no pager attached, the spec size is returned unchanged, even under UNSPECIFIED.
        if (viewPager != null || infiniteViewPager != null) {
            int adapterCount = getAdapterCount();
            int padding = getPaddingLeft() + getPaddingRight();
            int width = (int) (padding +
                radius * 2 * adapterCount +
                    radius * 2 * (adapterCount - 1) + 1);
            if (mode == View.MeasureSpec.AT_MOST) {
                width = Math.min(width, size);
            }
            return width;
        }
        return size;
    }

    public final int measureHeight(int measureSpec) {
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        if (mode == View.MeasureSpec.EXACTLY) {
            return size;
        }
        // One dot diameter tall, plus vertical padding and 1px of slack. With r=6 and no padding
        // this gives 13.
        int height = (int) (getPaddingTop() + getPaddingBottom() + radius * 2 + 1);
        if (mode == View.MeasureSpec.AT_MOST) {
            return Math.min(height, size);
        }
        return height;
    }

    public float getRadius() {
        return radius;
    }

    public int getSelectedColor() {
        return selectedPaint.getColor();
    }

    public int getUnSelectColor() {
        return unSelectPaint.getColor();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn when the adapter is missing or empty.
        int count = getAdapterCount();
        if (count == 0)
            return;

        int width = getWidth();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();

        float diameter = radius * 2;
        float cy = paddingTop + radius;
        // Centers the row inside the padded width. Dot centers sit two diameters (4r) apart, so
        // half the span of all centers is (count-1)*2r. With width 85, r=6, 4 pages and no
        // padding: 42.5 - 36 = 6.5, which gives centers at 6.5, 30.5, 54.5 and 78.5.
        float startX = (width - paddingLeft - paddingRight) / 2.0f - ((count - 1) * 2 * radius);
        for (int i = 0; i < count; i++)
            canvas.drawCircle(startX + (i * 2 * diameter), cy, radius, unSelectPaint);

        // The selected dot is drawn last so it covers the plain dot at the same position.
        canvas.drawCircle(startX + currentPage * 2 * diameter, cy, radius, selectedPaint);
    }

    private int getAdapterCount() {
        // The infinite pager is checked first. Its adapter counts only when it is an
        // InfinitePagerAdapter, and then the real page count is used instead of getCount.
        // Otherwise the plain ViewPager is tried.
        if (infiniteViewPager != null) {
            PagerAdapter adapter = infiniteViewPager.getAdapter();
            if (adapter instanceof InfinitePagerAdapter)
                return ((InfinitePagerAdapter)adapter).getRealCount();
        }

        if (viewPager != null) {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null) {
                return adapter.getCount();
            }
        }
        return 0;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * A selection only records the position and schedules a redraw. Scroll offsets are ignored, so
     * the dot jumps to the new page instead of sliding.
     */
    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Only invalidates, so the measured size based on the old radius stays until another layout
     * pass.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setSelectedColor(int color) {
        selectedPaint.setColor(color);
        invalidate();
    }

    public void setUnSelectColor(int color) {
        unSelectPaint.setColor(color);
        invalidate();
    }

    /**
     * Passing the pager that is already attached does nothing. A pager without an adapter throws
     * IllegalStateException.
     */
    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager == viewPager)
            return;

        // Detaches from the previous pager, so it no longer updates currentPage. This happens
        // before the adapter check below.
        if (this.viewPager != null)
            this.viewPager.removeOnPageChangeListener(this);

        if (viewPager.getAdapter() == null)
            throw new IllegalStateException("ViewPager does not have adapter instance.");

        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(this);
        invalidate();
    }

    public void setViewPager(InfiniteViewPager infiniteViewPager) {
        if (this.infiniteViewPager == infiniteViewPager)
            return;

        // The previous infinite pager is released by setting its listener to null.
        if (this.infiniteViewPager != null)
            this.infiniteViewPager.setOnPageChangeListener(null);

        if (infiniteViewPager.getAdapter() == null)
            throw new IllegalStateException("InfiniteViewPager does not have adapter instance.");

        this.infiniteViewPager = infiniteViewPager;
        this.infiniteViewPager.setOnPageChangeListener(this);
        invalidate();
    }
}
