package androidx.appcompat.app;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.booking.rtlviewpager.RtlViewPager;
import com.brivotec.ui.widgets.viewpager.HackyViewPager;
import com.share.max.widgets.HackyRTLViewPager;

/**
 * Swaps specific pager tags for RTL-aware subclasses during inflation.
 */
public class RTLInflaterDelegateImpl extends UIAppCompatDelegate {

    public RTLInflaterDelegateImpl(@NonNull Context context,
                                   @NonNull Window window,
                                   @NonNull AppCompatCallback callback) {
        super(context, window, callback);
    }

    @Override
    public View createView(View parent, String name,
                                     @NonNull Context context,
                                     @NonNull AttributeSet attrs) {
        // Matches the full class name, ignoring case, and not subclasses. Any other tag goes to
        // the default createView.
        if (ViewPager.class.getName().equalsIgnoreCase(name)) {
            Log.e("", "### RTLInflaterDelegateImpl onCreateView " + name);
            return new RtlViewPager(context, attrs);
        } else if (HackyViewPager.class.getName().equalsIgnoreCase(name)) {
            Log.e("", "### RTLInflaterDelegateImpl onCreateView " + name);
            // HackyViewPager tags become HackyRTLViewPager, not RtlViewPager.
            return new HackyRTLViewPager(context, attrs);
        }
        return super.createView(parent, name, context, attrs);
    }

}
