/*
 * Hosts the nearby tab and fills its container with one of two children. It shows the feed when
 * the GPS permission is granted, or otherwise the unauthorized screen, which can later replace
 * itself with the feed. It also shows the nearby guide dialog the first time it becomes visible
 * and forwards visibility to the feed child.
 */
package com.share.max.mvp.main.fragment.nearby;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brivotec.ui.fragments.BaseFragment;
import com.share.max.R;

import app.location.LocationStore;
import app.permission.PermissionRequest;
import app.config2.UserGuideConfig;
import ui.nearbyguide.NearbyGuideDialog;

public class NearbyFragment extends BaseFragment {

  public NearbyUnauthorizedFragment unauthorizedFragment;
  public NearbyFeedsFragment feedsFragment;

  /**
   * Ready only when both the stored longitude and latitude are non-empty. Both nearby children use
   * this to decide whether a location must be requested first.
   */
  public static boolean isLocationReady() {
    LocationStore store = LocationStore.getInstance();
    String longitude = store.getLongitude();
    String latitude = store.getLatitude();
    return !TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude);
  }

  @Override
  public int getContentLayout() {
    return R.layout.fragment_nearby;
  }

  @Override
  public void initWidgets(Bundle bundle) {
    attachChildFragment();
  }

  public final void attachChildFragment() {
    FragmentManager childFragmentManager = getChildFragmentManager();

    FragmentTransaction transaction;
    if (PermissionRequest.gpsRequest().checkGranted(getContext())) {
      feedsFragment = NearbyFeedsFragment.newInstance("nearby");
      transaction = childFragmentManager.beginTransaction();
      transaction.replace(R.id.nearby_container, feedsFragment, "NearbyFeedsFragment")
          .commit();
    } else {
      Context context = getContext();
      String clazz = NearbyUnauthorizedFragment.class.getName();
      unauthorizedFragment = (NearbyUnauthorizedFragment) Fragment.instantiate(context, clazz);

      transaction = childFragmentManager.beginTransaction();
      transaction.replace(R.id.nearby_container, unauthorizedFragment, "NearbyUnauthorizedFragment")
          .commit();
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);

    // The guide flag is set before the dialog shows, so later visibility changes skip it.
    if (isVisibleToUser) {
      if (!UserGuideConfig.getInstance().isNearbyGuide()) {
        UserGuideConfig.getInstance().enableNearbyGuide();
        NearbyGuideDialog dialog =
            new NearbyGuideDialog(getContext());
        dialog.show();
      }
    }

    // Only the feed child created in attachChildFragment is kept in feedsFragment and receives the
    // hint.
    if (feedsFragment != null) {
      feedsFragment.setUserVisibleHint(isVisibleToUser);
    }
  }
}
