/*
 * Stand-in for androidx.coordinatorlayout.widget.CoordinatorLayout (AndroidX, served only as an AAR): a frame
 * whose children may carry a Behavior (app:layout_behavior). A child with the app bar's scrolling behaviour is
 * placed below the AppBarLayout.
 */
package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Unlike the library's ViewGroup-based layout, this extends FrameLayout and finds the app bar by
 * class name rather than through each Behavior's dependencies.
 */
public class CoordinatorLayout extends FrameLayout {
    public CoordinatorLayout(Context context) {
        this(context, null);
    }

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    View appBar() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getClass().getName().endsWith("AppBarLayout")) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View bar = appBar();
        if (bar == null) {
            return;
        }
        // A scrolling child takes the height below the bar, the part of the bar that scrolls away included.
        int below = getMeasuredHeight() - bar.getMeasuredHeight() - (int) bar.getTranslationY();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (lp.scrollsUnderBar() && lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                child.measure(getChildMeasureSpec(widthMeasureSpec, lp.leftMargin + lp.rightMargin, lp.width),
                        MeasureSpec.makeMeasureSpec(Math.max(0, below - lp.topMargin - lp.bottomMargin), MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View bar = appBar();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (bar != null && lp.scrollsUnderBar()) {
                int t = bar.getBottom() + (int) bar.getTranslationY() + lp.topMargin;
                child.layout(child.getLeft(), t, child.getRight(), t + child.getMeasuredHeight());
            }
            if (lp.behavior != null) {
                // Runs after the frame has already placed the child, and its result is ignored; in
                // the library a false result makes the parent place the child itself.
                lp.behavior.onLayoutChild(this, child, getLayoutDirection());
            }
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /** What a child does inside the layout; subclasses such as BottomSheetBehavior place it. */
    public abstract static class Behavior<V extends View> {
        public Behavior() {
        }

        public Behavior(Context context, AttributeSet attrs) {
        }

        /**
         * The only callback kept; the library's Behavior also has measure, dependency and
         * nested-scroll callbacks.
         */
        public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
            return false;
        }
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        Behavior behavior;
        String behaviorName;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            int attr = c.getResources().getIdentifier("layout_behavior", "attr", c.getPackageName());
            if (attrs != null && attr != 0) {
                TypedArray a = c.obtainStyledAttributes(attrs, new int[]{attr});
                behaviorName = a.getString(0);
                a.recycle();
            }
            // No Behavior object is made for ScrollingViewBehavior, so getBehavior gives null for
            // it, and a name with no dot at all gets no package prefix, unlike the library.
            if (behaviorName != null && !scrollsUnderBar()) {
                String name = behaviorName.startsWith(".") ? c.getPackageName() + behaviorName : behaviorName;
                try {
                    behavior = (Behavior) Class.forName(name, true, c.getClassLoader())
                            .getConstructor(Context.class, AttributeSet.class).newInstance(c, attrs);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("Could not inflate Behavior subclass " + name, e);
                }
            }
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }

        public LayoutParams(MarginLayoutParams p) {
            super(p);
        }

        boolean scrollsUnderBar() {
            return behaviorName != null && behaviorName.contains("ScrollingViewBehavior");
        }

        public Behavior getBehavior() {
            return behavior;
        }

        public void setBehavior(Behavior behavior) {
            this.behavior = behavior;
        }
    }
}
