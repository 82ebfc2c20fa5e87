/*
 * Draws a row of round-capped vertical bars that rest in a fixed pattern or jump to random heights
 * on a timer. Attributes give bar size, spacing, color, count, height limits and frame delay.
 * onMeasure sets the width from the bar count, replaces a zero maximum height with the measured
 * height, and derives the count from the width when it is zero. startAnimation posts a message to
 * RefreshHandler, which calls animateFrame; that refreshes heights, invalidates and reposts itself
 * every danceDuration until stopAnimation clears the queue.
 */
package com.brivotec.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import com.brivotec.ui.R;

import java.lang.ref.WeakReference;
import java.util.Random;

public class VisualizerView extends View {
    /**
     * One generator is shared by every instance.
     */
    public static final Random random = new Random();

    public boolean animating = false;
    public final int barHeightMin;
    public final Paint barPaint;
    public final int barColor;
    public final float barSpacing;
    public final float barWidth;
    public int[] barHeights;
    public final Drawable background;
    public final long danceDuration;
    public int barHeightMax;
    public int barCount;
    /**
     * The handler uses the constructing thread's looper, so frames run on that thread. It holds
     * the view only weakly.
     */
    public final Handler handler = new RefreshHandler(this);

    public VisualizerView(Context context) {
        this(context, null);
    }

    public VisualizerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VisualizerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VisualizerView, defStyleAttr, 0);

        try {
            // Defaults are 5 dp spacing and 10 dp width, truncated to whole pixels.
            barSpacing = typedArray.getDimensionPixelSize(R.styleable.VisualizerView_bar_space, (int) this.dpToPx(5f));
            barWidth = typedArray.getDimensionPixelSize(R.styleable.VisualizerView_bar_width, (int) this.dpToPx(10f));

            barColor = typedArray.getColor(R.styleable.VisualizerView_bar_color, Color.WHITE);
            barCount = typedArray.getInt(R.styleable.VisualizerView_bar_count, 10);

            // 0 means use the measured height; onMeasure fills it in.
            barHeightMax = typedArray.getDimensionPixelSize(R.styleable.VisualizerView_bar_height_max, 0);
            barHeightMin = typedArray.getDimensionPixelSize(R.styleable.VisualizerView_bar_height_min, 1);

            background = typedArray.getDrawable(R.styleable.VisualizerView_background);

            danceDuration = typedArray.getInt(R.styleable.VisualizerView_bar_dance_dur, 120);
        } finally {
            typedArray.recycle();
        }

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(barColor);
        barPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The stroke width equals the bar width, so each bar is one thick line. Round caps extend
        // each end by half the width.
        barPaint.setStrokeWidth(barWidth);

        // A count of 0 leaves the array empty until onMeasure derives a count.
        barHeights = new int[barCount];

        this.updateBarHeights();
    }

    public final float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.getContext().getResources().getDisplayMetrics());
    }

    public final void updateBarHeights() {
        if (this.animating) {
            for (int i = 0; i < barHeights.length; i++) {
                // Picks a random height in [0, barHeightMax), raised to at least barHeightMin.
                barHeights[i] = Math.max(random.nextInt(barHeightMax), barHeightMin);
            }
        } else {
            // With more than five bars, heights repeat min, mid, max, mid, min every five bars.
            // Otherwise they repeat min, mid, min every three and never reach max. For example,
            // min 10 and max 50 give 10, 30, 50, 30, 10.
            int barHeightVariance = barHeightMax - barHeightMin;
            if (barCount > 5) {
                for (int i = 0; i < barHeights.length; i++) {
                    switch (i % 5) {
                        case 0:
                            barHeights[i] = barHeightMin;
                            break;
                        case 1:
                            barHeights[i] = barHeightMin + barHeightVariance / 2;
                            break;
                        case 2:
                            barHeights[i] = barHeightMax;
                            break;
                        case 3:
                            barHeights[i] = barHeightMin + barHeightVariance / 2;
                            break;
                        case 4:
                            barHeights[i] = barHeightMin;
                            break;
                    }
                }
            } else {
                for (int i = 0; i < barHeights.length; i++) {
                    switch (i % 3) {
                        case 0:
                            barHeights[i] = barHeightMin;
                            break;
                        case 1:
                            barHeights[i] = barHeightMin + barHeightVariance / 2;
                            break;
                        case 2:
                            barHeights[i] = barHeightMin;
                            break;
                    }
                }
            }
        }
    }

    public void startAnimation() {
        // The guard prevents a second message chain, which would double the frame rate.
        if (!animating && handler != null) {
            this.animating = true;
            handler.sendEmptyMessage(0);
        }
    }

    public void stopAnimation() {
        this.animating = false;
        if (handler != null) {
            // Removing pending messages ends the self-reposting loop.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void animateFrame() {
        updateBarHeights();
        invalidate();
        // Posts the next frame, so each frame schedules the one after it.
        handler.sendEmptyMessageDelayed(0, danceDuration);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Draw the background.
        if (background != null) {
            background.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
            background.draw(canvas);
        }

        // Draw the bars.
        for (int i = 0; i < barHeights.length; i++) {
            int barHeight = barHeights[i];
            // Centers each bar vertically in the view.
            int top = (getHeight() - barHeight) / 2;
            int bottom = barHeight + top;
            // Bar i's center x is (i + 1) spacings plus i and a half widths; with spacing 5 and
            // width 10, bar 0 is at 10 and bar 1 at 25.
            float x = (float) ((i + 1) * barSpacing + barWidth * (i + 0.5));
            canvas.drawLine(x, top, x, bottom, barPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int measuredWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);

        if (barCount != 0) {
            // When a count is known, the bars alone set the width and the parent's width spec is
            // ignored; for example, 10 bars of 10 px with 5 px spacing give 100 + 55 = 155 px.
            measuredWidth = (int) (barWidth * barCount + barSpacing * (barCount + 1));
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
        if (barHeightMax == 0) {
            // Fills the maximum only while it is still 0, so later measures keep the first value.
            barHeightMax = measuredHeight;
        }

        if (barCount == 0 && measuredWidth > 0 && barSpacing + barWidth > 0) {
            // Fits as many bars as the width allows; for example, 160 px with spacing 5 and width
            // 10 gives (160 − 5) / 15 = 10.
            barCount = (int) ((measuredWidth - barSpacing) / (barSpacing + barWidth));
            if (barCount > 0) {
                barHeights = new int[barCount];
                this.updateBarHeights();
            }
        }
    }

    public void setBarCount(int count) {
        this.barCount = count;
        this.barHeights = new int[count];
        this.requestLayout();
        // animateFrame also posts the next frame message, so repeated redrawing begins here
        // whether or not startAnimation was called.
        this.animateFrame();
    }

    public static class RefreshHandler extends Handler {
        public WeakReference<VisualizerView> viewRef;

        public RefreshHandler(VisualizerView animatorView) {
            this.viewRef = new WeakReference<>(animatorView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            VisualizerView view = this.viewRef.get();
            if (view != null) {
                view.animateFrame();
            } else {
                // The view is gone, so the queued messages are dropped.
                this.removeCallbacksAndMessages(null);
            }
        }
    }
}
