/*
 * Static helpers that inflate custom tab views from layout_chat_custom_tab and style their
 * tv_tab_name label. createTab and createTabWithIcon build a tab, and the setTab methods restyle
 * an existing one. The styling methods return without doing anything when the tab is null.
 * setTabStyle is setTabStyleAnimated with animation turned off.
 */
package app.tab.appbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import com.brivotec.chat.R;

import app.core.ui.DisplayUtils;

public final class TabViews {
    public static View createTab(Context context, String name) {
        return createTabWithIcon(context, name, 0);
    }

    public static View createTabWithIcon(Context context, String name, int icon) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_chat_custom_tab, null);
        // Inflating with a null parent leaves the view without layout params, so full width and a
        // fixed height of 40 dp are set here.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(40)));
        ImageView iconView = view.findViewById(R.id.iv_tab_icon);
        // An icon value of 0 means no icon; the icon view is set to GONE so the label takes up its
        // space.
        if (icon != 0) {
            iconView.setImageResource(icon);
        } else {
            iconView.setVisibility(View.GONE);
        }
        setTabText(view, name);
        return view;
    }

    public static void setTabText(View tab, String name) {
        TextView textView = tab.findViewById(R.id.tv_tab_name);
        textView.setGravity(Gravity.CENTER);
        textView.setText(name);
    }

    public static void setTabBold(View tab, boolean bold) {
        if (tab == null) {
            return;
        }
        TextView textView = tab.findViewById(R.id.tv_tab_name);
        textView.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    public static void setTabBoldAndSize(View tab, boolean bold, int size) {
        if (tab == null) {
            return;
        }
        TextView textView = tab.findViewById(R.id.tv_tab_name);
        textView.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        // The int overload of setTextSize treats the size as sp.
        textView.setTextSize(size);
    }

    public static void setTabStyle(View tab, boolean bold, int sizeSp, @ColorRes int colorId) {
        setTabStyleAnimated(tab, bold, sizeSp, colorId, false);
    }

    public static void setTabStyleAnimated(View tab, boolean bold, int sizeSp, @ColorRes int colorId, boolean anim) {
        if (tab == null) {
            return;
        }
        TextView textView = tab.findViewById(R.id.tv_tab_name);
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        // colorId is a color resource id, looked up in the tab's resources.
        int color = tab.getResources().getColor(colorId);
        textView.setTextColor(color);
        if (anim) {
            // Animates linearly over 100 ms from the current size in pixels to the target sp
            // converted to pixels, setting each frame in px so the units match. For example, at a
            // scale of 2, going from 14 sp to 18 sp runs from 28 px to 36 px. Without animation,
            // the same size is set directly in sp.
            ValueAnimator anima = ValueAnimator.ofFloat(textView.getTextSize(), DisplayUtils.sp2px(tab.getContext(), sizeSp));
            anima.setInterpolator(new LinearInterpolator());
            anima.setDuration(100);
            anima.addUpdateListener(animation -> textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float) animation.getAnimatedValue()));
            anima.start();
        } else {
            textView.setTextSize(sizeSp);
        }
    }
}
