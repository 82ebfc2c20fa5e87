/*
 * Store page for the expired-tools category. It reuses the shared tab layout and swaps in the
 * back-arrow icon. It adds no right-hand action, so the right-hand views stay as the layout
 * declares them.
 */
package com.brivotec.store.goods.expired;

import android.os.Bundle;

import app.store.ToolCategory;
import com.brivotec.store.R;
import com.brivotec.store.goods.store.StoreBaseFragment;

public class ExpiredGoodsTabFragment extends StoreBaseFragment {
    @Override
    public void initWidgets(Bundle savedInstanceState) {
        super.initWidgets(savedInstanceState);
        backButton.setImageResource(R.drawable.ui_back_icon);
    }

    @Override
    public ToolCategory getTabType() {
        return ToolCategory.EXPIRED_TOOLS;
    }

    @Override
    public void setupRightAction() {
    }
}
