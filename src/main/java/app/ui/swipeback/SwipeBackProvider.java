package app.ui.swipeback;

import com.brivotec.ui.widgets.swipeback.SwipeBackLayout;

/**
 * The swipe-back support of a screen, which BaseActivity keeps as its baseHelper: the layout that
 * slides the screen away. Nothing in the app creates one yet.
 */
public class SwipeBackProvider {
    public SwipeBackLayout swipeBackLayout;

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}
