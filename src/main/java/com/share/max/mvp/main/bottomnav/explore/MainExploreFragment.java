/*
 * Builds the explore tab: a search entry, the room-battle panel, shortcut tiles to ranking and web
 * pages, label and country grids shown per language by ExploreConfig, and an embedded chat list.
 * Swipe-to-refresh reloads the battle panel and the chat list, and the chat list's completion
 * callback stops the spinner. The presenter is attached in initWidgets and detached in
 * onDestroyView, and returns countries and labels through the MainExploreView callbacks, which
 * replace the adapter contents.
 */
package com.share.max.mvp.main.bottomnav.explore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.google.android.material.appbar.AppBarLayout;
import com.brivotec.domain.RoomLabel;
import com.brivotec.ui.fragments.BaseFragment;
import com.brivotec.ui.widgets.recycler.FixedGridLayoutManager;
import com.share.max.R;
import com.share.max.mvp.browser.TGBrowserActivity;
import com.share.max.mvp.chat.RoomRankingActivity;
import com.share.max.mvp.countries.AllCountriesActivity;
import com.share.max.mvp.main.bottomnav.chat.ChatListActivity;
import com.share.max.mvp.main.search.TogoSearchActivity;
import com.syvano.TGCountry;

import app.binding.FragmentExploreBinding;
import app.main.explore.ExplorePresenter;
import app.main.explore.label.ExploreCountryAdapter;
import app.main.explore.label.ExploreLabelAdapter;
import app.analytics2.AnalyticsEvents;
import app.chatroom.config.DynamicChatConfig;
import app.userconfig.LanguageManager;
import app.config3.ExploreConfig;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

public class MainExploreFragment extends BaseFragment implements MainExploreView {

    public ExploreCountryAdapter countryAdapter;
    public ExploreLabelAdapter roomLabelAdapter;

    public ExplorePresenter presenter;
    public ExploreChatListFragment chatListFragment;

    public FragmentExploreBinding binding;

    /**
     * The adapters and the presenter belong to the fragment instance rather than the view, so they
     * are created once here.
     */
    public MainExploreFragment() {
        this.roomLabelAdapter = new ExploreLabelAdapter();
        this.countryAdapter = new ExploreCountryAdapter();

        this.presenter = new ExplorePresenter();
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        this.binding = FragmentExploreBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_main_explore;
    }

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        // Not kept in a field; it stays reachable through its lifecycle registration and the swipe
        // lambda below.
        ExploreRoomBattleSquareHelper roomBattleSquareHelper =
                new ExploreRoomBattleSquareHelper(MainExploreFragment.this, binding.getRoot());

        // Attached before initRoomLabels and initCountries so that their load calls have a view to
        // report to.
        this.presenter.attach(getActivity(), this);

        findViewById(R.id.search_layout).setOnClickListener(view -> {
            AnalyticsEvents.logClickSearch();
            TogoSearchActivity.start(getContext());
        });

        this.binding.swipeRefresh.setOnRefreshListener(() -> {
            roomBattleSquareHelper.refreshData();
            if (chatListFragment != null) {
                chatListFragment.doRefresh();
            }
        });

        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        // verticalOffset is 0 only when the app bar is fully expanded; at an offset of -120, for
        // example, refresh is disabled so a pull scrolls the bar instead.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout1, verticalOffset) -> binding.swipeRefresh.setEnabled(verticalOffset >= 0));

        binding.viewRoomRanking.setOnClickListener(v -> RoomRankingActivity.start(getActivity()));

        binding.viewCp.setOnClickListener(view -> {
            AnalyticsEvents.logClickCpRanking();
            TGBrowserActivity.start(getActivity(), "https://web.example/activity4/top_cp/index.html");
        });

        binding.viewRoomActivity.setOnClickListener(view -> {
            AnalyticsEvents.logExploreBillboardTag("activity");
            ARouter.getInstance().build("/activities/list").navigation(getActivity());
        });

        binding.viewRoomFamily.setOnClickListener(view -> {
            AnalyticsEvents.logExploreBillboardTag("family");
            TGBrowserActivity.start(getActivity(), "https://web.example/activity4/family_rank/index.html");
        });

        //set labels and countries
        initRoomLabels();
        initCountries();

        // Loads the list of new rooms across all channels; each refreshed data set turns the
        // spinner off.
        this.chatListFragment = ExploreChatListFragment.newInstance("/v1/channel/all/chatroom/new/");
        this.chatListFragment.setRefreshCompleteListener(() -> binding.swipeRefresh.setRefreshing(false));

        // commitAllowingStateLoss runs asynchronously, but the field is already set, so the swipe
        // handler can call doRefresh at any time.
        getChildFragmentManager()
                .beginTransaction()
                .add(R.id.container, this.chatListFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.presenter.detach();
    }

    @Override
    public void onFetchCountries(List<TGCountry> countries) {
        // Clears before adding, so each fetch replaces the list instead of appending to it.
        this.countryAdapter.clear();
        this.countryAdapter.addAll(countries);
    }

    @Override
    public void onFetchRoomLabel(List<RoomLabel> roomLabels) {
        // Replaces the labels seeded from DynamicChatConfig in initRoomLabels with the fetched
        // list.
        this.roomLabelAdapter.clear();
        this.roomLabelAdapter.addAll(roomLabels);
    }

    public final void initCountries() {
        ExploreConfig config = ExploreConfig.getInstance();
        String language = LanguageManager.getInstance().getLanguageCode();
        // When the config hides countries for the current language, both the title and the grid
        // are hidden and no countries are requested.
        if (!config.isCountryShown(language)) {
            this.binding.titleCountry.setVisibility(View.GONE);
            this.binding.countryList.setVisibility(View.GONE);
            return;
        }

        this.binding.titleCountry.setVisibility(View.VISIBLE);
        this.binding.countryList.setVisibility(View.VISIBLE);

        this.binding.countryList.setLayoutManager(new FixedGridLayoutManager(getActivity(), 4));
        this.binding.countryList.setAdapter(this.countryAdapter);

        this.countryAdapter.setOnItemClickListener((country, position) -> {
            // The entry whose code is the string "1" opens the full country list; every other
            // entry opens the chat list filtered by that country.
            if (country.code.equals(String.valueOf(1))) {
                AllCountriesActivity.start(getActivity());
            } else {
                ChatListActivity.startByCountry(getActivity(), country);
            }
        });

        this.presenter.loadCountries();
    }

    public final void initRoomLabels() {
        ExploreConfig config = ExploreConfig.getInstance();
        String language = LanguageManager.getInstance().getLanguageCode();
        // Follows the same per-language gate as countries; a hidden section skips the network
        // load.
        if (!config.isLabelShown(language)) {
            this.binding.titleLabel.setVisibility(View.GONE);
            this.binding.labelList.setVisibility(View.GONE);
            return;
        }

        this.binding.titleLabel.setVisibility(View.VISIBLE);
        this.binding.labelList.setVisibility(View.VISIBLE);

        this.roomLabelAdapter.setOnItemClickListener((roomTag, position) -> {
            ChatListActivity.startByTag(getContext(), roomTag);
        });
        this.binding.labelList.setLayoutManager(new FixedGridLayoutManager(getActivity(), 4));
        // Seeds the grid from local config so it is not empty before the presenter's result
        // replaces the contents.
        this.roomLabelAdapter.addAll(DynamicChatConfig.getInstance().getRoomLabels());
        this.binding.labelList.setAdapter(this.roomLabelAdapter);

        this.presenter.loadRoomLabels();
    }
}
