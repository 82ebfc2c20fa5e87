/*
 * Builds custom tab views from layout_custom_tab, with an optional icon beside a centred title,
 * and restyles the title for selected and unselected states. applyTabStyle sets a bold or normal
 * typeface and the given colour. It then either sets the size at once or animates to it over 100
 * ms.
 */
package app.ui.tab2;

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

import com.brivotec.wish.R;

import app.core.ui.DisplayUtils;

public final class TabViews {
    public static View createTab(Context context, String title) {
        return createTabWithIcon(context, title, 0);
    }

    public static View createTabWithIcon(Context context, String title, int res) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With no parent, the layout's root layout params are dropped, so full width and 40 dp
        // height are set explicitly.
        View custom = inflater.inflate(R.layout.layout_custom_tab,null);
        custom.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.dpToPx(40.0F)
        ));
        ImageView iconView = custom.findViewById(R.id.iv_tab_icon);
        // A res of 0 means no icon, which is what createTab passes, and the icon view is then
        // removed from layout.
        if (res != 0) {
            iconView.setImageResource(res);
        } else {
            iconView.setVisibility(View.GONE);
        }
        setTabText(custom,title);
        return custom;
    }
    public static void setTabText(View view, String message) {
        TextView tv_tab_name = view.findViewById(R.id.tv_tab_name);
        tv_tab_name.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        tv_tab_name.setText(message);
    }

    public static void setTabSelected(View view, boolean selected, int selectedSize, @ColorRes int selectColor) {
        applyTabStyle(view, selected, selectedSize, selectColor, false);
    }

    public static void applyTabStyle(View view, boolean selected, int selectedSize, @ColorRes int selectColor, boolean useAnim) {
        if (view == null) {
            return;
        }

        TextView tab_name = view.findViewById(R.id.tv_tab_name);

        tab_name.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        tab_name.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        tab_name.setTextColor(view.getResources().getColor(selectColor));
        if (useAnim) {
            // getTextSize returns pixels, so the target goes through spToPx and each frame is
            // applied as pixels. If spToPx turns 14 into 42, the size moves linearly from the
            // current value to 42 px.
            float textSize = tab_name.getTextSize();
            final ValueAnimator animator = ValueAnimator.ofFloat(textSize, DisplayUtils.spToPx(view.getContext(), selectedSize));
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(100);
            animator.addUpdateListener(animation -> tab_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) animation.getAnimatedValue()));
            animator.start();
        } else {
            // The single-argument setTextSize takes scaled pixels, so selectedSize is used as sp
            // here without conversion.
            tab_name.setTextSize(selectedSize);
        }
    }

}
