// Stand-in for the circular floating action menu's menu (not served as a jar): opening lays the
// sub action views out on an arc of the given radius and angles around the action view, in the activity's
// content frame; closing removes them. The state listener hears each change; no animation is played.
package com.oguzdev.circularfloatingactionmenu.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class FloatingActionMenu {

    public final Activity activity;
    public final View actionView;
    public final int radius;
    public final int startAngle;
    public final int endAngle;
    public final List<View> subActionViews;
    public MenuStateChangeListener stateListener;
    public boolean open;

    public FloatingActionMenu(Activity activity, View actionView, int radius, int startAngle, int endAngle, List<View> subActionViews) {
        this.activity = activity;
        this.actionView = actionView;
        this.radius = radius;
        this.startAngle = startAngle;
        this.endAngle = endAngle;
        this.subActionViews = subActionViews;
    }

    public boolean isOpen() {
        return open;
    }

    /** Sets the action view's click listener. */
    public void v(View.OnClickListener listener) {
        actionView.setOnClickListener(listener);
    }

    public void setStateChangeListener(MenuStateChangeListener listener) {
        stateListener = listener;
    }

    /**
     * The animated flag is ignored. The library moves the sub action views out from the action
     * view and back with an animation, while this stub adds and removes them at once.
     */
    public void toggle(boolean animated) {
        if (open) {
            for (View view : subActionViews) {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            }
            open = false;
            if (stateListener != null) {
                stateListener.onMenuClosed(this);
            }
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        int[] actionLocation = new int[2];
        int[] contentLocation = new int[2];
        actionView.getLocationInWindow(actionLocation);
        content.getLocationInWindow(contentLocation);
        float centerX = actionLocation[0] - contentLocation[0] + actionView.getWidth() / 2f;
        float centerY = actionLocation[1] - contentLocation[1] + actionView.getHeight() / 2f;
        int count = subActionViews.size();
        // A full circle spreads the views over count steps, an arc over count - 1 so both ends are used.
        int steps = Math.abs(endAngle - startAngle) >= 360 || count == 1 ? count : count - 1;
        for (int i = 0; i < count; i++) {
            View view = subActionViews.get(i);
            double angle = Math.toRadians(startAngle + (endAngle - startAngle) * (double) i / steps);
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = (int) (centerX + radius * Math.cos(angle) - view.getMeasuredWidth() / 2f);
            params.topMargin = (int) (centerY + radius * Math.sin(angle) - view.getMeasuredHeight() / 2f);
            content.addView(view, params);
        }
        open = true;
        if (stateListener != null) {
            stateListener.onMenuOpened(this);
        }
    }

    /** The menu's state listener. */
    public interface MenuStateChangeListener {

        void onMenuOpened(FloatingActionMenu menu);

        void onMenuClosed(FloatingActionMenu menu);
    }

    /** The menu's builder. */
    public static class Builder {

        public final Activity activity;
        public final List<View> subActionViews = new ArrayList<>();
        public View actionView;
        public int radius;
        public int startAngle = 180;
        public int endAngle = 270;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder attachTo(View actionView) {
            this.actionView = actionView;
            return this;
        }

        public Builder setStartAngle(int angle) {
            startAngle = angle;
            return this;
        }

        public Builder setEndAngle(int angle) {
            endAngle = angle;
            return this;
        }

        public Builder addSubActionView(View view) {
            subActionViews.add(view);
            return this;
        }

        public FloatingActionMenu build() {
            return new FloatingActionMenu(activity, actionView, radius, startAngle, endAngle, subActionViews);
        }
    }
}
