/*
 * Builds and shows toasts with custom layouts whose views come from obtainView, which takes a view
 * for the given type from the toastViews cache or else inflates that type's layout. The showShort
 * and showLong overloads return early on a null context, resolve string resources and route
 * through showToast, which shows a centred type 1 view. makeToast builds a type 2 toast without
 * showing it. showPersistentToast keeps one such toast in the static toast field and reuses it on
 * later calls, changing only its text.
 */
package e.u.ui;

import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.brivotec.common.R;

public final class ToastUtils {
    /**
     * Cached toast views keyed by type; obtainView removes an entry as it hands it out, so the
     * same cached view is not given to a second toast.
     */
    public static final SparseArray<View> toastViews = new SparseArray<>();
    /**
     * The single toast reused by showPersistentToast; null until its first call.
     */
    public static Toast toast;
    
    public static Toast makeToast(@NonNull Context context, String content, int gravity, int xOffset, int yOffset) {
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(gravity, xOffset, yOffset);
        // Type 2 selects the news-fetched layout; like the other layout, it is read for a TextView
        // with id toast_tv.
        View v = obtainView(context, 2);
        TextView textView = v.findViewById(R.id.toast_tv);
        textView.setText(content);
        toast.setView(v);
        return toast;
    }
    
    public static View obtainView(Context context, int type) {
        View v = toastViews.get(type);
        if (v == null) {
            int layoutResId = R.layout.toast_custom_layout;
            // Type 2 maps to the news-fetched layout; every other type, including 1, keeps the
            // custom layout.
            switch (type) {
                case 2:
                    layoutResId = R.layout.toast_news_fetched_layout;
                    break;
            }
            v = LayoutInflater.from(context).inflate(layoutResId, null);
        } else {
            toastViews.remove(type);
        }
        return v;
    }
    
    public static void showLong(@NonNull Context context, @StringRes int res) {
        if (context == null) {
            return;
        }
        // The resource id is resolved here, and the long duration is passed straight to showToast.
        showToast(context, context.getResources().getString(res), Toast.LENGTH_LONG);
    }
    
    public static void showLong(@NonNull Context context, String res) {
        if (context == null) {
            return;
        }
        showToast(context, res, Toast.LENGTH_LONG);
    }
    
    public static void showShort(@NonNull Context context, @StringRes int res) {
        if (context == null) {
            return;
        }
        // Resolves the resource id, then goes through the String overload, which repeats the null
        // check.
        showShort(context, context.getResources().getString(res));
    }
    
    public static void showShort(@NonNull Context context, String res) {
        if (context == null) {
            return;
        }
        showToast(context, res, Toast.LENGTH_SHORT);
    }
    
    public static void showToast(@NonNull Context context, String res, int length) {
        Toast toast = new Toast(context);
        toast.setDuration(length);
        // Every toast from this path is centred with no offset and uses the type 1 layout.
        toast.setGravity(Gravity.CENTER, 0, 0);
        View v = obtainView(context, 1);
        TextView textView = v.findViewById(R.id.toast_tv);
        textView.setText(res);
        toast.setView(v);
        toast.show();
    }
    
    public static void showPersistentToast(@NonNull Context context, String content) {
        if (toast == null) {
            toast = makeToast(context, content, Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
        } else {
            // Reuses the existing toast: only its text changes, and the context, gravity and
            // duration from the first call stay.
            TextView contentTv = (TextView) toast.getView();
            contentTv.setText(content);
        }
        // Shown again on each call, whether the toast was just built or reused.
        toast.show();
    }
}
