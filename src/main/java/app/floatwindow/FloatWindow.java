/*
 * Builder collects the content view, size, position, drag setting and callback. show() then
 * removes any window already shown, adds the new view to the WindowManager and records it in the
 * two static fields. dismiss() reads those fields to take that window down, so at most one window
 * exists through this class at a time. A drag moves the window by rewriting its layout params from
 * the touch's raw screen coordinates.
 */
package app.floatwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * One window that floats over other apps (the minimized room): a content view at a given size and
 * position, draggable within the screen. Showing another one replaces it.
 */
public class FloatWindow {
    /**
     * The view currently added by show(), or null; dismiss() and the next show() both rely on it.
     */
    public static View shownView;
    public static FloatCallback shownCallback;

    public static Builder create(Context context) {
        return new Builder(context.getApplicationContext());
    }

    /**
     * Clears both fields before removing, so a dismiss triggered again from inside onDismiss finds
     * nothing to do.
     */
    public static void dismiss() {
        View view = shownView;
        FloatCallback callback = shownCallback;
        shownView = null;
        shownCallback = null;
        if (view != null && view.getParent() != null) {
            ((WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(view);
            if (callback != null) {
                callback.onDismiss();
            }
        }
    }

    public static class Builder {
        public final Context context;
        public View contentView;
        public int width;
        public int height;
        public int minHeight;
        public int x;
        public int y;
        public boolean draggable;
        public FloatCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public void setContentView(View contentView) {
            this.contentView = contentView;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setMinHeight(int minHeight) {
            this.minHeight = minHeight;
        }

        public void setX(int x) {
            this.x = x;
        }

        public void setY(int y) {
            this.y = y;
        }

        public void setDraggable(boolean draggable) {
            this.draggable = draggable;
        }

        public void setCallback(FloatCallback callback) {
            this.callback = callback;
        }

        @SuppressLint("ClickableViewAccessibility")
        public void show() {
            // Takes down any earlier window first, so replacing one also sends the old callback
            // its onDismiss.
            dismiss();
            final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // Android 8.0 (O) and later accept only TYPE_APPLICATION_OVERLAY for windows over
            // other apps; older releases use TYPE_PHONE.
            int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
            // For example height 0 with minHeight 120 gives a 120 px tall window;
            // FLAG_NOT_FOCUSABLE leaves key input to whatever is behind it.
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, Math.max(height, minHeight), type,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            // Top-left gravity makes x and y plain offsets from the screen's top-left corner,
            // which the drag math relies on.
            params.gravity = Gravity.START | Gravity.TOP;
            params.x = x;
            params.y = y;
            if (draggable) {
                contentView.setOnTouchListener(new View.OnTouchListener() {
                    public float downX;
                    public float downY;
                    public int startX;
                    public int startY;
                    public boolean moved;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            downX = event.getRawX();
                            downY = event.getRawY();
                            startX = params.x;
                            startY = params.y;
                            moved = false;
                        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                            int dx = (int) (event.getRawX() - downX);
                            int dy = (int) (event.getRawY() - downY);
                            // Movement of at most 10 px on both axes counts as a tap, and once
                            // past that the flag stays set until the next ACTION_DOWN: a 6 px move
                            // does nothing, then a 12 px move shifts the window 12 px from its
                            // start.
                            moved = moved || Math.abs(dx) > 10 || Math.abs(dy) > 10;
                            if (moved) {
                                // Offsets are added to the position at ACTION_DOWN, not the last
                                // one, so rounding doesn't build up across moves.
                                params.x = startX + dx;
                                params.y = startY + dy;
                                windowManager.updateViewLayout(v, params);
                            }
                        }
                        // A drag is not a click: the view's click listener runs only for a tap.
                        return moved;
                    }
                });
            }
            // Fields are set only after addView returns, so a failing add leaves no stale view for
            // dismiss.
            windowManager.addView(contentView, params);
            shownView = contentView;
            shownCallback = callback;
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }
}
