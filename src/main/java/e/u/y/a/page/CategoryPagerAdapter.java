/*
 * Supplies the gift panel's tabs as fragments built once in the constructor. The normal gift tab
 * is always present, and a bag tab is added only when GiftManager reports it is not enabled.
 * Callers reach tab-specific behavior through it: the selected gift and the titles come from gift
 * tabs, and free-gift count updates are pushed to any bag tab.
 */
package e.u.y.a.page;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brivotec.gift.sdk.R;
import com.brivotec.gift.sdk.page.CategoryPageFragment;
import com.brivotec.gift.sdk.page.bag.BagPageFragment;

import app.core.ui.context.AppContextHolder;
import app.gift.dialog.GiftManager;
import app.gift.model.GiftInfo;
import gift.data.room.GiftRoomInfo;

import java.util.ArrayList;
import java.util.List;

public class CategoryPagerAdapter extends FragmentPagerAdapter {

    /**
     * Fixed tab order: the gift tab at index 0, and the bag tab at index 1 when present.
     */
    public List<Fragment> fragments = new ArrayList<>();

    public CategoryPagerAdapter(FragmentManager fragmentManager, List<GiftInfo> gifts, GiftRoomInfo roomInfo) {
        super(fragmentManager);

        String giftTab = AppContextHolder.getContext().getString(R.string.gift_tab_normal);
        if (GiftManager.getInstance().isEnabled()) {
            fragments.add(CategoryPageFragment.newInstance(giftTab, gifts, roomInfo));
        } else {
            fragments.add(CategoryPageFragment.newInstance(giftTab, gifts, roomInfo));
            String bagTab = AppContextHolder.getContext().getString(R.string.gift_tab_baggage);
            fragments.add(BagPageFragment.newInstance(bagTab, roomInfo));
        }
    }

    /**
     * Returns null for a bag tab. An index outside the list throws from List.get.
     */
    public GiftInfo getSelectedItem(int index) {
        Fragment fragment = getItem(index);
        if (fragment instanceof CategoryPageFragment) {
            CategoryPageFragment categoryPage = (CategoryPageFragment) fragment;
            return categoryPage.getSelectItem();
        }

        return null;
    }

    /**
     * Forwards to each bag tab, so with only the gift tab present it does nothing.
     */
    public void updateBagFreeGiftCount(GiftInfo giftInfo) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof BagPageFragment) {
                BagPageFragment bagPageFragment = (BagPageFragment) fragment;
                bagPageFragment.updateFreeGiftCount(giftInfo);
            }
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Bag tabs get an empty title.
        Fragment fragment = getItem(position);
        if (fragment instanceof CategoryPageFragment) {
            CategoryPageFragment categoryPage = (CategoryPageFragment) fragment;
            return categoryPage.getTitle();
        }

        return "";
    }
}
