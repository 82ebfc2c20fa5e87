/*
 * Supplies history fragments and their tab titles to a tab pager. The list's size is passed up as
 * the page count and each position returns its fragment, while the titles come from two string
 * resources.
 */
package gift.cache.history;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brivotec.gift.sdk.R;
import com.brivotec.gift.sdk.history.GiftHistoryFragment;

import java.util.List;

import app.ui.pager.TabPagerAdapter;
import app.core.ui.context.AppContextHolder;

public class GiftHistoryPagerAdapter extends TabPagerAdapter {
  public List<GiftHistoryFragment> gifts;
  public String[] titles;

  public GiftHistoryPagerAdapter(FragmentManager fm, List<GiftHistoryFragment> gifts) {
    super(fm, gifts.size());
    this.gifts = gifts;
    // The titles are read through the app-wide context at construction, received first and send
    // second. Page i shows titles[i], so the fragments list must follow the same order.
    titles =
        new String[] {
          getResString(R.string.gift_fragment_tab_received_title),
          getResString(R.string.gift_fragment_tab_send_title)
        };
  }

  public final String getResString(int res) {
    return AppContextHolder.get().getString(res);
  }

  @Override
  public Fragment getItem(int position) {
    return gifts.get(position);
  }

  @Override
  public @Nullable CharSequence getPageTitle(int position) {
    return titles[position];
  }
}
