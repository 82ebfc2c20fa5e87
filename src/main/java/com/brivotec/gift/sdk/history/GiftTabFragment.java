/*
 * Hosts a two-tab pager of one user's gift history, built by createHistoryFragments, with received
 * first and sent second. The title falls back to a string resource when none is set. Each tab
 * selection is logged with the user id and whether that user is the current user. user, title and
 * emptyViewLayout are read in initWidgets and createPagerAdapter, so they must be set before those
 * run.
 */
package com.brivotec.gift.sdk.history;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.brivotec.gift.sdk.R;
import com.brivotec.ui.fragments.toptab.TopFixedTabFragment;
import com.brivotec.user.domain.User;

import app.gift.dialog.GiftManager;
import e.u.y.a.log.GiftLogHandler;
import gift.cache.history.GiftHistoryPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GiftTabFragment extends TopFixedTabFragment {
  public User user;
  public String title;
  public int emptyViewLayout;

  @Override
  public void initWidgets(Bundle savedInstanceState) {
    super.initWidgets(savedInstanceState);
    titleView.setText(TextUtils.isEmpty(title) ? getDefaultTitle() : title);

    tabLayout.addOnTabSelectedListener(new EmptyTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        int pos = tab.getPosition();
        boolean isMine = isCurrentUser();
        if (user != null) {
          // Positions match the list order in createHistoryFragments: 0 is received and 1 is sent.
          if (pos == 1) {
            // isMine is sent as 1 or 0 because the log parameter is an int.
            GiftLogHandler.getLogger().selectMyPostGift(user.id, isMine ? 1 : 0);
          } else if (pos == 0) {
            GiftLogHandler.getLogger().selectMyReceived(user.id, isMine ? 1 : 0);
          }
        }
      }
    });
  }

  @Override
  public FragmentPagerAdapter createPagerAdapter() {
    return new GiftHistoryPagerAdapter(getChildFragmentManager(), createHistoryFragments());
  }

  public List<GiftHistoryFragment> createHistoryFragments() {
    // Both tabs share the same user and empty layout and differ only in query type.
    GiftHistoryFragment receivedFragment =
        GiftHistoryFragment.create(user, GiftHistoryFragment.QUERY_RECEIVED)
            .setEmptyViewLayout(emptyViewLayout);
    GiftHistoryFragment sendFragment =
        GiftHistoryFragment.create(user, GiftHistoryFragment.QUERY_SEND)
            .setEmptyViewLayout(emptyViewLayout);

    List<GiftHistoryFragment> fragments = new ArrayList<>();
    fragments.add(receivedFragment);
    fragments.add(sendFragment);
    return fragments;
  }

  public String getDefaultTitle() {
    return getResources().getString(R.string.gift_tab_title);
  }

  /**
   * Returns false when either the current user or this fragment's user is missing; otherwise it
   * compares ids.
   */
  public final boolean isCurrentUser() {
    User currentUser = GiftManager.getInstance().getCurrentUser();
    if (currentUser != null && this.user != null) {
      return this.user.id.equals(currentUser.id);
    }
    return false;
  }

  public GiftTabFragment setEmptyViewLayout2(int emptyViewLayout) {
    this.emptyViewLayout = emptyViewLayout;
    return this;
  }

  /**
   * A no-op listener, so the anonymous subclass in initWidgets only has to override onTabSelected.
   */
  public static class EmptyTabSelectedListener implements TabLayout.OnTabSelectedListener {
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
  }
}
