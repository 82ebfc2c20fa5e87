/*
 * A minimal tab fragment that shows a title in its layout and logs when its tab is reselected. The
 * title comes from setTitle; failing that, from the "title" argument; failing that, from a default
 * built from the hash code.
 */
package com.brivotec.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.brivotec.ui.R;

import app.ui.tabs.TabSelectionListener;

public class SimpleFragment extends BaseFragment implements TabSelectionListener {
    public String title;

    @Override
    public int getContentLayout() {
        return R.layout.ui_simple_fragment_layout;
    }

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        if (TextUtils.isEmpty(title)) {
            // For example, a hash code of 12345 gives "Fragment - 12345", which a "title" argument
            // replaces; a non-empty title passed to setTitle beforehand skips both.
            title = "Fragment - " + this.hashCode();
            if (getArguments() != null) {
                title = getArguments().getString("title", title);
            }
        }

        TextView titleTextView = findViewById(R.id.title_textview);
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }

    public SimpleFragment setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public void onTabSelected() {
        // BottomTabsFragment calls this when the tab is tapped again while it is already shown.
        Log.e("", "### tab reSelect");
    }
}
