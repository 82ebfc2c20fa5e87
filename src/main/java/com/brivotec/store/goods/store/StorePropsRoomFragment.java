/*
 * Goods page for room tools with a fixed set of tabs. It builds the pager adapter synchronously in
 * initWidgets without a tab list and binds it at once. goodsPage and intentData must be set before
 * the view is created, because both are passed to the factory there.
 */
package com.brivotec.store.goods.store;

import android.os.Bundle;

import com.brivotec.store.R;
import app.core.ui.context.AppContextHolder;
import goods.tabs.GoodsPagerAdapter;
import goods.tabs.GoodsPagerFactory;

public class StorePropsRoomFragment extends StorePropsBaseFragment {

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        super.initWidgets(savedInstanceState);
        GoodsPagerAdapter adapter = GoodsPagerFactory.createPagerWithoutList(getChildFragmentManager(), goodsPage, getProps(), intentData);
        bindTabs(adapter);
    }

    @Override
    public String getProps() {
        return "room_tools";
    }

    @Override
    public String getFragmentTitle() {
        return AppContextHolder.get().getResources().getString(R.string.store_props_room);
    }
}
