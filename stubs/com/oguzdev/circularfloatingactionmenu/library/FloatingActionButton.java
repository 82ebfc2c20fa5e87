// Stand-in for the circular floating action menu's button: a FrameLayout with a background, added to the
// activity's content view by its builder; b(container, params)
// moves it into another container.
package com.oguzdev.circularfloatingactionmenu.library;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FloatingActionButton extends FrameLayout {
    public FloatingActionButton(Activity activity, ViewGroup.LayoutParams layoutParams, int backgroundResource) {
        super(activity);
        setClickable(true);
        if (backgroundResource != 0) {
            setBackgroundResource(backgroundResource);
        }
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this, layoutParams);
    }

    public void b(ViewGroup container, ViewGroup.LayoutParams layoutParams) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        container.addView(this, layoutParams);
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup.LayoutParams layoutParams;
        private int backgroundResource;

        public Builder(Activity activity) {
            this.activity = activity;
            layoutParams = new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.END);
        }

        public Builder setLayoutParams(ViewGroup.LayoutParams params) {
            layoutParams = params;
            return this;
        }

        public Builder setBackgroundDrawable(int drawableResource) {
            backgroundResource = drawableResource;
            return this;
        }

        public FloatingActionButton build() {
            return new FloatingActionButton(activity, layoutParams, backgroundResource);
        }
    }
}
