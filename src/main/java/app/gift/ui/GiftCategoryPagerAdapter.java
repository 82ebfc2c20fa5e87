/*
 * Builds the gift dialog's category pages through the base adapter. Only when GiftManager is not
 * enabled does it append one extra store page, titled from the store_store string.
 */
package app.gift.ui;

import androidx.fragment.app.FragmentManager;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.gift.StoreCategoryPageFragment;

import app.gift.dialog.GiftManager;
import app.gift.model.GiftInfo;
import gift.data.room.GiftRoomInfo;
import e.u.y.a.page.CategoryPagerAdapter;
import app.core.ui.context.AppContextHolder;

import java.util.List;

public class GiftCategoryPagerAdapter extends CategoryPagerAdapter {

    public GiftCategoryPagerAdapter(FragmentManager fm, List<GiftInfo> recentGiftList, GiftRoomInfo room) {
        super(fm, recentGiftList, room);
        // The store page is added after the pages the superclass created, so it comes last.
        if (!GiftManager.getInstance().isEnabled()) {
            fragments.add(StoreCategoryPageFragment.newInstance2(
                    AppContextHolder.getContext().getString(R.string.store_store), room));
        }
    }

}
