package com.cocos.vs.core.base.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.sdk.core.base.mvp.AbstractPresenter;

/**
 * The game platform's page base, as BaseMVPActivity for screens: inflates its layout, binds its
 * views, makes the presenter, then runs init.
 */
public abstract class BaseMVPFragment<P extends AbstractPresenter> extends Fragment {
    public View view;
    public P presenter;

    public abstract int provideViewLayoutId();

    public abstract void bindView();

    public abstract P getPresenter();

    public abstract void init();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(provideViewLayoutId(), container, false);
        bindView();
        presenter = getPresenter();
        init();
        return view;
    }
}
