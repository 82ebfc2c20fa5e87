/*
 * Hosts one store fragment chosen from the launch intent's extras. initWidgets reads the extras
 * and calls createFragment, which picks the fragment from the "page" extra. initWidgets then
 * passes the fragment its title and tab and adds it to the fragment container. The "from_store"
 * extra is kept in fromStore, which GoodsListFragment reads through getFromStore to decide whether
 * to relaunch the store or only finish.
 */
package com.brivotec.store;

import com.brivotec.store.goods.expired.ExpiredGoodsTabFragment;
import com.brivotec.store.goods.mytools.MyToolsTabFragment;
import com.brivotec.store.goods.send.SendGoodsFragment;
import com.brivotec.store.goods.store.StoreBaseFragment;
import com.brivotec.store.goods.store.StoreFragment;
import com.brivotec.ui.activity.BaseAppCompatActivity;
import com.brivotec.user.domain.User;

import app.store.ToolCategory;
import app.store.track.StoreEventTracker;
import e.u.ui.statusbar.StatusBarUtils;

public class StoreActivity extends BaseAppCompatActivity {
    /**
     * 标识是从商城页面启动的
     */
    public boolean fromStore = false;

    @Override
    public void initWidgets() {
        fromStore = getIntent().getBooleanExtra("from_store", false);

        String where = getIntent().getStringExtra("where");
        String pageTitle = getIntent().getStringExtra("titleTab");
        String selectedTab = getIntent().getStringExtra("tab");

        StoreBaseFragment baseFragment = createFragment(where, selectedTab);
        baseFragment.setTabArguments(pageTitle, selectedTab);
        // commitAllowingStateLoss lets the add go through even after the activity state was saved,
        // at the cost of the transaction possibly not being restored.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, baseFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.store_main_activity;
    }

    public StoreBaseFragment createFragment(String where, String tab) {
        StoreBaseFragment baseFragment;
        String intentPageName = getIntent().getStringExtra("page");
        // A missing or unmatched "page" extra compares false against each category, so it falls
        // through to the plain StoreFragment.
        if (ToolCategory.MY_TOOLS.value.equals(intentPageName)) {
            baseFragment = new MyToolsTabFragment();
        } else if (ToolCategory.EXPIRED_TOOLS.value.equals(intentPageName)) {
            baseFragment = new ExpiredGoodsTabFragment();
        } else if (ToolCategory.SEND_GOODS.value.equals(intentPageName)) {
            User user = getIntent().getParcelableExtra("user");
            baseFragment = SendGoodsFragment.newInstance(user);
        } else {
            baseFragment = new StoreFragment();
        }

        // The open event is sent for every choice, with the raw tab, where and page extras, any of
        // which may be null.
        StoreEventTracker.sendOpenStore(tab, where, intentPageName);
        if (baseFragment instanceof StoreFragment) {
            //调整状态栏颜色
            StatusBarUtils.setStatusBarColor2(this, getResources().getColor(R.color.color_C943DD));
        }
        return baseFragment;
    }

    public boolean getFromStore() {
        return fromStore;
    }
}
