// Stand-in for the sticker library's StickerView (not served as a jar): draws its stickers over its
// children, and the current one's border and icons while a is set; a touch picks the topmost sticker under it,
// a drag moves it, a tap on an icon runs the icon's event, and each step is told to the listener.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {

    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);

        void onStickerClicked(Sticker sticker);
    }

    public static final long DOUBLE_TAP_MS = 300;

    /** Whether the current sticker's border and icons show. */
    public boolean a = true;
    public final List<Sticker> stickers = new ArrayList<>();
    public List<BitmapStickerIcon> icons = new ArrayList<>();
    public Sticker current;
    public OnStickerOperationListener listener;
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float downX;
    public float downY;
    public float lastX;
    public float lastY;
    public boolean moved;
    public long lastTapTime;
    public BitmapStickerIcon touchedIcon;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2f);
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons = new ArrayList<>(icons);
        invalidate();
    }

    public StickerView setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
        return this;
    }

    public int getStickerCount() {
        return stickers.size();
    }

    /** Centred on the view, then sized by B, and made current. */
    public StickerView addSticker(Sticker sticker) {
        sticker.getMatrix().postTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        B(sticker);
        stickers.add(sticker);
        current = sticker;
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
        invalidate();
        return this;
    }

    /** Sizes a newly added sticker; this view keeps its size. */
    public void B(Sticker sticker) {
    }

    public boolean remove(Sticker sticker) {
        if (!stickers.remove(sticker)) {
            return false;
        }
        if (current == sticker) {
            current = null;
        }
        if (listener != null) {
            listener.onStickerDeleted(sticker);
        }
        invalidate();
        return true;
    }

    /** Each sticker is removed as by remove, so the listener hears of each. */
    public void removeAllStickers() {
        for (Sticker sticker : new ArrayList<>(stickers)) {
            remove(sticker);
        }
    }

    /** The view and its stickers, without border or icons. */
    public Bitmap createBitmap() {
        boolean showing = a;
        a = false;
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        a = showing;
        return bitmap;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (a && current != null) {
            float[] c = current.corners();
            for (int i = 0; i < 4; i++) {
                int next = (i + 1) % 4;
                canvas.drawLine(c[i * 2], c[i * 2 + 1], c[next * 2], c[next * 2 + 1], borderPaint);
            }
            for (BitmapStickerIcon icon : icons) {
                icon.drawAt(canvas, current);
            }
        }
    }

    /** An icon of the current sticker, else the topmost sticker under the touch. */
    public boolean onTouchDown(MotionEvent event) {
        downX = lastX = event.getX();
        downY = lastY = event.getY();
        moved = false;
        touchedIcon = null;
        if (a && current != null) {
            for (BitmapStickerIcon icon : icons) {
                if (icon.hit(downX, downY)) {
                    touchedIcon = icon;
                    return true;
                }
            }
        }
        current = null;
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(downX, downY)) {
                current = stickers.get(i);
                break;
            }
        }
        if (current != null && listener != null) {
            listener.onStickerTouchedDown(current);
        }
        invalidate();
        return current != null;
    }

    /** Runs a touched icon's event, or ends a drag or a tap. */
    public void onTouchUp(MotionEvent event) {
        if (touchedIcon != null) {
            if (touchedIcon.event != null) {
                touchedIcon.event.onTap(this);
            }
            touchedIcon = null;
            return;
        }
        if (current == null || listener == null) {
            return;
        }
        if (moved) {
            listener.onStickerDragFinished(current);
        } else if (event.getEventTime() - lastTapTime < DOUBLE_TAP_MS) {
            listener.onStickerDoubleTapped(current);
        } else {
            lastTapTime = event.getEventTime();
            listener.onStickerClicked(current);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onTouchDown(event);
            case MotionEvent.ACTION_MOVE:
                if (current != null && touchedIcon == null) {
                    current.getMatrix().postTranslate(event.getX() - lastX, event.getY() - lastY);
                    moved = moved || Math.hypot(event.getX() - downX, event.getY() - downY) > 8;
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
