/*
 * Shows one category of gifts as a paged grid and tracks which gift is selected. A gift is
 * selected either by a click through onGiftClick or by selectedFirstGift. Both paths highlight the
 * cell with a pulse animation, store the gift in selectedItem and post it on the EventBus. If
 * selectedFirstGift runs before the pager has data, it sets pendingFirstSelect, and setupPager
 * retries it once the pager is built. selectedHolder is the single cell shown as selected, and the
 * free-gift count refresh uses the same holder.
 */
package com.brivotec.gift.sdk.page;

import android.os.Bundle;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivotec.gift.sdk.R;
import com.brivotec.ui.fragments.BaseFragment;

import e.u.ui.CollectionUtils;
import app.gift.model.GiftInfo;
import gift.data.room.GiftRoomInfo;
import gift.data.holder.GiftRoomHolder;
import gift.data.holder.GiftViewConfig;
import e.u.y.a.log.GiftLogHandler;
import e.u.y.a.gift.IndicatorConfig;
import e.u.y.a.gift.GiftPagerAdapter;
import e.u.y.a.gift.GiftViewHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CategoryPageFragment extends BaseFragment {
  public ViewPager viewPager;
  public LinearLayout cursorContainer;

  public GiftPagerAdapter adapter;
  public List<GiftInfo> gifts = new ArrayList<>();
  public ScaleAnimation scaleAnimation;

  public RecyclerView recyclerView;
  /**
   * Used only for its room id when a click is logged; may be null.
   */
  public GiftRoomInfo listener;
  public GiftViewHolder selectedHolder;
  public GiftInfo selectedItem;

  /**
   * Set when first-gift selection was asked for too early; cleared once the retry is scheduled.
   */
  public boolean pendingFirstSelect;

  /**
   * Only the title goes into the arguments; gifts and listener are kept in fields. A null title is
   * stored as an empty string.
   */
  public static CategoryPageFragment newInstance(CharSequence title,
      List<GiftInfo> items,
      GiftRoomInfo listener) {
    Bundle bundle = new Bundle();
    CategoryPageFragment fragment = new CategoryPageFragment();
    bundle.putString("title", title == null ? "" : title.toString());
    fragment.setArguments(bundle);
    if (items != null) {
      fragment.gifts.addAll(items);
    }
    fragment.listener = listener;
    return fragment;
  }

  @Override
  public int getContentLayout() {
    return R.layout.gift_category_page_fragment;
  }

  public GiftInfo getSelectItem() {
    return this.selectedItem;
  }

  public String getTitle() {
    return getArguments() != null ? getArguments().getString("title", "") : "";
  }

  public void initData() {
    setupPager();
  }

  @Override
  public void initWidgets(Bundle savedInstanceState) {
    viewPager = (ViewPager) findViewById(R.id.sweet_pager);
    cursorContainer = (LinearLayout) findViewById(R.id.sweet_cursor_container);
    initData();
  }

  public void setupPager() {
    IndicatorConfig indicatorConfig = new IndicatorConfig(cursorContainer);
    indicatorConfig.setResIds(R.drawable.gift_cursor_selected, R.drawable.gift_cursor_unselected);
    adapter = new GiftPagerAdapter(gifts, indicatorConfig);
    adapter.setOnItemClickListener(this::onGiftClick);

    viewPager.setAdapter(adapter);
    // The adapter is registered as the pager's page change listener as well as its adapter.
    viewPager.addOnPageChangeListener(adapter);

    // Selection was requested before the pager had data; retry once it is set up
    if (pendingFirstSelect) {
      // The 500 ms delay gives the pager time to create page 0's RecyclerView, which
      // selectedFirstGift looks up.
      viewPager.postDelayed(this::selectedFirstGift, 500);
      pendingFirstSelect = false;
    }
  }

  /**
   * The click is logged only when listener is set, because the room id for logging is read from it.
   */
  public void onGiftClick(RecyclerView recyclerView, GiftInfo gift, int position) {
    highlightItem(recyclerView, position);
    this.selectedItem = gift;
    EventBus.getDefault().post(new GiftRoomHolder(gift));
    if (this.listener != null) {
      GiftLogHandler.getLogger().clickGiftItem(this.listener.getRoomId(), gift.getId());
    }
  }

  public void highlightItem(RecyclerView recyclerView, int position) {
    if (recyclerView == null) {
      return;
    }

    this.recyclerView = recyclerView;
    if (scaleAnimation != null) {
      scaleAnimation.cancel();
    }

    // Only a holder currently bound to this position is found. If the lookup fails, the method
    // returns with the selection unchanged, although the previous animation has already been
    // cancelled.
    RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
    if (!(viewHolder instanceof GiftViewHolder)) {
      return;
    }

    // Clicking the cell that is already selected keeps its state and only restarts the pulse.
    if (!viewHolder.equals(selectedHolder)) {
      if (selectedHolder != null) {
        selectedHolder.itemView.setSelected(false);
      }

      this.selectedHolder = (GiftViewHolder) viewHolder;
      selectedHolder.itemView.setSelected(true);
    }

    // Pivot type 1 is relative to self, so the cell scales about its centre. A 300 ms duration
    // with 3 repeats in reverse plays 4 passes, 1.0 to 1.2 to 1.0 to 1.2 to 1.0, about 1.2 s in
    // all, and ends at normal size.
    this.scaleAnimation = new ScaleAnimation(1.0F, 1.2F, 1.0F, 1.2F, 1, 0.5F, 1, 0.5F);
    this.scaleAnimation.setDuration(300L);
    this.scaleAnimation.setRepeatCount(3);
    this.scaleAnimation.setRepeatMode(ScaleAnimation.REVERSE);
    this.selectedHolder.getGiftImage().startAnimation(scaleAnimation);
  }

  public void selectedFirstGift() {
    // A missing adapter, an empty pager or an empty gift list defers the selection to the next
    // setupPager.
    if (this.adapter == null || this.adapter.getCount() == 0 || CollectionUtils.isEmpty(gifts)) {
      pendingFirstSelect = true;
      return;
    }

    RecyclerView recyclerView = this.adapter.getRecyclerView(0);
    // If page 0 has no RecyclerView yet, the request is dropped without setting
    // pendingFirstSelect.
    if (recyclerView == null) {
      return;
    }

    highlightItem(recyclerView, 0);
    selectedItem = gifts.get(0);
    EventBus.getDefault().post(new GiftRoomHolder(selectedItem));
    // Unlike a click, the first selection also posts a GiftViewConfig for the gift.
    EventBus.getDefault().post(new GiftViewConfig(selectedItem));
  }

  /**
   * Refreshes only the currently highlighted cell; a null gift or no selection does nothing.
   */
  public void updateFreeGiftCount(GiftInfo gift) {
    if (gift != null && this.selectedHolder != null) {
      this.selectedHolder.refreshGift(gift);
    }
  }
}
