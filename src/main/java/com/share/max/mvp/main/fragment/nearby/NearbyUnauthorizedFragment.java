/*
 * Shown in the nearby tab while the GPS permission is missing. Its button requests the permission.
 * On a grant, it sets the allow_location analytics property and either shows the feed at once,
 * when a location is already stored, or requests one behind a loading dialog. When a location
 * arrives, the dialog is dismissed and this fragment is replaced in the parent's nearby_container
 * by a NearbyFeedsFragment.
 */
package com.share.max.mvp.main.fragment.nearby;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.brivotec.ui.fragments.BaseFragment;
import com.share.max.R;
import com.share.max.app.ShareMaxApp;

import app.permission.PermissionRequest;
import app.feed.share.LocationHelper;
import app.ui.dialog.LoadingDialog;
import app.permission2.PermissionCallback;
import e.u.ui.ToastUtils;
import lib.weak.ref.host.listener.base.WeakHostListener;

public class NearbyUnauthorizedFragment extends BaseFragment {

  public TextView permissionHintView;
  public TextView permissionButton;

  /**
   * Holds the loading dialog shown while waiting for a location; onLocationReceived dismisses it.
   */
  public LoadingDialog locationHelper;

  @Override
  public int getContentLayout() {
    return R.layout.fragment_nearby_unauthorized;
  }

  @Override
  public void initWidgets(Bundle bundle) {
    permissionHintView = (TextView) findViewById(R.id.nearby_tv_permission_hint);
    permissionButton = (TextView) findViewById(R.id.nearby_tv_permission);

    permissionButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        PermissionRequest.gpsRequest()
            .requestPermissions(getContext(), new PermissionCallback() {
              @Override
              public void onRequestResult(boolean granted) {
                // A denied request does nothing and leaves the button available for another try.
                if (granted) {
                  ShareMaxApp shareMaxApp = ShareMaxApp.getInstance();
                  FirebaseAnalytics.getInstance(shareMaxApp).setUserProperty("allow_location", "true");
                  checkAndShow();
                }
              }
            });
      }
    });
  }

  public final void checkAndShow() {
    if (NearbyFragment.isLocationReady()) {
      showNearbyFeeds();
    } else {
      requestLocation();
    }
  }

  /**
   * When location services are off, only the open_location_service toast is shown and no updates
   * start.
   */
  public final void requestLocation() {
    if (LocationHelper.isLocationAvailable(ShareMaxApp.getInstance())) {
      locationHelper = LoadingDialog.create(getContext());
      locationHelper.showIfActive();
      LocationListener locationListener = new UnauthorizedLocationListener(this);
      LocationHelper helper;
      helper = new LocationHelper(ShareMaxApp.getInstance(), locationListener);
      helper.startUpdates();
    } else {
      ToastUtils.showLong(getContext(), R.string.open_location_service);
    }
  }

  /**
   * Uses the parent's child fragment manager so the replace targets the same nearby_container that
   * NearbyFragment filled, which swaps this fragment out.
   */
  public final void showNearbyFeeds() {
    FragmentManager childFragmentManager = getParentFragment().getChildFragmentManager();
    NearbyFeedsFragment fragment;
    fragment = NearbyFeedsFragment.newInstance("nearby");
    childFragmentManager.beginTransaction()
        .replace(R.id.nearby_container, fragment, "NearbyFeedsFragment")
        .commit();
  }

  /**
   * The dialog is dismissed whatever the outcome. A null location shows a toast only while the
   * fragment still has a context.
   */
  public final void onLocationReceived(Location location) {
    if (locationHelper != null) {
      locationHelper.dismissIfShowing();
    }

    if (location != null) {
      showNearbyFeeds();
    } else if (getContext() != null) {
      ToastUtils.showShort(getContext(), R.string.no_location_info);
    }
  }

  /**
   * Forwards a location fix to the host only while the host is alive; the other callbacks do
   * nothing.
   */
  public static class UnauthorizedLocationListener
      extends WeakHostListener<NearbyUnauthorizedFragment> implements LocationListener {

    public UnauthorizedLocationListener(NearbyUnauthorizedFragment host) {
      super(host);
    }

    @Override
    public void onLocationChanged(Location location) {
      if (isHostAlive()) {
        getHost().onLocationReceived(location);
      }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
  }
}
