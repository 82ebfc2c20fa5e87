/*
 * Shows a tip view inflated once into the anchor's parent, through one shared instance. The first
 * show attaches the view and posts a task that runs after layout, once the view has a width, to
 * center and reveal it; later calls just make it visible. hide sets it GONE, and reset also drops
 * the reference, so the next show inflates a new view.
 */
package app.feed.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.share.max.R;

import app.core.ui.DisplayUtils;

public class DoubleClickTip {
    public View tipView;

    public static DoubleClickTip instance;
    public boolean enabled = true;

    public static DoubleClickTip getInstance() {
        if (instance == null) {
            instance = new DoubleClickTip();
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void show(View anchor) {
        if (!enabled) {
            return;
        }
        Context context = anchor.getContext();
        ViewGroup parent = (ViewGroup) anchor.getParent();

        if (tipView == null) {
            tipView = LayoutInflater.from(context)
                    .inflate(R.layout.layout_double_click_top, parent, false);
            parent.addView(tipView);

            tipView.post(() -> {
                centerHorizontally(tipView, parent, anchor);
                showIfLaidOut(tipView);
            });
        }

        // Right after inflation the width is still 0, so this does nothing and the posted task
        // reveals the view instead.
        showIfLaidOut(tipView);
    }

    // 水平居中
    public final void centerHorizontally(View child, ViewGroup parent, View anchor) {
        // Needs RelativeLayout params, and the margin comes from the screen width only; e.g. a
        // 1080 screen and a 400 wide tip give 540 - 200 = 340.
        RelativeLayout.LayoutParams lp =
                (RelativeLayout.LayoutParams) child.getLayoutParams();

        int childHalf = child.getWidth() / 2;
        int centerX = DisplayUtils.getScreenWidth() / 2;
        int margin = centerX - childHalf;
        lp.setMarginStart(margin);
        child.setLayoutParams(lp);
    }

    public final void showIfLaidOut(View view) {
        if (view != null && view.getWidth() != 0) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (tipView != null) {
            tipView.setVisibility(View.GONE);
        }
    }

    public void reset() {
        hide();
        tipView = null;
    }
}
