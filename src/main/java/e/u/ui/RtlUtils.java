/*
 * Reads right-to-left layout from the app's is_rtl boolean resource, and gives false for a null
 * context.
 */
package e.u.ui;

import android.content.Context;

import com.brivotec.chat.R;

public class RtlUtils {
    
    public static boolean isRtl(Context context) {
        return context != null && context.getResources().getBoolean(R.bool.is_rtl);
    }
}
