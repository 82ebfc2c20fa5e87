/*
 * Keeps its inflated view when the fragment's view is destroyed and returns the same view tree
 * when the view is created again. The first call inflates through BaseFragment, which runs
 * initWidgets. Later calls skip that and pass the kept view to initView instead. onDestroyView
 * detaches the view from its parent so it can be attached again later.
 */
package com.brivotec.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

public abstract class ReuseViewFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup contentView = this.contentView;

        // inflate only once, later calls reuse the existing view
        if (contentView == null) {
            super.onCreateView(inflater, container, savedInstanceState);
        } else {
            initView(contentView, savedInstanceState);
        }

        // Reads the field rather than the local variable, because the superclass call assigns it
        // on the first pass.
        return this.contentView;
    }

    public void initView(View contentView, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onDestroyView() {
        ViewGroup contentView = this.contentView;
        // A view that still has a parent cannot be added to another container, so it is removed
        // here first.
        if (contentView != null && contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);

        }
        super.onDestroyView();
    }
}
