/*
 * Goods page for game tools whose tabs come from a presenter instead of a fixed set. The presenter
 * is created and attached in onCreate, asked for tabs in initWidgets, and detached in onDetach. It
 * answers through buildGameTabBar, which builds the pager adapter from the returned list and binds
 * it.
 */
package com.brivotec.store.goods.store;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.brivotec.store.R;
import com.brivotec.store.domain.GameTabItem;
import app.core.ui.context.AppContextHolder;
import goods.tabs.GameTabsPresenter;
import goods.tabs.GoodsPagerFactory;

import java.util.List;

public class StorePropsGameFragment extends StorePropsBaseFragment implements GameTabsView {
    public GameTabsPresenter gameTabsPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than in initWidgets, so it exists before the view is set up and
        // lives until onDetach, across view recreation.
        gameTabsPresenter = new GameTabsPresenter();
        gameTabsPresenter.attach(getActivity(), this);
    }

    @Override
    public void buildGameTabBar(List<GameTabItem> tabs) {
        // This needs initWidgets to have run, since bindTabs uses the tab layout and pager found
        // there.
        bindTabs(GoodsPagerFactory.createPagerWithList(getChildFragmentManager(), tabs, goodsPage, getProps(), intentData));
        // With one tab or none, the strip is hidden while the pager still shows its pages.
        if (tabs.size() <= 1) {
            tabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public String getProps() {
        return "game_tools";
    }

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        super.initWidgets(savedInstanceState);
        gameTabsPresenter.refreshTabs();
    }

    @Override
    public String getFragmentTitle() {
        return AppContextHolder.get().getResources().getString(R.string.store_props_game);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        gameTabsPresenter.detach();
    }
}
