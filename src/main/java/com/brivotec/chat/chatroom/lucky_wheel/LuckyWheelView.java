/*
 * Draws a circular wheel split into equal coloured sectors, one per item string, each with an
 * image loaded through Glide from that string and framed in a white rounded border. setItems fills
 * the items and starts image loads, layoutItems computes each item's rectangle from the current
 * radius and sweep angle, and onDraw paints from those cached rectangles and bitmaps. rotateTo
 * spins the whole view so that a chosen item ends at the top. onSizeChanged sets wheelBounds and
 * radius, so layout and drawing rely on it having run.
 */
package com.brivotec.chat.chatroom.lucky_wheel;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import app.core.ui.DisplayUtils;
import app.core.ui.context.AppContextHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.transition.Transition;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class LuckyWheelView extends View {

    public Paint sectorPaint;
    public Paint bitmapPaint;
    public RectF wheelBounds;
    public float radius;
    public List<String> items;
    public float sweepAngle;

    /**
     * itemRects maps an item index to its frame; itemInnerRects is keyed by that frame and holds
     * the bitmap area inset by separatorWidth on each side.
     */
    public Map<Integer, RectF> itemRects;
    public Map<RectF, RectF> itemInnerRects;
    public static final int separatorWidth = DisplayUtils.dpToPx(3);
    /**
     * Frame width in pixels from the latest placeItem call; setItems uses it as the image request
     * size.
     */
    public int itemWidth;

    /**
     * Bitmaps keyed by the item string; an item's image is drawn only once its bitmap is here.
     */
    public Map<String, Bitmap> bitmapCache;
    public AnimatorListenerAdapter rotationListener;
    public ObjectAnimator rotateAnimator;

    public Random random;

    public LuckyWheelView(Context context) {
        this(context, null);
    }

    public LuckyWheelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckyWheelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.items = new LinkedList<>();
        this.bitmapCache = new HashMap<>();
        this.itemRects = new HashMap<>();
        this.itemInnerRects = new HashMap<>();
        this.random = new Random();
        this.setClickable(true);
    }

    /**
     * Clearing the items and rerunning layout empties both rectangle maps, so onDraw falls back to
     * the plain yellow disc.
     */
    public void reset() {
        if (this.items != null) {
            this.items.clear();
        }

        if (this.bitmapCache != null) {
            this.bitmapCache.clear();
        }

        this.layoutItems();
        invalidate();
    }

    public final void placeItem(int x, int y, float radius, float startAngle, int index) {
        // Items sit at the middle angle of their sector. Example: radius 200, centre (200, 200)
        // and four items give angle -45 degrees, offset 125, centre about (288.4, 111.6),
        // half-size (int)50 * 2/3 = 33.3, so a frame about 66.7 wide and itemWidth 66.
        float angle = startAngle + sweepAngle / 2;
        float itemRadius = radius / 8;
        angle = (float) Math.toRadians(angle);
        float offset = radius / 2 + itemRadius;
        float targetX = (float) (x + offset * Math.cos(angle));
        float targetY = (float) (y + offset * Math.sin(angle));
        float elementSize = (int) (radius / 4) * 2f / 3f;
        RectF itemRect = new RectF(targetX - elementSize, targetY - elementSize, targetX + elementSize, targetY + elementSize);
        itemWidth = (int) (itemRect.right - itemRect.left);
        itemRects.put(index, itemRect);

        int pureWidth = separatorWidth;
        itemInnerRects.put(itemRect, new RectF(itemRect.left + pureWidth, itemRect.top + pureWidth, itemRect.right - pureWidth, itemRect.bottom - pureWidth));
    }

    public final void layoutItems() {
        // Float division, so with no items this yields Infinity instead of throwing; the loop then
        // places nothing.
        sweepAngle = 360f / getItemCount();

        itemRects.clear();
        itemInnerRects.clear();

        // -90 degrees is twelve o'clock in canvas angles; onDraw starts its sectors at the same
        // angle so frames and sectors line up.
        float startAngle = -90f;
        for (int i = 0; i < getItemCount(); i++) {
            placeItem(
                    getMeasuredWidth() / 2,
                    getMeasuredHeight() / 2,
                    radius,
                    startAngle,
                    i
            );

            startAngle += sweepAngle;
        }
    }

    public void rotateTo(final int index, long duration) {
        // A spin in progress ignores new requests.
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            return;
        }

        int targetIndex = index;
        // -1 picks a random item; with no items nothing happens.
        if (index == -1) {
            if (getItemCount() == 0) {
                return;
            }
            targetIndex = random.nextInt(getItemCount());
        }

        int count = 8 * 360;
        // Item t's centre starts at -90 + (t + 0.5) * sweep degrees, so adding (n - t - 0.5) *
        // sweep plus eight full turns brings it back to the top. Example: four items, target 1:
        // 2880 + 2.5 * 90 = 3105 degrees, and a non-positive duration becomes 3105 / 360 * 300,
        // truncated to 2587 ms.
        float angle = count + (getItemCount() - targetIndex - 0.5f) * sweepAngle;
        if (duration <= 0) {
            duration = (long) (angle / 360f * 300);
        }
        // Always animates from 0, so each spin restarts from the unrotated position regardless of
        // the current rotation.
        rotateAnimator = ObjectAnimator.ofFloat(this, ROTATION, 0, angle);
        if (rotationListener != null) {
            rotateAnimator.addListener(rotationListener);
        }
        rotateAnimator.setDuration(duration);
        rotateAnimator.start();
    }

    public final int getItemCount() {
        return items.size();
    }

    public void setItems(final List<String> items) {
        // Null or empty lists are ignored and the current items stay.
        if (items == null || items.isEmpty()) {
            return;
        }

        // Rotation returns to 0 so the new layout starts with item 0 at the top.
        setRotation(0);
        this.items.clear();
        this.items.addAll(items);
        layoutItems();

        // the item size is only known after layoutItems
        int radius = itemWidth > 0 ? itemWidth : DisplayUtils.dpToPx(30);
        // Falls back to 30 dp when layout produced no width, such as before the view is sized.
        for (int i = 0; i < this.items.size(); i++) {
            final String item = this.items.get(i);
            Bitmap bitmap = bitmapCache.get(item);
            // Only uncached strings are requested; a corner radius of half the size rounds the
            // square crop into a circle.
            if (bitmap == null) {
                MultiTransformation roundCorners = new MultiTransformation<>(
                        new CenterCrop(),
                        new RoundedCorners(Math.max(radius / 2, 1))
                );
                Glide
                        .with(AppContextHolder.get())
                        .asBitmap()
                        .load(item)
                        .transform(roundCorners)
                        .into(new SimpleTarget<Bitmap>(radius, radius) {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> i) {
                                // Each finished load stores the bitmap and redraws, so images
                                // appear one by one as they arrive.
                                bitmapCache.put(item, resource);
                                LuckyWheelView.this.invalidate();
                            }
                        });
            }
        }

        invalidate();
    }

    @Override
    public void onDetachedFromWindow() {
        if (rotateAnimator != null) {
            // ObjectAnimator.cancel also reports the end to listeners, so the rotation listener
            // still runs when the view leaves the window.
            rotateAnimator.cancel();
        }

        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getItemCount() > 0) {
            float startAngle = -90f;
            for (int i = 0; i < getItemCount(); i++) {
                // Colours cycle through the nine entries; with ten items the tenth reuses the
                // first colour.
                sectorPaint.setColor(sectorColors[i % sectorColors.length]);
                canvas.drawArc(wheelBounds, startAngle, sweepAngle, true, sectorPaint);
                startAngle += sweepAngle;
            }

            sectorPaint.setColor(Color.WHITE);
            for (int i = 0; i < getItemCount(); i++) {
                final String item = items.get(i);
                // Items whose bitmap or frame is not ready are skipped, leaving only the sector.
                if (bitmapCache.get(item) == null || itemRects.get(i) == null) {
                    continue;
                }

                RectF itemRect = itemRects.get(i);
                float rx = (itemRect.right - itemRect.left) / 2;
                float ry = (itemRect.bottom - itemRect.top) / 2;
                // The white full-frame round rect forms a border of separatorWidth around the
                // bitmap drawn into the inner rectangle.
                canvas.drawRoundRect(itemRect, rx, ry, sectorPaint);
                itemRect = itemInnerRects.get(itemRect);
                canvas.drawBitmap(bitmapCache.get(item), null, itemRect, bitmapPaint);
            }
        } else {
            // With no items the whole view is a single yellow circle.
            sectorPaint.setColor(Color.parseColor("#FFE666"));
            canvas.drawRoundRect(wheelBounds, getMeasuredWidth() / 2, getMeasuredHeight() / 2, sectorPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minw = getSuggestedMinimumWidth();
        int w = getDefaultSize(minw, widthMeasureSpec);

        int minh = getSuggestedMinimumHeight();
        int h = getDefaultSize(minh, heightMeasureSpec);
        // Forces a square view whose side is the smaller measured dimension.
        w = Math.min(w, h);
        setMeasuredDimension(w, w);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        wheelBounds = new RectF(0, 0, w, h);
        // Integer division happens before the float conversion, so an odd size such as 301 gives a
        // radius of 150.
        radius = Math.min(w, h) / 2;
        layoutItems();
    }

    /**
     * The listener is added to each animator built by rotateTo, so a change takes effect on the
     * next spin.
     */
    public void setRotationStateListener(AnimatorListenerAdapter listener) {
        this.rotationListener = listener;
    }

    public static final int[] sectorColors = new int[]{
            Color.parseColor("#FFE666"),
            Color.parseColor("#5CE65C"),
            Color.parseColor("#66FFCC"),
            Color.parseColor("#65C9FC"),
            Color.parseColor("#7373FF"),
            Color.parseColor("#C462F5"),
            Color.parseColor("#FC65CA"),
            Color.parseColor("#E65C5C"),
            Color.parseColor("#FFA366")};
}
