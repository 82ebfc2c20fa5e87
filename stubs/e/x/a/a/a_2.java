// Stand-in for the circular floating action menu under its shrunk name (not served as a jar): opening lays the
// sub action views out on an arc of the given radius and angles around the action view, in the activity's
// content frame; closing removes them. The state listener hears each change; no animation is played.
package e.x.a.a;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class a_2 {

    public final Activity activity;
    public final View actionView;
    public final int radius;
    public final int startAngle;
    public final int endAngle;
    public final List<View> subActionViews;
    public f_2 stateListener;
    public boolean open;

    public a_2(Activity activity, View actionView, int radius, int startAngle, int endAngle, List<View> subActionViews) {
        this.activity = activity;
        this.actionView = actionView;
        this.radius = radius;
        this.startAngle = startAngle;
        this.endAngle = endAngle;
        this.subActionViews = subActionViews;
    }

    /** isOpen() */
    public boolean r() {
        return open;
    }

    /** Sets the action view's click listener. */
    public void v(View.OnClickListener listener) {
        actionView.setOnClickListener(listener);
    }

    /** setStateChangeListener(listener) */
    public void w(f_2 listener) {
        stateListener = listener;
    }

    /** toggle(animated) */
    public void x(boolean animated) {
        if (open) {
            for (View view : subActionViews) {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            }
            open = false;
            if (stateListener != null) {
                stateListener.b(this);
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
            stateListener.a(this);
        }
    }

    /** The menu's state listener: a on opening, b on closing. */
    public interface f_2 {

        void a(a_2 menu);

        void b(a_2 menu);
    }

    /** The menu's builder. */
    public static class c_2 {

        public final Activity activity;
        public final List<View> subActionViews = new ArrayList<>();
        public View actionView;
        public int radius;
        public int startAngle = 180;
        public int endAngle = 270;

        public c_2(Activity activity) {
            this.activity = activity;
        }

        /** setRadius(radius) */
        public c_2 f(int radius) {
            this.radius = radius;
            return this;
        }

        /** attachTo(actionView) */
        public c_2 c(View actionView) {
            this.actionView = actionView;
            return this;
        }

        /** setStartAngle(angle) */
        public c_2 g(int angle) {
            startAngle = angle;
            return this;
        }

        /** setEndAngle(angle) */
        public c_2 e(int angle) {
            endAngle = angle;
            return this;
        }

        /** addSubActionView(view) */
        public c_2 a(View view) {
            subActionViews.add(view);
            return this;
        }

        /** build() */
        public a_2 d() {
            return new a_2(activity, actionView, radius, startAngle, endAngle, subActionViews);
        }
    }
}
