// Stand-in for androidx.constraintlayout's Group: shows or hides all the views it refers to with its own
// visibility.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

/**
 * Passes visibility only; the library's Group also passes its elevation on to the views it refers
 * to.
 */
public class Group extends ConstraintHelper {

    public Group(Context context) {
        super(context);
    }

    public Group(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Group(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewParent parent = getParent();
        if (parent instanceof ConstraintLayout) {
            applyVisibility((ConstraintLayout) parent);
        }
    }

    void applyVisibility(ConstraintLayout parent) {
        int visibility = getVisibility();
        for (int id : getReferencedIds()) {
            View view = parent.findViewById(id);
            if (view != null && view.getVisibility() != visibility) {
                view.setVisibility(visibility);
            }
        }
    }
}
