/*
 * Base for a chat-room bottom dialog that shows subclass-supplied fragments as tabbed pages.
 * initViews asks the subclass for fragments and titles, fills the ViewPager, then binds the
 * TabLayout to it. Tab text colours come from an overridable hook. A main-thread handler is shared
 * with subclasses and cleared when the view is destroyed.
 */
package com.brivotec.chat.chatroom.dialog;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brivotec.chat.R;

import app.core.ui.DisplayUtils;
import chat.ui.list.TabPagerAdapter;

public abstract class BaseChatRoomDialog extends BaseRoomBottomDialog {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TextView titleView;
    public View divideView;

    public Fragment[] fragments;
    public TabPagerAdapter pagerAdapter;

    public String[] titles;

    public Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public int getDialogHeight() {
        // Multiplies before dividing to keep precision: a 2000 px screen gives 1333, while
        // dividing first would give 1332.
        return DisplayUtils.getScreenHeight() * 2 / 3;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_room_base;
    }

    public abstract Fragment[] createFragments();

    public abstract String[] createTitles();

    @Override
    public void initViews(View view) {
        fragments = createFragments();
        titles = createTitles();
        titleView = view.findViewById(R.id.tv_title);
        divideView = view.findViewById(R.id.tab_divide_view);
        viewPager = view.findViewById(R.id.viewpager);
        // The pager must have its adapter before setupTabs, which creates tabs from it and then
        // reads them by index.
        setupViewPager();
        tabLayout = view.findViewById(R.id.tabs);
        setupTabs();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
    }

    public void setupTabs() {
        if (tabLayout != null) {
            tabLayout.setupWithViewPager(viewPager);
            for (int i = 0; i < fragments.length; i++) {
                String title = "";
                // Missing titles give an empty tab label, and extra titles are never read.
                if (!(i >= titles.length)) {
                    title = titles[i];
                }

                TabLayout.Tab tab = tabLayout.getTabAt(i);
                tab.setText(title);

                int[] textColors = getTabTextColors();
                if (textColors != null && textColors.length == 2) {
                    tabLayout.setTabTextColors(textColors[0], textColors[1]);
                }
            }
        }
    }

    public int[] getTabTextColors() {
        // Subclasses return a two-element array of normal and selected colours; null or any other
        // length keeps the defaults.
        return null;
    }

    public void setupViewPager() {
        if (viewPager != null) {
            pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
            for (int i = 0; i < fragments.length; i++) {
                pagerAdapter.addFragment(fragments[i]);
            }
            viewPager.setAdapter(pagerAdapter);
            // Keeps every other page alive: 3 fragments give a limit of 2, and 0 or 1 fragments
            // still give 1.
            viewPager.setOffscreenPageLimit(Math.max(1, fragments.length - 1));
        }
    }
}
