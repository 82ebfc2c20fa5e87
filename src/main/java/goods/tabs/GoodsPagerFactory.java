/*
 * Chooses a GoodsPagerAdapter variant for a ToolCategory, treating null as STORE. Variants differ
 * in the display-id and theme flags and in how configureFragment finishes each page: my-tools
 * pages get an in-use presenter and a two-type adapter, send-goods pages get a receiver user from
 * the extras, and expired pages get an expired presenter and a one-holder adapter. The two public
 * wrappers differ only in whether a tab list is passed.
 */
package goods.tabs;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.brivotec.store.R;
import com.brivotec.store.domain.GameTabItem;
import com.brivotec.store.domain.Goods;
import com.brivotec.store.goods.GoodsListFragment;
import com.brivotec.user.domain.User;

import app.ui.adapter.DelegateAdapter;
import app.store.ToolCategory;
import goods.list.expired.ExpiredGoodsHolder;
import goods.list.expired.ExpiredGoodsPresenter;
import goods.list.inuse.BuyMoreGoodsHolder;
import goods.list.inuse.InUseGoodsHolder;
import goods.list.inuse.InUseGoodsPresenter;
import store.goods.ui.GoodsViewHolder;

import java.util.List;

public class GoodsPagerFactory {
    public static GoodsPagerAdapter createPagerWithList(FragmentManager fragmentManager, List<GameTabItem> list, ToolCategory toolCategory, String propsType, Bundle intentExtras) {
        return createPager(fragmentManager, list, toolCategory, propsType, intentExtras);
    }

    public static GoodsPagerAdapter createPagerWithoutList(FragmentManager fragmentManager, ToolCategory toolCategory, String propsType, Bundle intentExtras) {
        // With a null list no game-tools pages can be built, since the adapter needs a non-empty
        // list for them.
        return createPager(fragmentManager, null, toolCategory, propsType, intentExtras);
    }

    public static GoodsPagerAdapter createPager(FragmentManager manager, List<GameTabItem> list, ToolCategory toolCategory, String propsType, Bundle extras) {
        if (toolCategory == null) {
            toolCategory = ToolCategory.STORE;
        }
        ToolCategory category = toolCategory;
        switch (category) {
            case STORE:
                // STORE and the default case both enable the display-id and theme pages and keep
                // the base configureFragment.
                return new GoodsPagerAdapter(manager, list, category, propsType, true, true);
            case MY_TOOLS:
                // MY_TOOLS leaves out the display-id page but keeps the theme page.
                return new GoodsPagerAdapter(manager, list, category, propsType, false, true) {
                    @Override
                    public void configureFragment(GoodsListFragment goodsListFragment, ToolCategory toolCategory, String goodsType, String propsType, String fragmentTitle) {
                        super.configureFragment(goodsListFragment, toolCategory, goodsType, propsType, fragmentTitle);
                        // configureFragment runs once per page, so each fragment gets its own
                        // presenter and adapter instance.
                        goodsListFragment.setGoodsPresenter(new InUseGoodsPresenter());
                        DelegateAdapter<Goods, GoodsViewHolder> adapter = new DelegateAdapter<Goods, GoodsViewHolder>() {

                            @Override
                            public int getItemViewType(int position) {
                                // Only row 0 of the background page uses type 0, the
                                // BuyMoreGoodsHolder; every other row on every page uses
                                // InUseGoodsHolder. For example, the frame page's first row is
                                // type 1, while the background page's first row is type 0.
                                if (position != 0 || !"background".equals(goodsType)) {
                                    return 1;
                                }
                                return 0;
                            }
                        };
                        // Both view types share one layout and differ only in holder class.
                        adapter.register(0, R.layout.store_item_goods, BuyMoreGoodsHolder.class);
                        adapter.register(1, R.layout.store_item_goods, InUseGoodsHolder.class);
                        goodsListFragment.setGoodsAdapter(adapter);
                    }
                };
            case SEND_GOODS:
                // SEND_GOODS turns off both the display-id and theme pages.
                return new GoodsPagerAdapter(manager, list, category, propsType, false, false) {
                    @Override
                    public void configureFragment(GoodsListFragment goodsListFragment, ToolCategory toolCategory, String goodsType, String propsType, String fragmentTitle) {
                        super.configureFragment(goodsListFragment, toolCategory, goodsType, propsType, fragmentTitle);
                        // Each page reads the receiver from the extras key user; null extras give
                        // a null receiver.
                        User user = extras != null ? (User) extras.getParcelable("user") : null;
                        goodsListFragment.setGoodsReceiver(user);
                    }
                };
            case EXPIRED_TOOLS:
                return new GoodsPagerAdapter(manager, list, category, propsType, false, true) {
                    @Override
                    public void configureFragment(GoodsListFragment goodsListFragment, ToolCategory toolCategory, String goodsType, String propsType, String fragmentTitle) {
                        super.configureFragment(goodsListFragment, toolCategory, goodsType, propsType, fragmentTitle);
                        // Like MY_TOOLS, a fresh presenter and adapter are made for every page.
                        goodsListFragment.setGoodsPresenter(new ExpiredGoodsPresenter());
                        DelegateAdapter<Goods, GoodsViewHolder> delegateAdapter = new DelegateAdapter<>();
                        delegateAdapter.register(0, R.layout.store_item_goods, ExpiredGoodsHolder.class);
                        goodsListFragment.setGoodsAdapter(delegateAdapter);
                    }
                };
            default:
                return new GoodsPagerAdapter(manager, list, category, propsType, true, true);
        }
    }
}
