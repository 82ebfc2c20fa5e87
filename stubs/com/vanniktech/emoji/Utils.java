// Stand-in for the emoji library's view helpers, as the emoji and gif popups and the gif search call them.
package com.vanniktech.emoji;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

public final class Utils {
    private Utils() {
    }

    /** The activity that the context is, or wraps. */
    public static Activity asActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        throw new IllegalArgumentException("The context is no activity");
    }

    public static <T> T checkNotNull(T object, String message) {
        if (object == null) {
            throw new IllegalArgumentException(message);
        }
        return object;
    }

    /** dp in pixels. */
    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /** Moves a shown popup to the point when the window put it elsewhere. */
    public static void fixPopupLocation(PopupWindow popup, Point point) {
        int[] location = new int[2];
        popup.getContentView().getLocationOnScreen(location);
        if (location[0] != point.x || location[1] != point.y) {
            popup.update(point.x, point.y, -1, -1);
        }
    }

    public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    /** The height of the activity's window, the edge below which the soft keyboard opens. */
    public static int getProperHeight(Activity activity) {
        return activity.getWindow().getDecorView().getRootView().getHeight();
    }

    /** The part of the activity's window that the soft keyboard leaves visible. */
    public static Rect windowVisibleDisplayFrame(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect;
    }
}
