/*
 * Records where a view sits in its parent so it can be taken out and put back at the same index
 * with the same layout params.
 */
package app.chatroom.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

public class ViewSlot {
    public final View view;
    public final ViewGroup parent;
    public final int index;
    public final ViewGroup.LayoutParams layoutParams;

    public ViewSlot(View view) {
        this.view = view;
        // The view must already have a ViewGroup parent; with none, getParent returns null and
        // indexOfChild throws.
        parent = (ViewGroup) view.getParent();
        index = parent.indexOfChild(view);
        layoutParams = view.getLayoutParams();
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public void restore() {
        // The view is removed from whatever parent holds it now, such as the fullscreen container,
        // before being re-added.
        ViewGroup oriParent = (ViewGroup) view.getParent();
        oriParent.removeView(view);
        // If the parent now has fewer children than the saved index, -1 appends the view at the
        // end instead.
        if (index < parent.getChildCount()) {
            parent.addView(view, index, layoutParams);
        } else {
            parent.addView(view, -1, layoutParams);
        }
    }

    public View detach() {
        parent.removeView(view);
        return view;
    }

    public void setVisibility(int visibility) {
        view.setVisibility(visibility);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        return view.equals(obj);
    }

    @Override
    public int hashCode() {
        return view.hashCode();
    }
}
