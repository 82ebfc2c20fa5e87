package com.brivotec.gift.sdk.page.bag;

import android.os.Bundle;

import com.brivotec.gift.sdk.page.CategoryPageFragment;

import app.gift.model.GiftInfo;
import gift.data.room.GiftRoomInfo;

import java.util.ArrayList;
import java.util.List;

public class BagPageFragment extends CategoryPageFragment implements BagGiftPresenter.BagGiftMvpView {

    /**
     * The title is stored as a string argument, empty when null. gifts starts as an empty list so
     * that onRefreshDataSet can fill it.
     */
    public static CategoryPageFragment newInstance(CharSequence title, GiftRoomInfo listener) {
        Bundle arguments = new Bundle();
        CategoryPageFragment fragment = new BagPageFragment();
        arguments.putString("title", title != null ? title.toString() : "");
        fragment.setArguments(arguments);
        fragment.gifts = new ArrayList<>();
        fragment.listener = listener;
        return fragment;
    }


    public BagGiftPresenter presenter = new BagGiftPresenter();

    @Override
    public void initData() {
        // Attaching comes before loading because the presenter delivers its callbacks to the
        // attached view.
        presenter.attach(getActivity(), this);
        loadGifts();
    }

    public final void loadGifts() {
        presenter.loadBagGifts();
    }

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        super.initWidgets(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching here matches the attach in initData and is tied to the view's lifetime.
        presenter.detach();
    }


    @Override
    public void onFetchFailed() {

    }

    @Override
    public void onRefreshDataSet(List<GiftInfo> gifts) {
        // Replaces the contents of the list already held, then rebuilds the pager from the
        // whole list.
        this.gifts.clear();
        this.gifts.addAll(gifts);
        setupPager();
    }
}
