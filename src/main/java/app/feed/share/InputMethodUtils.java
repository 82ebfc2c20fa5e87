/*
 * Detaches one Context's Views from the system InputMethodManager by reflection, nulling its
 * mCurRootView, mServedView and mNextServedView fields when they hold a View created with that
 * Context.
 */
package app.feed.share;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * 输入法相关工具类
 */
public class InputMethodUtils {

    /**
     * 清除InputMethodManager中持有的属于该Context的View引用
     */
    public static void clearInputMethodReferences(Context context) {
        if (context == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        String[] targetField = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        for (String fieldName : targetField) {
            try {
                Field field = imm.getClass().getDeclaredField(fieldName);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                Object obj_get = field.get(imm);
                if (obj_get != null && obj_get instanceof View) {
                    View obj_view = (View) obj_get;
                    // Only a View whose getContext() is that same instance is cleared; Views of
                    // other Contexts stay.
                    if (obj_view.getContext() == context) {
                        field.set(imm, null);
                    } else {
                        continue;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any reflection failure, such as a missing field on this platform version, ends
                // the loop, so the remaining fields are not tried.
                break;
            }
        }
    }
}
