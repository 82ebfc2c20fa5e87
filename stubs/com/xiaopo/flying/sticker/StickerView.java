// Stand-in for the sticker library's StickerView (not served as a jar): draws its stickers over its
// children, and the current one's border and icons while a is set; a touch picks the topmost sticker under it,
// a drag moves it, a tap on an icon runs the icon's event, and each step is told to the listener (b).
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

    /** The listener's steps: a added, b dragged, c zoomed, d touched down, e deleted, f flipped,
     *  g double tapped, h clicked. */
    public interface b {
        void a(Sticker sticker);

        void b(Sticker sticker);

        void c(Sticker sticker);

        void d(Sticker sticker);

        void e(Sticker sticker);

        void f(Sticker sticker);

        void g(Sticker sticker);

        void h(Sticker sticker);
    }

    public static final long DOUBLE_TAP_MS = 300;

    /** Whether the current sticker's border and icons show. */
    public boolean a = true;
    public final List<Sticker> stickers = new ArrayList<>();
    public List<BitmapStickerIcon> icons = new ArrayList<>();
    public Sticker current;
    public b listener;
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

    /** setOnStickerOperationListener(listener) */
    public StickerView C(b listener) {
        this.listener = listener;
        return this;
    }

    public int getStickerCount() {
        return stickers.size();
    }

    /** addSticker(sticker): centred on the view, then sized by B, and made current. */
    public StickerView a(Sticker sticker) {
        sticker.getMatrix().postTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        B(sticker);
        stickers.add(sticker);
        current = sticker;
        if (listener != null) {
            listener.a(sticker);
        }
        invalidate();
        return this;
    }

    /** Sizes a newly added sticker; this view keeps its size. */
    public void B(Sticker sticker) {
    }

    /** remove(sticker) */
    public boolean y(Sticker sticker) {
        if (!stickers.remove(sticker)) {
            return false;
        }
        if (current == sticker) {
            current = null;
        }
        if (listener != null) {
            listener.e(sticker);
        }
        invalidate();
        return true;
    }

    /** removeAllStickers(): each sticker is removed as by y, so the listener hears of each. */
    public void z() {
        for (Sticker sticker : new ArrayList<>(stickers)) {
            y(sticker);
        }
    }

    /** createBitmap(): the view and its stickers, without border or icons. */
    public Bitmap m() {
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

    /** onTouchDown(event): an icon of the current sticker, else the topmost sticker under the touch. */
    public boolean w(MotionEvent event) {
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
            listener.d(current);
        }
        invalidate();
        return current != null;
    }

    /** onTouchUp(event): runs a touched icon's event, or ends a drag or a tap. */
    public void x(MotionEvent event) {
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
            listener.b(current);
        } else if (event.getEventTime() - lastTapTime < DOUBLE_TAP_MS) {
            listener.g(current);
        } else {
            lastTapTime = event.getEventTime();
            listener.h(current);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return w(event);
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
                x(event);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
