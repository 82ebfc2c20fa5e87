// Stand-in for the bottom navigation library's bar: a row of tabs (icon over title) that shows the selected tab
// in its active icon and colour and tells the listener. initialise() selects tab 0 without telling the
// listener.
package com.ashokvarma.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BottomNavigationBar extends FrameLayout {
    public interface OnTabSelectedListener {
        void onTabSelected(int position);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }

    private final List<BottomNavigationItem> items = new ArrayList<>();
    private final LinearLayout tabs;
    private OnTabSelectedListener listener;
    private int selected = -1;
    /**
     * Stored and never read here; in the library the mode picks fixed or shifting tabs, while this
     * stub always lays out fixed, equal-width tabs.
     */
    public int mode;
    /**
     * Also never read: the library's background style (static or ripple) changes nothing here.
     */
    public int backgroundStyle;

    public BottomNavigationBar(Context context) {
        this(context, null);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(-1, -2));
    }

    public BottomNavigationBar addItem(BottomNavigationItem item) {
        items.add(item);
        return this;
    }

    public BottomNavigationBar setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public BottomNavigationBar setBackgroundStyle(int backgroundStyle) {
        this.backgroundStyle = backgroundStyle;
        return this;
    }

    public BottomNavigationBar setBarBackgroundColor(int colorResource) {
        setBackgroundColor(getContext().getColor(colorResource));
        return this;
    }

    public BottomNavigationBar setTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public void initialise() {
        tabs.removeAllViews();
        selected = -1;
        for (int i = 0; i < items.size(); i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(LinearLayout.VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.addView(new ImageView(getContext()));
            TextView title = new TextView(getContext());
            title.setText(items.get(i).titleResource);
            tab.addView(title);
            int position = i;
            tab.setOnClickListener(v -> select(position, true));
            tabs.addView(tab, new LinearLayout.LayoutParams(0, -2, 1f));
        }
        if (!items.isEmpty()) {
            select(0, false);
        }
    }

    private void select(int position, boolean callListener) {
        int old = selected;
        selected = position;
        for (int i = 0; i < items.size(); i++) {
            BottomNavigationItem item = items.get(i);
            LinearLayout tab = (LinearLayout) tabs.getChildAt(i);
            boolean active = i == position;
            tab.setSelected(active);
            ((ImageView) tab.getChildAt(0)).setImageResource(active || item.inactiveIconResource == 0 ? item.iconResource : item.inactiveIconResource);
            // Only the title takes the active or inactive colour here; the library tints the icon
            // as well.
            int color = active ? item.activeColorResource : item.inActiveColorResource;
            if (color != 0) {
                ((TextView) tab.getChildAt(1)).setTextColor(getContext().getColor(color));
            }
        }
        if (listener == null || !callListener) {
            return;
        }
        if (old == position) {
            listener.onTabReselected(position);
        } else {
            if (old >= 0) {
                listener.onTabUnselected(old);
            }
            listener.onTabSelected(position);
        }
    }
}
