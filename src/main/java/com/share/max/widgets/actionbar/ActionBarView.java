/*
 * Draws a horizontal row of action icons from an ItemBounds source, each with an optional count
 * badge. It also draws whatever the Indicator paints and a progress arc around a checked icon.
 * onMeasure splits the inner width into equal slots; onDraw walks the items, with drawItem
 * advancing the shared offsetX that drawBadge then reads. onTouch maps a tap back to an item
 * through findItemIndex, which repeats drawItem's position arithmetic, and reports it. setAdapter
 * must be called before the view is measured or drawn.
 */
package com.share.max.widgets.actionbar;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.chart.layout.ItemBounds;
import app.chart.indicator.Indicator;
import app.feed.actions.ActionItem;
import app.core.ui.DisplayUtils;

public class ActionBarView extends View implements View.OnTouchListener {
    /* touch down state */
    public long touchDownTime;
    public float touchDownX;

    public ItemBounds adapter;

    public Indicator animCallback;

    public int itemTextBottomY;

    public Rect textBounds;
    public Rect badgeRect;
    public Rect clipRect;
    public RectF progressBounds;

    public Paint textPaint;
    public Paint plainPaint;
    public Paint progressPaint;
    public int badgePaddingX;
    public int badgePaddingY;

    /**
     * Left edge of the icon being drawn; drawItem writes it and drawBadge reads it for the same
     * item, so the two must run in that order.
     */
    public float offsetX;

    public ActionItem selectedItem;

    /**
     * Applied only to icons whose state matches the selected item's state (both 0 or both 1); 1
     * draws them at normal size.
     */
    public float itemScaleFactor = 1f;
    public float itemViewWidth;

    public float progress = -100;

    public OnClickListener clickListener;

    public ActionBarView(Context context) {
        this(context, null);
    }

    public ActionBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        badgePaddingX = DisplayUtils.dp2px(context, 10f);
        badgePaddingY = DisplayUtils.dp2px(context, 6f);

        initRects();
        initPaints();
        setOnTouchListener(this);
    }

    public final void drawItem(Canvas canvas, ActionItem item, int pos) {
        if (pos == 0) {
            // The first icon is centred in its slot, and each later one moves right by its icon
            // scale times the slot width. With padding 0, slot 100 and icon 60, item 0 sits at 20
            // and item 1 at 120 if its scale is 1.
            offsetX = getPaddingLeft() + (itemViewWidth - item.getIconWidth()) / 2;
        } else {
            offsetX += item.getIconScale() * itemViewWidth;
        }

        float offsetY = (float) (getPaddingTop() + (adapter.getMaxX() - item.getIconHeight()) / 2);

        Drawable icon = item.getIcon();
        boolean selected = selectedItem != null && selectedItem.getState() == 0 && item.getState() == 0;
        boolean launched = selectedItem != null && selectedItem.getState() == 1 && item.getState() == 1;
        if (selected || launched) {
            //scale
            int drawW = (int) (item.getIconWidth() * itemScaleFactor);
            int drawH = (int) (item.getIconHeight() * itemScaleFactor);
            // Scales the icon about its centre: with width 60 and factor 1.2, drawW is 72 and left
            // is offsetX - 6.
            int left = (int) (offsetX + (item.getIconWidth() - drawW) / 2);
            int top = (int) (offsetY + (item.getIconHeight() - drawH) / 2);
            icon.setBounds(left, top, left + drawW, top + drawH);
        } else {
            //normal
            icon.setBounds((int) offsetX, (int) offsetY, (int) (offsetX + item.getIconWidth()),
                    (int) (offsetY + item.getIconHeight()));
        }

        if (item.isChecked()) {
            // These bounds are computed only the first time a checked icon is drawn and then kept,
            // even if the icon moves. The clip reaches 16 px beyond the icon, and the arc sits 8
            // px outside it.
            if (clipRect == null) {
                progressBounds = new RectF();
                Rect rect = icon.getBounds();
                int clipPadding = 8;
                int bezier = 8;

                clipRect = new Rect();
                clipRect.left = rect.left - clipPadding * 2;
                clipRect.top = rect.top - clipPadding * 2;
                clipRect.right = rect.right + clipPadding * 2;
                clipRect.bottom = rect.bottom + clipPadding * 2;

                progressBounds.left = rect.left - bezier;
                progressBounds.top = rect.top - bezier;
                progressBounds.right = rect.right + bezier;
                progressBounds.bottom = rect.bottom + bezier;
            }
        }

        icon.draw(canvas);
    }

    public final void drawItemAndBadge(Canvas canvas, ActionItem item, int pos) {
        drawItem(canvas, item, pos);
        drawBadge(canvas, item, 1f);
    }

    public final void drawBadge(Canvas canvas, ActionItem item, float scale) {
        if (item.getCount() <= 0) {
            return;
        }

        // Counts above 9999 are shown as 9999+, so 12000 becomes 9999+ and the badge width stays
        // bounded.
        final String button = item.getCount() <= 9999 ? String.valueOf(item.getCount()) : "9999+";
        Drawable badge = item.getBadgeIcon();

        float centerX = offsetX + item.getIconWidth() * 3 / 4;
        textPaint.setTextSize(item.getLabelTextSize());
        textPaint.getTextBounds(button, 0, button.length(), textBounds);
        float width = centerX + textBounds.width() + badgePaddingX;
        badgeRect.set((int) centerX, 0, (int) width + 3, textBounds.height() + badgePaddingY);

        // If the top padding exceeds half the badge height, the badge moves down so its vertical
        // centre lies on the padding line; otherwise it stays at the top of the view.
        float offsetTop = getPaddingTop() - (badgeRect.bottom - badgeRect.top) / 2;
        if (offsetTop > 0) {
            badgeRect.set(badgeRect.left, (int) (badgeRect.top + offsetTop),
                    badgeRect.right, (int) (badgeRect.bottom + offsetTop));
        }

        // Shrinks the badge by scale, taking width equally from both sides and height only from
        // the top, so the bottom edge stays put. With width 40 and scale 0.5, 10 px come off each
        // side.
        float inflateWidth = (badgeRect.right - badgeRect.left - (badgeRect.right - badgeRect.left) * scale) / 2;
        float inflateHeight = (badgeRect.bottom - badgeRect.top - (badgeRect.bottom - badgeRect.top) * scale);
        badgeRect.set((int) (badgeRect.left + inflateWidth), (int) (badgeRect.top + inflateHeight),
                (int) (badgeRect.right - inflateWidth), badgeRect.bottom
        );

        badge.setBounds(badgeRect);
        badge.draw(canvas);

        textPaint.setColor(item.getBadgeColor());
        textPaint.setTextSize(item.getLabelTextSize() * scale);
        textPaint.setTextAlign(Paint.Align.CENTER);
        float top = textPaint.getFontMetrics().top;
        float bottom = textPaint.getFontMetrics().bottom;
        // Places the baseline so the font box is centred vertically in the badge, since top is
        // negative and bottom positive relative to the baseline.
        float y = (float) (badgeRect.bottom + badgeRect.top) * 0.5f - bottom * 0.5f - top * 0.5f;
        float x = badgeRect.left + (float) (badgeRect.right - badgeRect.left) / 2;

        canvas.drawText(button, x, y, textPaint);
    }

    /**
     * Accepts a hit up to 10 px beyond either side of an icon, so an icon at 20 with width 60
     * matches any x strictly between 10 and 90. Returns the first matching index, or -1 if none
     * matches.
     */
    public final int findItemIndex(float x) {
        float left = 0;
        for (int i = 0; i < adapter.getItems().size(); i++) {
            ActionItem item = adapter.getItems().get(i);
            if (i == 0) {
                left += getPaddingLeft();
                left += (itemViewWidth - item.getIconWidth()) / 2;
            } else {
                left += item.getIconScale() * itemViewWidth;
            }
            float itemX = left;
            float itemSize = (float) item.getIconWidth();

            if (x > itemX - 10 && x < itemX + itemSize + 10) {
                return i;
            }
        }

        return -1;
    }

    public final void updateTextBottomY() {
        // Measures a fixed four-character sample at the getMaxZ() size; the result adds the top
        // padding, the getMaxX() icon band, that text height and 5 dp.
        textPaint.setTextSize(adapter.getMaxZ());
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.getTextBounds("शेयर", 0, 4, textBounds);

        itemTextBottomY = getPaddingTop() + adapter.getMaxX()
                + textBounds.bottom - textBounds.top + DisplayUtils.dp2px(getContext(), 5f);
    }

    public final void initPaints() {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setStyle(Paint.Style.FILL);

        plainPaint = new Paint();
        plainPaint.setAntiAlias(true);
        plainPaint.setDither(false);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(DisplayUtils.dp2px(getContext(), 2f));
        progressPaint.setColor(Color.parseColor("#457FE1"));
    }

    public final void initRects() {
        textBounds = new Rect();
        badgeRect = new Rect();
    }

    public ItemBounds getAdapter() {
        return adapter;
    }

    public int getItemTextBottomY() {
        return itemTextBottomY;
    }

    public float getItemViewWidth() {
        return itemViewWidth;
    }

    public float getProgress() {
        return progress;
    }

    public void reset() {
        setProgress(-100);
    }

    public void playAnimation(int index, Animator.AnimatorListener listener) {
        if (animCallback != null) {
            animCallback.start(index, listener);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        offsetX = 0;
        for (int i = 0; i < adapter.getItems().size(); i++) {
            drawItemAndBadge(canvas, adapter.getItems().get(i), i);
        }

        if (animCallback != null) {
            animCallback.draw(canvas);
        }

        // The arc starts at -90 degrees, the top, and sweeps progress percent of a full turn, so
        // 25 gives 90 degrees. It needs a checked icon drawn first so that clipRect exists.
        if (progress >= 0 && progress <= 100 && clipRect != null) {
            canvas.save();
            canvas.clipRect(clipRect);
            canvas.drawArc(progressBounds,
                    -90, progress / 100 * 360, false, progressPaint
            );
            canvas.restore();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Every slot gets the inner width divided by adapter.getTotal(); both spec sizes are used
        // as given, whatever their mode.
        itemViewWidth = (float) ((width - getPaddingLeft() - getPaddingRight()) / adapter.getTotal());
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                touchDownX = e.getX();
                break;
            case MotionEvent.ACTION_UP:
                if (animCallback != null && animCallback.isRunning()) {
                    return false;
                }

                // Only a press shorter than the jump-tap timeout counts as a tap; movement between
                // down and up is not checked.
                if (System.currentTimeMillis() - touchDownTime < ViewConfiguration.getJumpTapTimeout()) {
                    int index = findItemIndex(touchDownX);
                    if (index != -1) {
                        // The chosen item is kept so drawItem can scale icons sharing its state;
                        // the adapter listener is told first, then the item's own callback runs.
                        selectedItem = adapter.getItems().get(index);

                        if (adapter.getListener() != null) {
                            adapter.getListener().onItemClick(selectedItem, index);
                        }

                        selectedItem.getCallback().onClick();
                    } else {
                        if (clickListener != null) {
                            clickListener.onClick(v);
                        }
                    }
                }

                break;
        }
        // Returning true for every action keeps the rest of the gesture coming to this listener.
        return true;
    }

    public void setAdapter(ItemBounds adapter) {
        this.adapter = adapter;
        updateTextBottomY();
        invalidate();
    }

    public void setAnimCallback(Indicator animCallback) {
        this.animCallback = animCallback;
    }

    public void setItemScaleFactor(float factor) {
        itemScaleFactor = factor;
    }

    /**
     * The listener is kept here rather than passed to View, so it runs only from onTouch for taps
     * that miss every icon.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }

    public void setProgress(float progress) {
        if (this.progress != progress) {
            this.progress = progress;
            invalidate();
        }
    }
}
