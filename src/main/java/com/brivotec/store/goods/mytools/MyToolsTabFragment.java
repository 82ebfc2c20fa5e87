/*
 * Store page for the user's own tools, built on the shared tab layout with a back-arrow icon. Its
 * right-hand icon is made visible. Tapping it opens the expired-tools store page through the
 * launcher that StoreManager provides, with "room_tools" set as that category's main tab.
 */
package com.brivotec.store.goods.mytools;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.store.StoreManager;
import app.store.ToolCategory;
import app.store.launcher.StoreLauncherApi;
import com.brivotec.store.R;
import com.brivotec.store.goods.store.StoreBaseFragment;

public class MyToolsTabFragment extends StoreBaseFragment {
    @Override
    public void initWidgets(Bundle savedInstanceState) {
        super.initWidgets(savedInstanceState);
        backButton.setImageResource(R.drawable.ui_back_icon);
    }

    @Override
    public ToolCategory getTabType() {
        return ToolCategory.MY_TOOLS;
    }

    @Override
    public void setupRightAction() {
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setImageResource(R.drawable.store_ic_expired_tools);
        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreLauncherApi launcher = StoreManager.getInstance().getProvider();
                FragmentActivity activity = getActivity();
                ToolCategory category = ToolCategory.EXPIRED_TOOLS;
                // The main tab is set on the EXPIRED_TOOLS constant itself just before launch, so
                // the value travels with the category object passed to launchStore, together with
                // "my_tools" as the last argument.
                category.setMainTab("room_tools");
                launcher.launchStore(activity, category, true, "my_tools");
            }
        });
    }
}
