/*
 * Shows the nearby feed, whose refreshes wait for a stored location as judged by
 * NearbyFragment.isLocationReady. Without one, doRefresh starts location updates through a
 * listener that calls back into the fragment when a fix arrives. If location is unavailable, it
 * instead ends the refresh after 1.5 seconds. An empty load-more page appends a single
 * "id-no-more" sentinel and turns load-more off. The empty view opens trending on a tap and
 * refreshes on a long enough pull down.
 */
package com.share.max.mvp.main.fragment.nearby;

import android.graphics.PointF;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.share.max.R;
import com.share.max.app.ShareMaxApp;
import com.share.max.mvp.main.MainActivity;
import com.share.max.mvp.main.fragment.FeedsFragment;
import com.syvano.Feed;

import app.feed.share.LocationHelper;
import app.feed.main.FlagStore;
import e.u.ui.CollectionUtils;
import app.core.ui.DisplayUtils;
import lib.weak.ref.host.listener.base.WeakHostListener;

import java.util.ArrayList;
import java.util.List;

public class NearbyFeedsFragment extends FeedsFragment {

  public static final String FRAGMENT_TAG = "NearbyFeedsFragment";
  public static final String TAG = "NearbyFeedsFragment";

  /**
   * Unlike the follow tab, no arguments bundle is set, so feedType lives only on this instance.
   */
  public static NearbyFeedsFragment newInstance(String feedName) {
    NearbyFeedsFragment fragment = new NearbyFeedsFragment();

    fragment.feedType = feedName;
    return fragment;
  }

  @Override
  public void showTrendingTips(MainActivity activity) {
    activity.showTopTipsFor("nearby");
  }

  /**
   * False before an adapter exists. Otherwise it is false only when the last item is the
   * "id-no-more" sentinel (compared ignoring case), so onRefreshData never appends a second one in
   * a row.
   */
  public final boolean hasMoreData() {
    if (adapter == null) {
      return false;
    }
    Feed last = getFeedAdapter().getLastItem();
    return !"id-no-more".equalsIgnoreCase(last.feedId);
  }

  @Override
  public String getTabName() {
    return "nearby";
  }

  /**
   * Goes straight to the base refresh and skips the location checks in doRefresh;
   * FeedsLocationListener calls it once a location has arrived.
   */
  public final void refreshIfRecyclerReady() {
    if (recyclerView != null) {
      super.doRefresh();
    }
  }

  public final void updateEmptyHint() {
    if (recyclerView != null) {
      View empty = recyclerView.getEmptyView();
      if (empty != null) {
        TextView hint = (TextView) empty.findViewById(R.id.nearby_empty_hint);
        if (hint != null) {
          hint.setText(R.string.nearby_infoless_hint);
        }
      }
    }
  }

  /**
   * With no host, nothing happens; with no location or no presenter, loading ends. Otherwise a
   * refresh starts only when the list is empty and recyclerView.z() is false.
   */
  public void autoRefresh() {
    if (getHost() == null) {
      return;
    }

    if (!NearbyFragment.isLocationReady() || presenter == null) {
      finishLoading();
      return;
    }

    if (adapter == null || adapter.getItemCount() == 0) {
      FlagStore.getInstance().put(feedType, true);
      if (recyclerView != null && !recyclerView.z()) {
        recyclerView.setRefreshing(true);
      }
    }
  }

  /**
   * The cases are tried in order. No context ends loading, a stored location refreshes at once,
   * and available location services start updates. Otherwise a delayed fallback runs.
   */
  @Override
  public void doRefresh() {
    if (getContext() == null) {
      finishLoading();
      return;
    }
    if (NearbyFragment.isLocationReady()) {
      super.doRefresh();
      return;
    }

    boolean available = LocationHelper.isLocationAvailable(getContext());
    if (available) {
      LocationListener locationListener = new FeedsLocationListener(this);
      LocationHelper helper;
      helper = new LocationHelper(ShareMaxApp.getInstance(), locationListener);
      helper.startUpdates();
    } else {
      // After 1500 ms, an empty list receives an empty fresh result through onRefreshData, while a
      // non-empty list just stops loading.
      handler5.postDelayed(new Runnable() {
        @Override
        public void run() {
          if (adapter == null) {
            return;
          }
          if (adapter.getItemCount() <= 0) {
            onRefreshData(new ArrayList<Feed>(), false);
          } else {
            finishLoading();
          }
        }
      }, 1500);
    }
  }

  @Override
  public void onRefreshData(List<Feed> res, boolean isLoadMore) {
    // As in the follow tab, a fresh non-empty result passes a copy of the current items to
    // presenter.addFeeds before the adapter is cleared.
    if (!isLoadMore && CollectionUtils.isNotEmpty(res)) {
      List<Feed> items = getFeedAdapter().getItems();
      presenter.addFeeds(new ArrayList<>(items));
      getFeedAdapter().clear3();
    }
    // An empty load-more page becomes a one-item page holding the sentinel, and load-more is
    // switched off.
    if (isLoadMore && CollectionUtils.isEmpty(res) && hasMoreData()) {
      // add no more flag
      res = new ArrayList<>();
      res.add(Feed.createWithId("id-no-more"));
      recyclerView.A();
      recyclerView.setLoadMoreEnabled(false);
    }

    super.onRefreshData(res, isLoadMore);
    adapter.notifyDataSetChanged();
  }

  @Override
  public void refreshAfterChangeLang() {
    super.refreshAfterChangeLang();
    updateEmptyHint();
  }

  @Override
  public void updateWithLang() {
    super.updateWithLang();
    updateEmptyHint();
  }

  @Override
  public int getEmptyLayoutRes() {
    return R.layout.fragment_nearby_infoless;
  }

  @Override
  public void onEmptyInflated(View v) {
    View empty = v.findViewById(R.id.nearby_infoless_container);
    empty.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        MainActivity mainActivity = MainActivity.getMainInstance();
        if (mainActivity != null) {
          mainActivity.showTrending();
        }
      }
    });

    // pulling down on the empty view triggers a refresh
    v.setOnTouchListener(new View.OnTouchListener() {
      PointF downPoint;

      @Override
      public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            downPoint = new PointF(event.getRawX(), event.getRawY());
            break;
          case MotionEvent.ACTION_UP:
            int minHeight =
                DisplayUtils.dpToPx(ShareMaxApp.getInstance(), 50.0F);
            int headerHeight = recyclerView.getRefreshHeaderHeight();
            // The pull must exceed the larger of the refresh header height and 50 dp. At density 3
            // with a 120 px header, that is 150 px. The event is consumed only when a refresh
            // actually starts.
            if (event.getRawY() - downPoint.y > Math.max(headerHeight, minHeight)) {
              if (!recyclerView.z()) {
                recyclerView.setRefreshing(true);
                return true;
              }
            }
            break;
        }
        return false;
      }
    });
  }

  /**
   * Only onLocationChanged acts, and only while the host is alive.
   */
  public static class FeedsLocationListener
      extends WeakHostListener<NearbyFeedsFragment> implements LocationListener {

    public FeedsLocationListener(NearbyFeedsFragment host) {
      super(host);
    }

    @Override
    public void onLocationChanged(Location location) {
      if (isHostAlive()) {
        getHost().refreshIfRecyclerReady();
      }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
  }
}
