/*
 * Builds a gift-panel page whose entries are shortcuts rather than gifts: four fixed GiftInfo
 * items created locally. newInstance2 fills the page through createCategories and keeps the
 * listener. onGiftClick maps the tapped position to an action. Positions follow the order in which
 * createCategories adds items, 0 to 3, so the list and the switch must change together.
 */
package com.brivotec.chat.chatroom.gift;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.chat.R;
import com.brivotec.gift.sdk.page.CategoryPageFragment;

import app.gift.model.GiftInfo;
import gift.data.room.GiftRoomInfo;
import app.store.StoreManager;
import app.store.ToolCategory;
import app.store.launcher.StoreLauncherApi;
import app.core.ui.context.AppContextHolder;
import game.bridge.GameManager;

import java.util.ArrayList;
import java.util.List;

public class StoreCategoryPageFragment extends CategoryPageFragment {

    public static StoreCategoryPageFragment newInstance2(CharSequence title, GiftRoomInfo listener) {
        Bundle args = new Bundle();
        StoreCategoryPageFragment fragment = new StoreCategoryPageFragment();
        // The title goes into the arguments Bundle, while gifts and listener are set directly on
        // the instance.
        args.putString("title", title != null ? title.toString() : "");
        fragment.setArguments(args);
        fragment.gifts.addAll(StoreCategoryPageFragment.createCategories());
        fragment.listener = listener;
        return fragment;
    }

    public static List<GiftInfo> createCategories() {
        List<GiftInfo> categories = new ArrayList<>();
        // Uses the application-wide context from AppContextHolder, so this static method does not
        // need an attached fragment.
        Context context = AppContextHolder.getContext();
        // Ids 0 to 3 match the list positions, and every entry has notifications enabled.
        GiftInfo mall = new GiftInfo(0);
        mall.withName(context.getString(R.string.vip));
        mall.withIconRes(R.drawable.ic_gift_go_vip);
        mall.setNotifyEnabled(true);
        categories.add(mall);

        // 座驾
        GiftInfo driver = new GiftInfo(1);
        driver.withName(context.getString(R.string.store_entrance));
        driver.withIconRes(R.drawable.ic_gift_go_entrance);
        driver.setNotifyEnabled(true);
        categories.add(driver);

        //气泡
        GiftInfo bubble = new GiftInfo(2);
        bubble.withName(context.getString(R.string.store_bubbles));
        bubble.withIconRes(R.drawable.ic_gift_go_textbubble);
        bubble.setNotifyEnabled(true);
        categories.add(bubble);

        // 头像框
        GiftInfo headFrame = new GiftInfo(3);
        headFrame.withName(context.getString(R.string.store_frames));
        headFrame.withIconRes(R.drawable.ic_gift_go_frame);
        headFrame.setNotifyEnabled(true);
        categories.add(headFrame);
        return categories;
    }

    @Override
    public void onGiftClick(RecyclerView recyclerView, GiftInfo gift, int position) {
        // Switches on the list position, not on gift.getId(). With the list from createCategories,
        // the two are the same.
        switch (position) {
            case 0:
                // Position 0 does not open the store; it only reports onGameEnd with the
                // gift_dialog tag.
                GameManager.getInstance().onGameEnd("gift_dialog");
                break;
            case 1: {
                StoreLauncherApi launcher = StoreManager.getInstance().getProvider();
                FragmentActivity activity = getActivity();
                // ToolCategory.STORE is one shared static object, so the sub tab is set right
                // before each launch. The last argument is the source tag passed to launchStore.
                ToolCategory category = ToolCategory.STORE;
                category.setSubTab("mount");
                launcher.launchStore(activity, category, false, "gift_dialog_mount");
                break;
            }
            case 2: {
                StoreLauncherApi launcher = StoreManager.getInstance().getProvider();
                FragmentActivity activity = getActivity();
                ToolCategory category = ToolCategory.STORE;
                category.setSubTab("chat_bubble");
                launcher.launchStore(activity, category, false, "gift_dialog_bubble");
                break;
            }
            case 3: {
                StoreLauncherApi launcher = StoreManager.getInstance().getProvider();
                FragmentActivity activity = getActivity();
                ToolCategory category = ToolCategory.STORE;
                category.setSubTab("frame");
                launcher.launchStore(activity, category, false, "gift_dialog_frame");
                break;
            }
            default:
                break;
        }
    }


}
