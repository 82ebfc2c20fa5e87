/*
 * Shows a popup list as a plain fragment. newInstance stores the adapter, width and left margin in
 * fields, and initWidgets applies them to the RecyclerView once the content view exists. A tap on
 * the content view and dismissGiftPopList both remove the fragment with the same pop-in and
 * pop-out animations, and both commit even after state has been saved.
 */
package com.brivotec.gift.sdk.panel;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.gift.sdk.R;
import com.brivotec.ui.fragments.BaseFragment;

import app.ui.adapter2.ItemAdapter;

public class GiftPopListDialogFragment extends BaseFragment {
    public ItemAdapter adapter;
    public int popupWidth;
    public int popupLeftMargin;

    public GiftPopListDialogFragment() {
    }

    /**
     * Looks the fragment up by tag first, then by the gift_pop_list container id. Returns false
     * when neither lookup finds it, and true once the removal is committed.
     */
    public static boolean dismissGiftPopList(FragmentManager fm) {
        Fragment f = fm.findFragmentByTag("GiftPopListDialogFragment");
        if (f == null) {
            f = fm.findFragmentById(R.id.gift_pop_list);
            if (f == null) {
                return false;
            }
        }

        fm.beginTransaction().setCustomAnimations(R.anim.gift_tranlate_pop_in, R.anim.gift_tranlate_pop_out).remove(f).commitAllowingStateLoss();
        return true;
    }

    public static GiftPopListDialogFragment newInstance(ItemAdapter adapter, int popupWidth, int popupLeftMargin) {
        GiftPopListDialogFragment fragment = new GiftPopListDialogFragment();
        fragment.adapter = adapter;
        fragment.popupWidth = popupWidth;
        fragment.popupLeftMargin = popupLeftMargin;
        return fragment;
    }

    @Override
    public int getContentLayout() {
        return R.layout.gift_popup_window_content;
    }

    @Override
    public void initWidgets(Bundle savedInstanceState) {
        // Tapping the content view removes this fragment; nothing happens when
        // getFragmentManager() returns null.
        this.contentView.setOnClickListener((v) -> {
            FragmentManager fm = this.getFragmentManager();
            if (fm != null) {
                fm.beginTransaction().setCustomAnimations(R.anim.gift_tranlate_pop_in, R.anim.gift_tranlate_pop_out).remove(this).commitAllowingStateLoss();
            }

        });
        RecyclerView listView = (RecyclerView) this.findViewById(R.id.popup_list);
        // The cast requires the list's parent to be a FrameLayout. The width and left margin
        // applied here are the values passed to newInstance.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) listView.getLayoutParams();
        layoutParams.width = this.popupWidth;
        layoutParams.leftMargin = this.popupLeftMargin;
        listView.setLayoutParams(layoutParams);
        listView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        listView.setAdapter(this.adapter);
    }
}
