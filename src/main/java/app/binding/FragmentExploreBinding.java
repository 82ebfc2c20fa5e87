/*
 * Binds the explore screen layout, whose root is a pull-to-refresh container holding an app bar,
 * two lists, section titles, several frame slots and an embedded game panel. inflate builds the
 * tree from the layout resource and passes it to bind. bind fetches every required child by id,
 * and for the embedded panel it delegates to MoreGameBinding.bind, so the panel's children arrive
 * as a nested binding. Ids are drawn from three different R classes, so a view is found only if it
 * carries the id from the matching resource set. A missing child stops construction with a
 * NullPointerException naming its resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.brivotec.iap.R;

/** @noinspection ALL*/
public final class FragmentExploreBinding implements ViewBinding {
  @NonNull
  public final SwipeRefreshLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final RecyclerView countryList;

  @NonNull
  public final RecyclerView labelList;

  @NonNull
  public final MoreGameBinding roomBattleSquare;

  @NonNull
  public final FrameLayout searchLayout;

  @NonNull
  public final TextView titleCountry;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final TextView titleNew;

  @NonNull
  public final FrameLayout viewCp;

  @NonNull
  public final FrameLayout viewRoomActivity;

  @NonNull
  public final FrameLayout viewRoomFamily;

  @NonNull
  public final FrameLayout viewRoomRanking;

  /**
   * bind passes the same root object as both rootView and swipeRefresh, so those two fields refer
   * to one view.
   */
  public FragmentExploreBinding(@NonNull SwipeRefreshLayout rootView, @NonNull AppBarLayout appBar,
                                 @NonNull FrameLayout container, @NonNull SwipeRefreshLayout swipeRefresh,
                                 @NonNull RecyclerView countryList, @NonNull RecyclerView labelList,
                                 @NonNull MoreGameBinding roomBattleSquare, @NonNull FrameLayout searchLayout,
                                 @NonNull TextView titleCountry, @NonNull TextView titleLabel,
                                 @NonNull TextView titleNew, @NonNull FrameLayout viewCp,
                                 @NonNull FrameLayout viewRoomActivity, @NonNull FrameLayout viewRoomFamily,
                                 @NonNull FrameLayout viewRoomRanking) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.container = container;
    this.swipeRefresh = swipeRefresh;
    this.countryList = countryList;

    this.labelList = labelList;
    this.roomBattleSquare = roomBattleSquare;
    this.searchLayout = searchLayout;
    this.titleCountry = titleCountry;
    this.titleLabel = titleLabel;
    this.titleNew = titleNew;
    this.viewCp = viewCp;
    this.viewRoomActivity = viewRoomActivity;
    this.viewRoomFamily = viewRoomFamily;
    this.viewRoomRanking = viewRoomRanking;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExploreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExploreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout comes from the app's own R class rather than the imported one. The parent only
    // supplies layout params and attaching happens below, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(com.share.max.R.layout.fragment_main_explore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExploreBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes its id first, so a break leaves id naming the missing view for the
    // exception after the block.
    missingId: {
      // R here is the class imported from com.brivotec.iap, not the app's own.
      id = R.id.app_bar;
      AppBarLayout appBar = (AppBarLayout) rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = com.brivotec.ui.R.id.container;
      FrameLayout container = (FrameLayout) rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      // No lookup here: the root itself serves as the refresh layout. If the inflated root is of
      // another type, this cast throws ClassCastException before any missing-id check can report
      // it.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      id = com.share.max.R.id.rl_country_list;
      RecyclerView countryList = (RecyclerView) rootView.findViewById(id);
      if (countryList == null) {
        break missingId;
      }

      id = com.share.max.R.id.rl_label_list;
      RecyclerView labelList = (RecyclerView) rootView.findViewById(id);
      if (labelList == null) {
        break missingId;
      }

      id = com.share.max.R.id.room_battle_square;
      // Fetched as a plain View because it only serves as the root handed to MoreGameBinding.bind.
      View roomBattleSquare = rootView.findViewById(id);
      if (roomBattleSquare == null) {
        break missingId;
      }
      // A child missing inside the panel raises MoreGameBinding's own NullPointerException from
      // here, naming that child's id, and the lookups below are not reached.
      MoreGameBinding binding = MoreGameBinding.bind(roomBattleSquare);

      id = com.share.max.R.id.search_layout;
      FrameLayout searchLayout = (FrameLayout) rootView.findViewById(id);
      if (searchLayout == null) {
        break missingId;
      }

      id = com.share.max.R.id.tv_title_country;
      TextView titleCountry = (TextView) rootView.findViewById(id);
      if (titleCountry == null) {
        break missingId;
      }

      id = com.share.max.R.id.tv_title_label;
      TextView titleLabel = (TextView) rootView.findViewById(id);
      if (titleLabel == null) {
        break missingId;
      }

      id = com.share.max.R.id.tv_title_new;
      TextView titleNew = (TextView) rootView.findViewById(id);
      if (titleNew == null) {
        break missingId;
      }

      id = com.share.max.R.id.view_cp;
      FrameLayout viewCp = (FrameLayout) rootView.findViewById(id);
      if (viewCp == null) {
        break missingId;
      }

      id = com.share.max.R.id.view_room_activity;
      FrameLayout viewRoomActivity = (FrameLayout) rootView.findViewById(id);
      if (viewRoomActivity == null) {
        break missingId;
      }

      id = com.share.max.R.id.view_room_family;
      FrameLayout viewRoomFamily = (FrameLayout) rootView.findViewById(id);
      if (viewRoomFamily == null) {
        break missingId;
      }

      id = com.share.max.R.id.view_room_ranking;
      FrameLayout viewRoomRanking = (FrameLayout) rootView.findViewById(id);
      if (viewRoomRanking == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The nested binding object is stored as
      // roomBattleSquare, not the raw panel view.
      return new FragmentExploreBinding((SwipeRefreshLayout) rootView, appBar, container,
              swipeRefresh, countryList, labelList, binding, searchLayout, titleCountry, titleLabel,
              titleNew, viewCp, viewRoomActivity, viewRoomFamily, viewRoomRanking);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
