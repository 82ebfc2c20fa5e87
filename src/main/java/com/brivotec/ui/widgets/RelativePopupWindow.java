/*
 * Extends PopupWindow to place its content relative to an anchor view, using numeric vertical and
 * horizontal position codes. showRelativeWithClipping measures the content, then shifts the x and
 * y offsets by the content and anchor sizes for the chosen codes. With clipping it shows as a
 * drop-down from the anchor. Without clipping it converts to window coordinates and shows at a
 * fixed location. The overridden dismiss, showAsDropDown and showAtLocation catch any exception
 * and print its stack trace instead of passing it on.
 */
package com.brivotec.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.core.widget.PopupWindowCompat;

public class RelativePopupWindow extends PopupWindow {
    public RelativePopupWindow() {
        super();
    }

    public RelativePopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativePopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RelativePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public RelativePopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    /**
     * WRAP_CONTENT maps to UNSPECIFIED so the content picks its own size; every other value maps
     * to EXACTLY.
     */
    public static int getMeasureMode(int mode) {
        switch (mode) {
            case ViewGroup.LayoutParams.WRAP_CONTENT:
                return View.MeasureSpec.UNSPECIFIED;
            default:
                return View.MeasureSpec.EXACTLY;
        }
    }

    public static int toMeasureSpec(int mode) {
        // Builds a spec from a popup dimension: for example, 200 becomes EXACTLY 200, and
        // WRAP_CONTENT becomes UNSPECIFIED.
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(mode), getMeasureMode(mode));
    }

    /**
     * Uses the position codes of showRelativeWithClipping with zero offsets and clipping on.
     */
    public void showAt(@NonNull View anchor, int vertPos, int horizPos) {
        this.showWithOffset(anchor, vertPos, horizPos, 0, 0);
    }

    public void showWithOffset(@NonNull View anchor, int vertPos, int horizPos, int xOff, int yOff) {
        this.showRelativeWithClipping(anchor, vertPos, horizPos, xOff, yOff, true);
    }

    @Override
    public void dismiss() {
        // Any exception from the framework call is printed and swallowed, so callers never see it.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        try {
            super.showAsDropDown(anchor, xoff, yoff, gravity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAtLocation(View anchor, int gravity, int xOff, int yOff) {
        try {
            super.showAtLocation(anchor, gravity, xOff, yOff);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showRelativeWithClipping(@NonNull View anchor, int vertPos, int horizPos, int xOff, int yOff, boolean clipping) {
        // The flag also selects the positioning path further down.
        this.setClippingEnabled(clipping);
        View view = getContentView();
        // The content must be measured before the offsets can use its size; getWidth and getHeight
        // return the popup's configured dimensions.
        view.measure(toMeasureSpec(getWidth()), toMeasureSpec(getHeight()));

        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();

        // showAtLocation takes window coordinates rather than anchor-relative offsets. Adding the
        // anchor's window position plus its height makes both paths start from the anchor's
        // bottom-left corner.
        if (!clipping) {
            int[] position = new int[2];
            anchor.getLocationInWindow(position);
            xOff += position[0];
            yOff += position[1] + anchor.getHeight();
        }

        // Offsets are relative to the anchor's bottom edge; 2 keeps the popup below the anchor.
        switch (vertPos) {
            case 0: { // centered on the anchor
                // For example, with an anchor 40 px high and a popup 100 px high, yOff drops by 20
                // + 50 = 70, so the popup's middle lines up with the anchor's middle.
                yOff -= anchor.getHeight() / 2 + height / 2;
                break;
            }
            case 1: { // above the anchor
                yOff -= height + anchor.getHeight();
                break;
            }
            case 4: { // bottom edges aligned
                yOff -= height;
                break;
            }
            case 3: { // top edges aligned
                yOff -= anchor.getHeight();
                break;
            }
        }

        // Offsets are relative to the anchor's left edge; 3 keeps the left edges aligned.
        switch (horizPos) {
            case 1: { // left of the anchor
                xOff -= width;
                break;
            }
            case 2: { // right of the anchor
                xOff += anchor.getWidth();
                break;
            }
            case 0: { // centered on the anchor
                xOff += anchor.getWidth() / 2 - width / 2;
                break;
            }
            case 4: { // right edges aligned
                // For example, with a popup 100 px wide and an anchor 60 px wide, xOff drops by
                // 40, so the right edges meet.
                xOff -= width - anchor.getWidth();
                break;
            }
        }

        if (clipping) {
            PopupWindowCompat.showAsDropDown(this, anchor, xOff, yOff, Gravity.NO_GRAVITY);
        } else {
            // This goes through the overridden showAtLocation, so its exceptions are swallowed
            // too.
            this.showAtLocation(anchor, Gravity.NO_GRAVITY, xOff, yOff);
        }
    }

    public void showRelative(@NonNull View anchor, int vertPos, int horizPos, boolean clipping) {
        this.showRelativeWithClipping(anchor, vertPos, horizPos, 0, 0, clipping);
    }

    /**
     * Shares its name with the six-argument method but passes zero offsets through showRelative.
     */
    public void showRelativeWithClipping(@NonNull View anchor, int vertPos, int horizPos, boolean clipping) {
        showRelative(anchor, vertPos, horizPos, clipping);
    }
}
