/*
 * Base screen for a two-tab search page that sends the typed keyword to either a room-results
 * fragment or a user-results fragment. initWidgets binds the views and routes the search button,
 * the Enter key and tab switches into doSearch. It also builds the pager, whose page order matches
 * tabTitles and the positions doSearch dispatches on. A text watcher keeps the clear and search
 * buttons in step with whether the field is empty. Subclasses supply the user fragment through
 * createUserFragment, which is called while initWidgets builds the pager.
 */
package com.brivotec.search;

import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brivotec.chat.R;
import com.brivotec.ui.activity.BaseAppCompatActivity;

import app.tab.appbar.TabViews;
import app.core.ui.adapter.TabPagerAdapter;
import app.core.ui.DisplayUtils;
import e.u.ui.callback.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsSearchActivity extends BaseAppCompatActivity {
    public ImageView btnBack;
    public EditText editKeyword;
    public TextWatcher textWatcher;
    public ImageView btnClearInput;
    public ImageView btnSearch;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public SearchRoomFragment roomFragment;
    public SearchUserFragment userFragment;
    /**
     * String resource ids of the tab labels; index 0 is the room tab and index 1 the user tab,
     * matching the fragment order in createPagerAdapter and the positions in doSearch.
     */
    public int[] tabTitles = {R.string.search_tab_room_title, R.string.search_tab_user_title};

    /**
     * An empty or null keyword only resets the buttons and sends nothing. Otherwise the keyword
     * goes to the fragment for the given tab position; isForce is handed on so the fragment can
     * skip a keyword it already searched.
     */
    public final void doSearch(int position, String keyword, boolean isHideKeyboard, boolean isForce) {
        if (TextUtils.isEmpty(keyword)) {
            btnClearInput.setVisibility(View.INVISIBLE);
            btnSearch.setEnabled(false);
        } else {
            btnClearInput.setVisibility(View.VISIBLE);
            btnSearch.setEnabled(true);
            // Positions other than 0 and 1 send no request, but the buttons are still updated and
            // the keyboard may still be hidden.
            if (position == 0) {
                roomFragment.postSearchRoom(keyword, isForce);
            } else if (position == 1) {
                userFragment.postSearchUser(keyword, isForce);
            }

            if (isHideKeyboard) {
                DisplayUtils.hideKeyboard(this);
            }
        }
    }

    @Override
    public void initWidgets() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        editKeyword = (EditText) findViewById(R.id.edit_keyword);
        btnClearInput = (ImageView) findViewById(R.id.btn_clear_input);
        btnSearch = (ImageView) findViewById(R.id.btn_search);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        // Starts disabled because the field is empty at this point; the watcher below enables it
        // once text is typed.
        btnSearch.setEnabled(false);
        // The button and the Enter key both search the untrimmed text with forcing on, so pressing
        // them repeats even an unchanged keyword.
        this.btnSearch.setOnClickListener(v -> {
            AbsSearchActivity.this.doSearch(AbsSearchActivity.this.tabLayout.getSelectedTabPosition(), AbsSearchActivity.this.editKeyword.getText().toString(), true, true);
        });
        this.btnBack.setOnClickListener(v -> {
            AbsSearchActivity.this.finish();
        });
        this.btnClearInput.setVisibility(View.INVISIBLE);
        this.btnClearInput.setOnClickListener(v -> {
            AbsSearchActivity.this.editKeyword.setText("");
        });
        // Mirrors the empty and non-empty branches of doSearch so the buttons match the text on
        // every edit, including the clear button's setText("").
        this.textWatcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean isEmpty = TextUtils.isEmpty(s.toString());
                if (isEmpty) {
                    AbsSearchActivity.this.btnClearInput.setVisibility(View.INVISIBLE);
                    AbsSearchActivity.this.btnSearch.setEnabled(false);
                } else {
                    AbsSearchActivity.this.btnClearInput.setVisibility(View.VISIBLE);
                    AbsSearchActivity.this.btnSearch.setEnabled(true);
                }
            }
        };
        this.editKeyword.addTextChangedListener(this.textWatcher);
        // Only the key-down half of Enter triggers a search; returning true consumes it so the
        // field does not handle it.
        this.editKeyword.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                AbsSearchActivity.this.doSearch(AbsSearchActivity.this.tabLayout.getSelectedTabPosition(), AbsSearchActivity.this.editKeyword.getText().toString(), true, true);
                return true;
            } else {
                return false;
            }
        });
        // Must run before the tab loop below: setupWithViewPager creates one tab per adapter page,
        // and getTabAt(i) relies on those tabs existing for each index of tabTitles.
        this.viewPager.setAdapter(createPagerAdapter());
        this.tabLayout.setupWithViewPager(this.viewPager);

        for (int i = 0; i < AbsSearchActivity.this.tabTitles.length; ++i) {
            View tabView=TabViews.createTab(this,getString(this.tabTitles[i]));
            // Each custom tab view is tagged with its string resource id.
            tabView.setTag(this.tabTitles[i]);
            this.tabLayout.getTabAt(i).setCustomView(tabView);
        }

        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TabViews.setTabStyle(tab.getCustomView(),true,14,R.color.color_333333);
                // A tab switch sends the trimmed text without forcing, so the newly shown fragment
                // reloads only if its last keyword differs. For example, after searching "abc" on
                // the room tab, switching to the user tab searches "abc" there once; switching
                // back to rooms sends nothing new.
                AbsSearchActivity.this.doSearch(tab.getPosition(), AbsSearchActivity.this.editKeyword.getText().toString().trim(), false, false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TabViews.setTabStyle(tab.getCustomView(),false,14,R.color.color_333333);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Puts focus in the keyword field as the screen opens.
        this.editKeyword.requestFocus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The watcher is removed only when both it and the field were set up.
        if (this.editKeyword != null && this.textWatcher != null) {
            this.editKeyword.removeTextChangedListener(this.textWatcher);
        }

        // Relies on initWidgets having assigned tabLayout before the activity is destroyed.
        this.tabLayout.clearOnTabSelectedListeners();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_abs_search;
    }

    /**
     * Assigns roomFragment and userFragment as a side effect, so doSearch can reach them once
     * initWidgets has run. The list order sets the page positions.
     */
    public final PagerAdapter createPagerAdapter() {
        this.roomFragment = new SearchRoomFragment();
        this.userFragment = this.createUserFragment();
        List<Fragment> fragmentList = new ArrayList();
        fragmentList.add(this.roomFragment);
        fragmentList.add(this.userFragment);
        String[] tabTitleList = new String[this.tabTitles.length];

        for (int i = 0; i < this.tabTitles.length; ++i) {
            tabTitleList[i] = this.getString(this.tabTitles[i]);
        }

        return new TabPagerAdapter(this.getSupportFragmentManager(), fragmentList, tabTitleList);
    }

    /**
     * Called once per createPagerAdapter call; the returned fragment becomes the page at position
     * 1.
     */
    public abstract SearchUserFragment createUserFragment();
}
