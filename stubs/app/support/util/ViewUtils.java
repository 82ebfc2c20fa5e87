// Stand-in for the emoji library's view helpers under another name, as the gif search calls them:
// hands on to e.g0.a.q_2.
package app.support.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import e.g0.a.q_2;

public final class ViewUtils {
    private ViewUtils() {
    }

    public static Rect getVisibleFrame(Activity activity) {
        return q_2.h(activity);
    }

    public static int getRootHeight(Activity activity) {
        return q_2.g(activity);
    }

    public static int dpToPx(Context context, float dp) {
        return q_2.c(context, dp);
    }

    public static void removeGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        q_2.f(view, listener);
    }
}
