// Stand-in for androidx.constraintlayout's ConstraintLayout: places each child by its constraints to the parent,
// to its siblings, to guidelines and barriers (margins, bias, 0dp filling the space between both anchors);
// wrap_content takes the extent of the children. Chains and dimension ratios are not solved: a chain's views
// are placed each by its own constraints.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.share.max.R;

public class ConstraintLayout extends ViewGroup {
    private static final int UNRESOLVED = 0;
    private static final int RESOLVING = 1;
    private static final int RESOLVED = 2;

    private int mWidthSpec;
    private int mHeightSpec;
    private int mWidth;
    private int mHeight;
    private boolean mWrapWidth;
    private boolean mWrapHeight;

    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mWidthSpec = widthMeasureSpec;
        mHeightSpec = heightMeasureSpec;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Group) {
                ((Group) getChildAt(i)).applyVisibility(this);
            }
        }
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        mWrapWidth = widthMode != MeasureSpec.EXACTLY;
        mWrapHeight = heightMode != MeasureSpec.EXACTLY;
        if (mWrapWidth || mWrapHeight) {
            solve();
            int right = 0;
            int bottom = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                if (child.getVisibility() != GONE && !(child instanceof Guideline)) {
                    right = Math.max(right, lp.left + lp.width() + lp.rightMargin);
                    bottom = Math.max(bottom, lp.top + lp.height() + lp.bottomMargin);
                }
            }
            if (mWrapWidth) {
                int wanted = right + getPaddingRight();
                mWidth = widthMode == MeasureSpec.AT_MOST ? Math.min(wanted, mWidth) : wanted;
                // Only the suggested minimum bounds the wrapped size here; android:maxWidth and
                // android:maxHeight, which the real ConstraintLayout honours, are not read.
                mWidth = Math.max(mWidth, getSuggestedMinimumWidth());
            }
            if (mWrapHeight) {
                int wanted = bottom + getPaddingBottom();
                mHeight = heightMode == MeasureSpec.AT_MOST ? Math.min(wanted, mHeight) : wanted;
                mHeight = Math.max(mHeight, getSuggestedMinimumHeight());
            }
            mWrapWidth = false;
            mWrapHeight = false;
        }
        solve();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                child.measure(MeasureSpec.makeMeasureSpec(lp.width(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(lp.height(), MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                child.layout(lp.left, lp.top, lp.right, lp.bottom);
            }
        }
    }

    private void solve() {
        for (int i = 0; i < getChildCount(); i++) {
            LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
            lp.hState = UNRESOLVED;
            lp.vState = UNRESOLVED;
        }
        // Every width first: a child's height is measured at its resolved width.
        for (int i = 0; i < getChildCount(); i++) {
            resolve(getChildAt(i), true);
        }
        for (int i = 0; i < getChildCount(); i++) {
            resolve(getChildAt(i), false);
        }
    }

    /** Finds one edge of the parent or of a sibling: 0 left or top, 1 right or bottom. */
    private Integer anchor(int id, int side, boolean horizontal) {
        if (id == LayoutParams.UNSET) {
            return null;
        }
        if (id == LayoutParams.PARENT_ID || id == getId()) {
            if (side == 0) {
                return horizontal ? getPaddingLeft() : getPaddingTop();
            }
            if (horizontal ? mWrapWidth : mWrapHeight) {
                return null;
            }
            return horizontal ? mWidth - getPaddingRight() : mHeight - getPaddingBottom();
        }
        View target = null;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getId() == id) {
                target = getChildAt(i);
            }
        }
        if (target == null) {
            return null;
        }
        LayoutParams lp = (LayoutParams) target.getLayoutParams();
        resolve(target, horizontal);
        if (horizontal) {
            return side == 0 ? lp.left : lp.right;
        }
        return side == 0 ? lp.top : lp.bottom;
    }

    /** One edge of a child, placing it first: its start, or with far its end. */
    int edgeOf(View child, boolean horizontal, boolean far) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        resolve(child, horizontal);
        if (horizontal) {
            return far ? lp.right : lp.left;
        }
        return far ? lp.bottom : lp.top;
    }

    private Integer first(Integer a, Integer b) {
        return a != null ? a : b;
    }

    private void resolve(View child, boolean horizontal) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        int state = horizontal ? lp.hState : lp.vState;
        if (state != UNRESOLVED) {
            return;
        }
        if (horizontal) {
            lp.hState = RESOLVING;
        } else {
            lp.vState = RESOLVING;
        }
        boolean gone = child.getVisibility() == GONE;
        int size;
        int start;
        if (child instanceof Guideline && lp.orientation == (horizontal ? LayoutParams.VERTICAL : LayoutParams.HORIZONTAL)) {
            int extent = horizontal ? mWidth : mHeight;
            start = lp.guideBegin >= 0 ? lp.guideBegin
                    : lp.guideEnd >= 0 ? extent - lp.guideEnd
                    : lp.guidePercent >= 0 ? Math.round(extent * lp.guidePercent) : 0;
            size = 0;
        } else if (child instanceof Barrier && ((Barrier) child).isHorizontalEdge() == horizontal) {
            start = ((Barrier) child).edge(this, horizontal);
            size = 0;
        } else {
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            int beforeMargin = gone ? 0 : horizontal ? lp.leftMargin : lp.topMargin;
            int afterMargin = gone ? 0 : horizontal ? lp.rightMargin : lp.bottomMargin;
            Integer before;
            Integer after;
            if (horizontal) {
                before = first(first(anchor(lp.leftToLeft, 0, true), anchor(lp.leftToRight, 1, true)),
                        rtl ? first(anchor(lp.endToEnd, 0, true), anchor(lp.endToStart, 1, true))
                                : first(anchor(lp.startToStart, 0, true), anchor(lp.startToEnd, 1, true)));
                after = first(first(anchor(lp.rightToRight, 1, true), anchor(lp.rightToLeft, 0, true)),
                        rtl ? first(anchor(lp.startToStart, 1, true), anchor(lp.startToEnd, 0, true))
                                : first(anchor(lp.endToEnd, 1, true), anchor(lp.endToStart, 0, true)));
            } else {
                before = first(anchor(lp.topToTop, 0, false), anchor(lp.topToBottom, 1, false));
                after = first(anchor(lp.bottomToBottom, 1, false), anchor(lp.bottomToTop, 0, false));
            }
            if (before != null) {
                // The layout_goneMargin attributes are not read, so a child anchored to a gone
                // sibling always keeps its plain margin, unlike the real class when gone margins
                // are set.
                before += beforeMargin;
            }
            if (after != null) {
                after -= afterMargin;
            }
            int wanted = horizontal ? lp.width : lp.height;
            int extent = horizontal ? mWidth - getPaddingLeft() - getPaddingRight()
                    : mHeight - getPaddingTop() - getPaddingBottom();
            if (gone) {
                size = 0;
            } else if (wanted == LayoutParams.MATCH_CONSTRAINT && before != null && after != null) {
                size = Math.max(0, after - before);
                if (horizontal && lp.matchConstraintPercentWidth < 1f) {
                    size = Math.round(extent * lp.matchConstraintPercentWidth);
                }
            } else if (wanted == LayoutParams.MATCH_PARENT && !(horizontal ? mWrapWidth : mWrapHeight)) {
                size = Math.max(0, extent - beforeMargin - afterMargin);
                before = horizontal ? getPaddingLeft() + beforeMargin : getPaddingTop() + beforeMargin;
                after = null;
            } else {
                size = measureSize(child, lp, horizontal, extent);
            }
            if (before != null && after != null) {
                float bias = horizontal ? (rtl ? 1 - lp.horizontalBias : lp.horizontalBias) : lp.verticalBias;
                start = before + Math.round((after - before - size) * bias);
            } else if (after != null) {
                start = after - size;
            } else if (before != null) {
                start = before;
            } else {
                start = (horizontal ? getPaddingLeft() : getPaddingTop()) + beforeMargin;
            }
        }
        if (horizontal) {
            lp.left = start;
            lp.right = start + size;
            lp.hState = RESOLVED;
        } else {
            lp.top = start;
            lp.bottom = start + size;
            lp.vState = RESOLVED;
        }
    }

    private int measureSize(View child, LayoutParams lp, boolean horizontal, int extent) {
        int widthSpec;
        int heightSpec;
        if (horizontal) {
            widthSpec = childSpec(mWidthSpec, extent, lp.width, lp.leftMargin + lp.rightMargin);
            heightSpec = childSpec(mHeightSpec, mHeight - getPaddingTop() - getPaddingBottom(), lp.height,
                    lp.topMargin + lp.bottomMargin);
        } else {
            widthSpec = MeasureSpec.makeMeasureSpec(lp.width(), MeasureSpec.EXACTLY);
            heightSpec = childSpec(mHeightSpec, extent, lp.height, lp.topMargin + lp.bottomMargin);
        }
        child.measure(widthSpec, heightSpec);
        return horizontal ? child.getMeasuredWidth() : child.getMeasuredHeight();
    }

    private static int childSpec(int parentSpec, int extent, int wanted, int margins) {
        if (wanted >= 0 && wanted != LayoutParams.MATCH_CONSTRAINT) {
            return MeasureSpec.makeMeasureSpec(wanted, MeasureSpec.EXACTLY);
        }
        int available = Math.max(0, extent - margins);
        return MeasureSpec.getMode(parentSpec) == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(available, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(available, MeasureSpec.AT_MOST);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    public static class LayoutParams extends MarginLayoutParams {
        public static final int PARENT_ID = 0;
        public static final int UNSET = -1;
        public static final int MATCH_CONSTRAINT = 0;
        public static final int HORIZONTAL = 0;
        public static final int VERTICAL = 1;

        public int leftToLeft = UNSET;
        public int leftToRight = UNSET;
        public int rightToLeft = UNSET;
        public int rightToRight = UNSET;
        public int topToTop = UNSET;
        public int topToBottom = UNSET;
        public int bottomToTop = UNSET;
        public int bottomToBottom = UNSET;
        public int startToStart = UNSET;
        public int startToEnd = UNSET;
        public int endToStart = UNSET;
        public int endToEnd = UNSET;
        public float horizontalBias = 0.5f;
        public float verticalBias = 0.5f;
        public int guideBegin = UNSET;
        public int guideEnd = UNSET;
        public float guidePercent = UNSET;
        /** A match-constraint width as a share of the parent's width (1 = between the anchors). */
        public float matchConstraintPercentWidth = 1f;
        public int orientation = UNSET;

        int hState;
        int vState;
        int left;
        int top;
        int right;
        int bottom;

        /**
         * Reads only the side constraints, biases, guideline values and orientation; the real
         * class also reads baseline, circle, dimension ratio, chain, percent size, min/max and
         * constrained-size attributes. Because layout_constraintWidth_percent is not read here,
         * matchConstraintPercentWidth stays 1 unless code sets it.
         */
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ConstraintLayout_Layout);
            leftToLeft = a.getResourceId(R.styleable.ConstraintLayout_Layout_layout_constraintLeft_toLeftOf, a.getInt(R.styleable.ConstraintLayout_Layout_layout_constraintLeft_toLeftOf, UNSET));
            leftToRight = a.getResourceId(R.styleable.ConstraintLayout_Layout_layout_constraintLeft_toRightOf, a.getInt(R.styleable.ConstraintLayout_Layout_layout_constraintLeft_toRightOf, UNSET));
            rightToLeft = a.getResourceId(R.styleable.ConstraintLayout_Layout_layout_constraintRight_toLeftOf, a.getInt(R.styleable.ConstraintLayout_Layout_layout_constraintRight_toLeftOf, UNSET));
            rightToRight = a.getResourceId(R.styleable.ConstraintLayout_Layout_layout_constraintRight_toRightOf, a.getInt(R.styleable.ConstraintLayout_Layout_layout_constraintRight_toRightOf, UNSET));
            topToTop = a.getResourceId(R.styleable.ConstraintLayout_Layout_layout_constraintTop_toTopOf, a.getInt(R.styleable.ConstraintLayout_Layout_layout_constraintTop_toTopOf, UNSET));
            topToBottom = a.getResourceId(R.styleable.ConstraintLayout_Layout_layout_constraintTop_toBottomOf, a.getInt(R.styleable.ConstraintLayout_Layout_layout_constraintTop_toBottomOf, UNSET));
            bottomToTop = a.getResourceId(R.styleable.ConstraintLayout_Layout_layout_constraintBottom_toTopOf, a.getInt(R.styleable.ConstraintLayout_Layout_layout_constraintBottom_toTopOf, UNSET));
            bottomToBottom = a.getResourceId(R.styleable.ConstraintLayout_Layout_layout_constraintBottom_toBottomOf, a.getInt(R.styleable.ConstraintLayout_Layout_layout_constraintBottom_toBottomOf, UNSET));
            startToStart = a.getResourceId(R.styleable.ConstraintLayout_Layout_layout_constraintStart_toStartOf, a.getInt(R.styleable.ConstraintLayout_Layout_layout_constraintStart_toStartOf, UNSET));
            startToEnd = a.getResourceId(R.styleable.ConstraintLayout_Layout_layout_constraintStart_toEndOf, a.getInt(R.styleable.ConstraintLayout_Layout_layout_constraintStart_toEndOf, UNSET));
            endToStart = a.getResourceId(R.styleable.ConstraintLayout_Layout_layout_constraintEnd_toStartOf, a.getInt(R.styleable.ConstraintLayout_Layout_layout_constraintEnd_toStartOf, UNSET));
            endToEnd = a.getResourceId(R.styleable.ConstraintLayout_Layout_layout_constraintEnd_toEndOf, a.getInt(R.styleable.ConstraintLayout_Layout_layout_constraintEnd_toEndOf, UNSET));
            horizontalBias = a.getFloat(R.styleable.ConstraintLayout_Layout_layout_constraintHorizontal_bias, horizontalBias);
            verticalBias = a.getFloat(R.styleable.ConstraintLayout_Layout_layout_constraintVertical_bias, verticalBias);
            guideBegin = a.getDimensionPixelOffset(R.styleable.ConstraintLayout_Layout_layout_constraintGuide_begin, guideBegin);
            guideEnd = a.getDimensionPixelOffset(R.styleable.ConstraintLayout_Layout_layout_constraintGuide_end, guideEnd);
            guidePercent = a.getFloat(R.styleable.ConstraintLayout_Layout_layout_constraintGuide_percent, guidePercent);
            orientation = a.getInt(R.styleable.ConstraintLayout_Layout_android_orientation, orientation);
            a.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        int width() {
            return right - left;
        }

        int height() {
            return bottom - top;
        }
    }
}
