/*
 * Holds two store fragments, room props first and game props second, and serves them to a
 * ViewPager. Both receive the same category, selected tab and intent bundle. indexOfProps maps a
 * props value to a page index and falls back to 0.
 */
package goods.tabs;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.brivotec.store.goods.store.StorePropsBaseFragment;
import com.brivotec.store.goods.store.StorePropsGameFragment;
import com.brivotec.store.goods.store.StorePropsRoomFragment;

import app.store.ToolCategory;

import java.util.ArrayList;
import java.util.List;

public class StorePropsPagerAdapter extends FragmentStatePagerAdapter {
    public List<StorePropsBaseFragment> storeFragments;

    public StorePropsPagerAdapter(FragmentManager fm, ToolCategory toolCategory, String selectionTab, Bundle bundle) {
        super(fm);
        // Order matters: index 0 is the room page and index 1 the game page, which is what
        // indexOfProps and getItem rely on.
        this.storeFragments = new ArrayList<>();
        this.storeFragments.add(createRoomFragment(toolCategory, selectionTab, bundle));
        this.storeFragments.add(createGameFragment(toolCategory, selectionTab, bundle));
    }

    public final StorePropsBaseFragment createGameFragment(ToolCategory toolCategory, String selectionTab, Bundle bundle) {
        StorePropsBaseFragment storePropsGameFragment = new StorePropsGameFragment();
        // The setters are chained, so all three values are applied in one expression.
        storePropsGameFragment.setGoodsPage(toolCategory).setSelectionTab(selectionTab).setIntentData(bundle);
        return storePropsGameFragment;
    }

    public final StorePropsBaseFragment createRoomFragment(ToolCategory toolCategory, String selectionTab, Bundle bundle) {
        StorePropsBaseFragment storePropsRoomFragment = new StorePropsRoomFragment();
        storePropsRoomFragment.setGoodsPage(toolCategory).setSelectionTab(selectionTab).setIntentData(bundle);
        return storePropsRoomFragment;
    }

    /**
     * Compares against each fragment's getProps value; an empty argument or no match returns 0,
     * the room page, so a miss looks the same as selecting it.
     */
    public int indexOfProps(String props) {
        int i = 0;
        if (!TextUtils.isEmpty(props)) {
            while (i < this.storeFragments.size()) {
                StorePropsBaseFragment storePropsBaseFragment = this.storeFragments.get(i);
                if (props != null && props.equals(storePropsBaseFragment.getProps())) {
                    return i;
                }
                i++;
            }
        }
        return 0;
    }

    @Override
    public int getCount() {
        return this.storeFragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return this.storeFragments.get(i);
    }

    @Override
    public int getItemPosition(@NonNull Object obj) {
        // POSITION_NONE makes the pager recreate pages when notifyDataSetChanged is called.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    @Nullable
    public CharSequence getPageTitle(int i) {
        Fragment item = getItem(i);
        // Titles come from each fragment's getFragmentTitle; any other Fragment type gets an empty
        // title.
        if (item instanceof StorePropsBaseFragment) {
            return ((StorePropsBaseFragment) item).getFragmentTitle();
        }
        return "";
    }
}
