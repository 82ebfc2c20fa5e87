/*
 * Builds the fixed list of goods list fragments for a ViewPager and answers the pager's count,
 * item and title queries from it. Room tools get entrance, bubbles and frames pages, plus
 * display-id and theme pages when the constructor flags allow; game tools get one page per
 * GameTabItem. Every fragment is set up through configureFragment, which subclasses override to
 * add presenters, adapters or receivers. Lookups by goods type fall back to index 0 or an empty
 * string.
 */
package goods.tabs;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.brivotec.store.R;
import com.brivotec.store.domain.GameTabItem;
import com.brivotec.store.goods.DisplayIdGoodsFragment;
import com.brivotec.store.goods.GoodsListFragment;

import app.store.ToolCategory;
import e.u.ui.CollectionUtils;
import app.core.ui.context.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

public class GoodsPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Filled once in the constructor; its order is the page order, and getCount, getItem and the
     * type lookups all index into it.
     */
    public List<GoodsListFragment> goodsFragments = new ArrayList<>();

    public GoodsPagerAdapter(FragmentManager fm, List<GameTabItem> list,
                             ToolCategory category, String goodsType, boolean displayId, boolean hiddenIdLayout) {
        super(fm);
        // Any other goods type, or game tools with an empty tab list, leaves the adapter with no
        // pages.
        if ("room_tools".equals(goodsType)) {
            goodsFragments.add(createFragment(category, "mount", goodsType, R.string.store_entrance));
            goodsFragments.add(createFragment(category, "chat_bubble", goodsType, R.string.store_bubbles));
            goodsFragments.add(createFragment(category, "frame", goodsType, R.string.store_frames));
            // displayId adds the display-id page as a DisplayIdGoodsFragment right after frames;
            // hiddenIdLayout adds the theme page after that.
            if (displayId) {
                goodsFragments.add(createDisplayIdFragment(category, "display_id", goodsType, R.string.store_display_id_page));
            }
            if (hiddenIdLayout) {
                goodsFragments.add(createFragment(category, "background", goodsType, R.string.store_theme));
            }
        } else if ("game_tools".equals(goodsType) && !CollectionUtils.isEmpty(list)) {
            for (GameTabItem tabItem : list) {
                goodsFragments.add(createGoodsFragment(category, tabItem.getType(), goodsType, tabItem.getName()));
            }
        }
    }

    public DisplayIdGoodsFragment createDisplayIdFragment(ToolCategory toolCategory, String goodsType, String propsType, @StringRes int fragmentTitle) {
        DisplayIdGoodsFragment displayIdGoodsFragment = new DisplayIdGoodsFragment();
        configureFragment(displayIdGoodsFragment, toolCategory, goodsType, propsType, AppContextHolder.getContext().getResources().getString(fragmentTitle));
        // The id layout is hidden only when the category is MY_TOOLS.
        displayIdGoodsFragment.setHiddenIdLayout(ToolCategory.MY_TOOLS.equals(toolCategory));
        return displayIdGoodsFragment;
    }

    public final GoodsListFragment createFragment(ToolCategory toolCategory, String goodsType, String propsType, @StringRes int fragmentTitle) {
        // Resolves the string resource through the application context, so the title reaches
        // configureFragment as a plain String.
        return createGoodsFragment(toolCategory, goodsType, propsType, AppContextHolder.getContext().getResources().getString(fragmentTitle));
    }

    public final GoodsListFragment createGoodsFragment(ToolCategory toolCategory, String goodsType, String propsType, String fragmentTitle) {
        GoodsListFragment goodsListFragment = new GoodsListFragment();
        configureFragment(goodsListFragment, toolCategory, goodsType, propsType, fragmentTitle);
        return goodsListFragment;
    }

    /**
     * Invoked during construction through the create methods, so an override runs while the
     * adapter is still being built.
     */
    public void configureFragment(GoodsListFragment goodsListFragment, ToolCategory toolCategory, String goodsType, String propsType, String fragmentTitle) {
        goodsListFragment.setGoodsPage(toolCategory).setGoodsType(goodsType).setPropsType(propsType).setFragmentTitle(fragmentTitle);
    }

    /**
     * Returns an empty string when the list is empty or the index is at or past its end.
     */
    public String getGoodsTypeAt(int i) {
        if (CollectionUtils.isEmpty(this.goodsFragments)) {
            return "";
        }
        if (i >= this.goodsFragments.size()) {
            return "";
        }
        return this.goodsFragments.get(i).getGoodsType();
    }

    /**
     * Returns the first page whose goods type equals the argument; an empty argument or no match
     * gives 0, the same as a match on the first page. Example: with pages mount, chat_bubble and
     * frame, frame gives 2 and background gives 0.
     */
    public int indexOfType(String goodsType) {
        int i = 0;
        if (!TextUtils.isEmpty(goodsType)) {
            while (i < this.goodsFragments.size()) {
                GoodsListFragment goodsListFragment = this.goodsFragments.get(i);
                if (goodsType != null && goodsType.equals(goodsListFragment.getGoodsType())) {
                    return i;
                }
                i++;
            }
        }
        return 0;
    }

    @Override
    public int getCount() {
        return this.goodsFragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return this.goodsFragments.get(i);
    }

    @Override
    public int getItemPosition(@NonNull Object obj) {
        // POSITION_NONE makes the pager treat existing pages as gone on notifyDataSetChanged, so
        // fragments are recreated rather than kept at their old positions.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    @Nullable
    public CharSequence getPageTitle(int i) {
        Fragment item = getItem(i);
        // Any other Fragment type gets an empty title.
        if (item instanceof GoodsListFragment) {
            return ((GoodsListFragment) item).getFragmentTitle();
        }
        return "";
    }
}
