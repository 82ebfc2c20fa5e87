/*
 * Base for plain fragments that inflate a layout supplied by the subclass into contentView, then
 * call initWidgets and afterOnCreate, in that order, from onCreateView. Unlike the dialog base,
 * onCreateView is not final, so subclasses such as ReuseViewFragment can change when inflation
 * happens. findViewById searches only contentView and returns null before it exists.
 */
package com.brivotec.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import e.u.ui.ActivityHelper;

public abstract class BaseFragment extends Fragment {

    public ViewGroup contentView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = (ViewGroup) createContentView(inflater, container);
        initWidgets(savedInstanceState);
        afterOnCreate();
        return contentView;
    }

    public void afterOnCreate() {

    }

    @Override
    public Context getContext() {
        // Returns the host activity, which is null while the fragment is detached.
        return getActivity();
    }

    @Override
    public void onDestroyView() {
        // ActivityHelper is notified before the superclass tears the view down.
        ActivityHelper.onViewDestroyed(this);
        super.onDestroyView();
    }

    /**
     * 判断页面是否已经销毁
     */
    public boolean isFinishing() {
        return getActivity() != null && getActivity().isFinishing();
    }

    public abstract int getContentLayout();

    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        int layout = getContentLayout();
        return inflater.inflate(layout, container, false);
    }

    public abstract void initWidgets(Bundle savedInstanceState);

    public <T extends View> T findViewById(int id) {
        if (contentView == null) {
            return null;
        }
        return contentView.findViewById(id);
    }

}
