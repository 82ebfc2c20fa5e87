// Stand-in for androidx.constraintlayout's Barrier: an invisible line at the farthest edge, on its side
// (barrierDirection), of the views it refers to.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.share.max.R;

public class Barrier extends ConstraintHelper {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int TOP = 2;
    public static final int BOTTOM = 3;
    public static final int START = 5;
    public static final int END = 6;

    private int mDirection = LEFT;

    public Barrier(Context context) {
        super(context);
    }

    public Barrier(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Barrier(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ConstraintLayout_Layout);
        // Only barrierDirection is read; barrierMargin and barrierAllowsGoneWidgets, which the
        // real Barrier honours, are ignored here.
        mDirection = a.getInt(R.styleable.ConstraintLayout_Layout_barrierDirection, LEFT);
        a.recycle();
    }

    boolean isHorizontalEdge() {
        return mDirection != TOP && mDirection != BOTTOM;
    }

    /** The barrier's position: the smallest start or the largest end of the views it refers to. */
    int edge(ConstraintLayout parent, boolean horizontal) {
        boolean rtl = parent.getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        boolean far = mDirection == RIGHT || mDirection == BOTTOM
                || (mDirection == END && !rtl) || (mDirection == START && rtl);
        Integer edge = null;
        for (int id : getReferencedIds()) {
            View view = parent.findViewById(id);
            if (view == null || view == this) {
                continue;
            }
            int value = parent.edgeOf(view, horizontal, far);
            edge = edge == null ? value : far ? Math.max(edge, value) : Math.min(edge, value);
        }
        return edge != null ? edge : 0;
    }
}
