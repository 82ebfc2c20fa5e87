// Stand-in for the emoji library's view helpers (shrunk name), as the gif popup calls them.
package e.g0.a;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

public final class q_2 {
    private q_2() {
    }

    /** The activity that the context is, or wraps. */
    public static Activity a(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        throw new IllegalArgumentException("The context is no activity");
    }

    public static <T> T b(T object, String message) {
        if (object == null) {
            throw new IllegalArgumentException(message);
        }
        return object;
    }

    /** dp in pixels. */
    public static int c(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /** Moves a shown popup to the point when the window put it elsewhere. */
    public static void d(PopupWindow popup, Point point) {
        int[] location = new int[2];
        popup.getContentView().getLocationOnScreen(location);
        if (location[0] != point.x || location[1] != point.y) {
            popup.update(point.x, point.y, -1, -1);
        }
    }

    public static void f(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    /** The height of the activity's window, the edge below which the soft keyboard opens. */
    public static int g(Activity activity) {
        return activity.getWindow().getDecorView().getRootView().getHeight();
    }

    /** The part of the activity's window that the soft keyboard leaves visible. */
    public static Rect h(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect;
    }
}
