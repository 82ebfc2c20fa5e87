/*
 * Recharge screen with three pages, coin, crystal and game coin, held in a ViewPager that drives a
 * TabLayout. initWidgets injects the intent extras, attaches the balance presenter, builds the
 * pages and tabs, and logs entry with the scene channel. Each resume reloads the balance, and the
 * completion pushes the amounts into all three fragments before selecting the requested tab once.
 * A second presenter checks whether transfers are allowed and reveals the transfer button when
 * they are. Both presenters are detached in onDestroy.
 */
package com.brivotec.recharge;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.brivotec.chat.R;
import com.brivotec.iap.balance.BalanceMvpView;
import com.brivotec.payment.ui.transfer.search.TransferSearchUserActivity;
import com.brivotec.recharge.game.RechargeGameFragment;
import com.brivotec.recharge.recoder.ChatRechargeRecordsActivity;
import com.brivotec.ui.activity.LocalizeAppCompatActivity;

import app.chatroom.model.TimeRange;
import iap.purchase.balance.BalancePresenter;
import iap.purchase.model.CoinBalance;
import app.error2.RequestError;
import app.core.ui.adapter.TabPagerAdapter;
import e.u.ui.ClickGuard;
import e.u.ui.event.EventTracker;
import app.tab.appbar.TabViews;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/recharge/main")
public class ChatRechargeActivity extends LocalizeAppCompatActivity implements ChatVerifyXferPresenter.ChatRechargeMvpView, BalanceMvpView {

    public BalancePresenter lifecycleManager = new BalancePresenter();
    public ChatVerifyXferPresenter verifyPresenter = new ChatVerifyXferPresenter();
    public ViewPager viewPager;
    public TabLayout tabLayout;

    /**
     * 金币界面
     */
    public RechargeCoinFragment coinFragment;
    public RechargeCrystalFragment crystalFragment;
    public RechargeGameFragment gameFragment;

    /**
     * Filled from the intent by the ARouter injector, and used as the scene channel for the coin
     * fragment and the entry event.
     */
    @Autowired
    public String mSceneChannel = "";

    /**
     * Holds "coin", "crystal" or "game_coin". It is cleared to "" after its first use, so the
     * default tab is applied only once.
     */
    @Autowired
    public String mDefTab = "coin";

    @Autowired
    public boolean openEx = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    public void initWidgets() {
        // Injection has to run before setupFragments, which reads mSceneChannel, and before any
        // balance load, which reads mDefTab.
        ARouter.getInstance().inject(this);
        // The balance presenter is attached here, before onResume calls loadBalance.
        lifecycleManager.attach(this, this);
        findViewById(R.id.btn_back).setOnClickListener(view -> finish());
        findViewById(R.id.detail_image).setOnClickListener(view -> {
            // Rapid repeat taps are dropped before the event is logged and the records screen
            // opens.
            if (ClickGuard.isFastClick()) {
                return;
            }
            EventTracker.getInstance().logEvent("click_recharge_detail");
            startActivity(new Intent(this, ChatRechargeRecordsActivity.class));
        });
        viewPager = findViewById(R.id.recharge_viewpager);
        tabLayout = findViewById(R.id.recharge_tab);
        setupFragments();
        app.chat.analytics.EventTracker.enterRechargeCoins(mSceneChannel);
    }

    public final void setupFragments() {

        crystalFragment = new RechargeCrystalFragment();
        coinFragment = RechargeCoinFragment.newInstance(mSceneChannel);
        gameFragment = new RechargeGameFragment();
        List<Fragment> fragments = new ArrayList<>();
        // The list order fixes the page positions: 0 is coin, 1 is crystal and 2 is game.
        // selectDefaultTab and the tab listener depend on these indexes.
        fragments.add(coinFragment);
        fragments.add(crystalFragment);
        fragments.add(gameFragment);
        // The title array holds three null entries. The visible labels come from the custom tab
        // views set in setupTabs.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, new String[3]);
        viewPager.setAdapter(pagerAdapter);
        // Linking the pager creates one tab per page, so tabs 0 to 2 exist before setupTabs calls
        // getTabAt on them.
        tabLayout.setupWithViewPager(viewPager);
        verifyPresenter.attach(this, this);
        // The view is attached first so the transfer check can report back to this activity.
        verifyPresenter.checkTransferEnabled();
        setupTabs();
    }


    public final void setupTabs() {
        View tabCoin = TabViews.createTabWithIcon(this, getString(R.string.coin), 0);
        View tabCrystal = TabViews.createTabWithIcon(this, getString(R.string.crystal), 0);
        View tabGame = TabViews.createTabWithIcon(this, getString(R.string.game_coins), 0);
        // Page 0 starts selected, so its tab starts in the selected style at size 16. The others
        // use the unselected size 14, matching what the listener applies on later changes.
        TabViews.setTabStyle(tabCoin, true, 16, R.color.ui_color_ffffff);
        TabViews.setTabStyle(tabCrystal, false, 14, R.color.ui_color_ffffff);
        TabViews.setTabStyle(tabGame, false, 14, R.color.ui_color_ffffff);
        tabLayout.getTabAt(0).setCustomView(tabCoin);
        tabLayout.getTabAt(1).setCustomView(tabCrystal);
        tabLayout.getTabAt(2).setCustomView(tabGame);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    TabViews.setTabStyleAnimated(tab.getCustomView(), true, 16, R.color.ui_color_ffffff, true);
                }
                // On switching to the game page, the game fragment receives the coin fragment's
                // current balance.
                if (tab.getPosition() == 2) {
                    if (coinFragment != null && gameFragment != null) {
                        gameFragment.updateCoinBalance(coinFragment.getCoinBalance());
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    TabViews.setTabStyleAnimated(tab.getCustomView(), false, 14, R.color.ui_color_ffffff, true);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycleManager.detach();
        verifyPresenter.detach();
    }

    @Override
    public void onVerifyTransferEnableComplete(Boolean support) {
        // support is never null here, because ChatVerifyXferPresenter turns a null answer into
        // false before calling.
        if (support) {
            View view = findViewById(R.id.transaction_image);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(v -> {
                TransferSearchUserActivity.start(this);
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume refreshes the balance every time the screen returns to the
        // foreground.
        lifecycleManager.loadBalance();
    }

    @Override
    public void onLoadBalanceComplete(RequestError error, CoinBalance coinBalance) {
        // On an error or a null balance the fragments keep their old values, but the default tab
        // is still selected.
        if (error == null && coinBalance != null) {
            // The cast expects the balance presenter to deliver the chat wallet's balance, whose
            // crystals and game coins travel in TimeRange's start and end.
            TimeRange chatBalance = (TimeRange) coinBalance;
            crystalFragment.setBalance(chatBalance.getStartTime());
            coinFragment.setBalance(chatBalance.getAmount());
            gameFragment.setBalance(chatBalance.getAmount(), chatBalance.getEndTime());
        }
        // This runs after every balance load. Because mDefTab is cleared on the first pass, later
        // resumes do not move the pager. For example, "crystal" posts page 1 on the first load,
        // and the next load switches nothing.
        selectDefaultTab();
    }

    public final void selectDefaultTab() {
        // the tab extra is optional and may be absent from the intent
        if (mDefTab != null) {
            switch (mDefTab) {
                case "crystal":
                    // post delays the page change until the main thread runs it, rather than
                    // changing it during this callback. "coin" and unknown values leave page 0
                    // showing.
                    viewPager.post(() -> viewPager.setCurrentItem(1));
                    break;
                case "game_coin":
                    viewPager.post(() -> viewPager.setCurrentItem(2));
                    break;
                default:
                    break;
            }
        }
        mDefTab = "";
    }
}
