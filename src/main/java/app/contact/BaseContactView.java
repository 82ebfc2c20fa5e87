package app.contact;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * What the contacts screens show inside their container: the contact list, or a note that the
 * contacts permission is missing. The screens call inflateLayout, findViews and bindViews in that
 * order, and dismiss when they close.
 */
public abstract class BaseContactView {
    public View rootView;

    public abstract int getLayoutId();

    public void inflateLayout(ViewGroup container) {
        rootView = LayoutInflater.from(container.getContext()).inflate(getLayoutId(), container, false);
        container.addView(rootView);
    }

    public void findViews() {
    }

    public void bindViews() {
    }

    public void dismiss() {
    }
}
