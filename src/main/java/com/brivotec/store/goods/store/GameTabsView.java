package com.brivotec.store.goods.store;

import com.brivotec.store.domain.GameTabItem;
import app.mvp.view.MvpView;

import java.util.List;

/**
 * Receives the game tab list from which the props pager is built.
 */
public interface GameTabsView extends MvpView {
    void buildGameTabBar(List<GameTabItem> tabs);
}
