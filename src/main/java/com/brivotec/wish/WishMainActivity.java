/*
 * Wish home screen for one user. It holds two WishListFragment pages in a ViewPager with matching
 * tabs: "doing" at index 0 and "done" at index 1. The fragments forward their loading state here,
 * and the overridden dismissProgressDialog waits until neither is refreshing before choosing
 * between an empty-state icon and the tabs. The create button is shown only on the signed-in
 * user's own page. It opens WishCreateActivity when the doing list allows it, and a successful
 * create returns here and refreshes that list.
 */
package com.brivotec.wish;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import e.u.session.DefaultSession;
import app.status.StatusCode;
import app.ui.tab2.TabLayoutHelper;
import e.u.ui.ToastUtils;
import app.wish.binding.WishPageBinding;

import de.greenrobot.event.EventBus;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class WishMainActivity extends WishBaseActivity {

    public WishPageBinding binding;
    public WishListFragment doingFragment;
    public WishListFragment doneFragment;

    public String userId = "";

    public static void start(Context context, String userId) {
        start(context, userId, false);
    }

    /**
     * show_new makes the new-wish marker visible until the finished tab is selected.
     */
    public static void start(Context context, String userId, boolean isShowNew) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, WishMainActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("show_new", isShowNew);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wish_main;
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        userId = getIntent().getStringExtra("user_id");

        binding = WishPageBinding.bind(findViewById(R.id.root_view));
        // Other users' pages can't create wishes.
        if (!DefaultSession.getInstance().isCurrentUser(userId)) {
            binding.createWishButton.setVisibility(View.GONE);
        }

        binding.createWishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (doingFragment == null) {
                    return;
                }

                // The doing fragment's canLoadMore gates creation; otherwise a limit message is
                // shown.
                if (doingFragment.canLoadMore()) {
                    WishCreateActivity.start(WishMainActivity.this, 291);
                } else {
                    ToastUtils.showLong(WishMainActivity.this, R.string.wish_in_progress_limit_tips);
                }
            }
        });

        setupViewPager();
        setupTabs();

        if (getIntent().getBooleanExtra("show_new", false)) {
            binding.wishNewView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 291 is the request code the create button uses. The doing page is shown and reloaded so
        // the new wish appears.
        if (RESULT_OK == resultCode && 291 == requestCode) {
            binding.viewPager.setCurrentItem(0);
            doingFragment.startRefresh();
        }
    }

    @Override
    public void dismissProgressDialog() {
        // Either fragment calls this as its load ends. While the other fragment is still
        // refreshing the dialog stays up, so it closes only after both have finished.
        if (isFragmentRefreshing(doingFragment) || isFragmentRefreshing(doneFragment)) {
            return;
        }

        super.dismissProgressDialog();

        // If either list has items, the tabs and pager are shown; otherwise only the default icon
        // is. For example, an empty doing list with two finished wishes still shows the tabs.
        if (isFragmentLoaded(doingFragment) || isFragmentLoaded(doneFragment)) {
            binding.defaultWishIcon.setVisibility(View.GONE);
            binding.tabsLayout.setVisibility(View.VISIBLE);
            binding.viewPager.setVisibility(View.VISIBLE);

            // A grey background marks that the doing list no longer allows a new wish.
            binding.createWishButton.setBackgroundResource(doingFragment.canLoadMore() ? R.drawable.bg_wish_btn : R.drawable.bg_wish_btn_gray);
        } else {
            binding.defaultWishIcon.setVisibility(View.VISIBLE);
            binding.tabsLayout.setVisibility(View.GONE);
            binding.viewPager.setVisibility(View.GONE);
        }
    }

    public final boolean isFragmentRefreshing(WishListFragment fragment) {
        return fragment != null && fragment.isRefreshing();
    }

    public final boolean isFragmentLoaded(WishListFragment fragment) {
        return fragment != null && fragment.isAdapterLoaded();
    }

    public final void setupTabs() {
        binding.tabsLayout.setupWithViewPager(binding.viewPager);

        // Titles follow page order, doing then done.
        String[] tabTitles = new String[2];
        tabTitles[0] = getString(R.string.wish_in_progress);
        tabTitles[1] = getString(R.string.wish_finished);
        new TabLayoutHelper().setupTabs(binding.tabsLayout, tabTitles);

        binding.tabsLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 1 is the finished page. Selecting it hides the new marker and posts a
                // StatusCode.cached() event on the bus.
                if (tab.getPosition() == 1) {
                    binding.wishNewView.setVisibility(View.GONE);
                    EventBus.getDefault().post(StatusCode.cached());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    public final void setupViewPager() {
        WishFragmentAdapter adapter = new WishFragmentAdapter(getSupportFragmentManager());
        // The instances are kept in fields so click handling and dismissProgressDialog can query
        // them directly.
        adapter.addFragment(doingFragment = WishListFragment.newInstance(userId, "doing"));
        adapter.addFragment(doneFragment = WishListFragment.newInstance(userId, "done"));

        binding.viewPager.setAdapter(adapter);
    }

    /**
     * Returns the stored fragment instances by position, in the order they were added, instead of
     * creating new ones.
     */
    public static class WishFragmentAdapter extends FragmentStatePagerAdapter {

        public List<WishListFragment> fragments = new ArrayList<>();

        public WishFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(WishListFragment fragment) {
            fragments.add(fragment);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

}
