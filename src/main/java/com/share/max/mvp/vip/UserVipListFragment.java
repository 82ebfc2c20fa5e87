/*
 * Shows the privilege entries of one VIP level in a two-column grid. newInstance stores the level
 * title and its 1-based number, and initWidgets attaches a VipPresenter and requests that level's
 * details. onFetchVipDetails puts a summary entry first and the fetched entries after it. Tapping
 * an enabled entry below the summary opens, in TGBrowserActivity, the URL that entry builds for
 * this level.
 */
package com.share.max.mvp.vip;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.ui.fragments.BaseFragment;
import com.brivotec.ui.widgets.recycler.FixedGridLayoutManager;
import com.share.max.R;
import com.share.max.mvp.browser.TGBrowserActivity;

import e.u.ui.CollectionUtils;
import app.vip.VipUrlBuilder;
import app.user.vip.VipAdapter;
import app.user.vip.VipPresenter;

import java.util.List;

public class UserVipListFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public VipAdapter adapter = new VipAdapter();
    public VipPresenter presenter = new VipPresenter();
    /**
     * 1-based level number from newInstance, passed to each entry's buildVipUrl.
     */
    public int levelNum;


    public UserVipView vipView = new SimpleUserVipView() {
        @Override
        public void onFetchVipDetails(List<VipUrlBuilder> urlList) {
            // Cleared first so a repeated fetch replaces the rows instead of appending to them.
            adapter.clear();
            // summary entry shown as the full-width first row
            VipUrlBuilder vipUrlBuilder = new VipUrlBuilder("");
            if (CollectionUtils.isNotEmpty(urlList)) {
                int level = 0;
                for (VipUrlBuilder item : urlList) {
                    if (item.vipEnabled) {
                        level++;
                    }
                }
                // maxLevel holds the count of enabled entries and minLevel the total count; for
                // example, five entries with three enabled give 3 and 5.
                vipUrlBuilder.maxLevel = level;
                vipUrlBuilder.minLevel = urlList.size();
            }
            vipUrlBuilder.currentLevel = -1;

            if (urlList != null) {
                // The summary is inserted at index 0 of the passed list itself; a null list leaves
                // the grid empty.
                urlList.add(0, vipUrlBuilder);
                adapter.addAll2(urlList);
            }
        }

        @Override
        public void showLoading() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void dimissLoading() {
            progressBar.setVisibility(View.GONE);
        }
    };

    public static UserVipListFragment newInstance(String level, int levelNum) {
        Bundle bundle = new Bundle();
        bundle.putString("level", level);
        bundle.putInt("level_num", levelNum);

        UserVipListFragment fragment = new UserVipListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_user_vip_list;
    }

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        levelNum = getArguments().getInt("level_num");
        presenter.attach(getActivity(), vipView);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        FixedGridLayoutManager layoutManager = new FixedGridLayoutManager(getActivity(), 2);

        recyclerView.setLayoutManager(layoutManager);
        adapter.setOnItemClickListener((urlBuilder, position) -> {
            // Position 0 is the summary row and is skipped, as are disabled entries and entries
            // whose built URL is empty.
            if (position > 0 && urlBuilder.vipEnabled) {
                String url = urlBuilder.buildVipUrl(levelNum);
                if (!TextUtils.isEmpty(url)) {
                    TGBrowserActivity.start(getActivity(), url);
                }
            }
        });

        recyclerView.setAdapter(adapter);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The summary row spans both columns; every other row takes one.
                return position == 0 ? 2 : 1;
            }
        });

        String level = getArguments().getString("level");

        presenter.loadVipDetails(level);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detached with the view, matching the attach in initWidgets.
        presenter.detach();
    }
}
