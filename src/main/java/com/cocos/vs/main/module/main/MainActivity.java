package com.cocos.vs.main.module.main;

import com.cocos.lib.R;
import com.cocos.vs.core.base.ui.BaseMVPActivity;
import com.cocos.vs.home.presenter.HomeView;
import com.cocos.vs.home.presenter.MainPresenter2;

/**
 * The game platform's home, opened once the platform login has no game to start: it asks for the
 * players online per game, which OnlineNumManager hands to its listeners.
 */
public class MainActivity extends BaseMVPActivity<MainPresenter2> implements HomeView {

    @Override
    public int provideContentViewId() {
        return R.layout.vs_main_activity_home;
    }

    @Override
    public void bindView() {
    }

    @Override
    public MainPresenter2 getPresenter() {
        return new MainPresenter2(this, this);
    }

    @Override
    public void init() {
        presenter.refreshonlinenum();
    }
}
