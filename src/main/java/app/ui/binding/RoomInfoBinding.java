/*
 * Binds a room details layout rooted in a FrameLayout, holding owner, room and level views, a
 * TabLayout with a ViewPager, two ConstraintLayout helpers and two nested bindings. bind checks
 * twenty child ids in a fixed order and throws a NullPointerException naming the first one whose
 * lookup returns null. For exp_container and info_layout it finds the child view and hands it at
 * once to TopExpBinding.bind or GuarderBinding.bind, storing the returned binding rather than the
 * view. rootFrameLayout is filled by casting the root, not by an id lookup.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brivotec.chat.R;
import com.brivotec.ui.widgets.CircleImageView;
import com.brivotec.view.SafeRoundImageView;

public final class RoomInfoBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView btnReportRoom;

  @NonNull
  public final CircleImageView civOwnerAvatar;

  /**
   * A nested binding built from the view found under exp_container, not the view itself; callers
   * reach the included views through it.
   */
  @NonNull
  public final TopExpBinding expContainer;

  /**
   * A ConstraintLayout Group; it draws nothing itself and is used to apply visibility and similar
   * changes to the views it references.
   */
  @NonNull
  public final Group groupRoomInfo;

  /**
   * A ConstraintLayout Barrier, which takes its position from the views it references rather than
   * from fixed constraints.
   */
  @NonNull
  public final Barrier infoBarrier;

  @NonNull
  public final GuarderBinding infoLayout;

  @NonNull
  public final ImageView ivExpLevel;

  @NonNull
  public final SafeRoundImageView rivRoomIcon;

  @NonNull
  public final FrameLayout roomIconContainer;

  @NonNull
  public final LinearLayout roomOwnerContainer;

  /**
   * Same object as rootView: bind fills it by casting the root rather than by looking up an id.
   */
  @NonNull
  public final FrameLayout rootFrameLayout;

  @NonNull
  public final TabLayout tabLayoutJoin;

  @NonNull
  public final View transparentView;

  @NonNull
  public final TextView tvFollow;

  @NonNull
  public final TextView tvJoin;

  @NonNull
  public final TextView tvOwnerName;

  @NonNull
  public final TextView tvRoomId;

  @NonNull
  public final TextView tvRoomName;

  @NonNull
  public final TextView tvUserLevel;

  @NonNull
  public final View viewDivider;

  @NonNull
  public final ViewPager viewPager;

  public RoomInfoBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnReportRoom,
      @NonNull CircleImageView civOwnerAvatar, @NonNull TopExpBinding expContainer,
      @NonNull Group groupRoomInfo, @NonNull Barrier infoBarrier, @NonNull GuarderBinding infoLayout,
      @NonNull ImageView ivExpLevel, @NonNull SafeRoundImageView rivRoomIcon,
      @NonNull FrameLayout roomIconContainer, @NonNull LinearLayout roomOwnerContainer,
      @NonNull FrameLayout rootFrameLayout, @NonNull TabLayout tabLayoutJoin,
      @NonNull View transparentView, @NonNull TextView tvFollow, @NonNull TextView tvJoin,
      @NonNull TextView tvOwnerName, @NonNull TextView tvRoomId, @NonNull TextView tvRoomName,
      @NonNull TextView tvUserLevel, @NonNull View viewDivider, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.btnReportRoom = btnReportRoom;
    this.civOwnerAvatar = civOwnerAvatar;
    this.expContainer = expContainer;
    this.groupRoomInfo = groupRoomInfo;
    this.infoBarrier = infoBarrier;
    this.infoLayout = infoLayout;
    this.ivExpLevel = ivExpLevel;
    this.rivRoomIcon = rivRoomIcon;
    this.roomIconContainer = roomIconContainer;
    this.roomOwnerContainer = roomOwnerContainer;
    this.rootFrameLayout = rootFrameLayout;
    this.tabLayoutJoin = tabLayoutJoin;
    this.transparentView = transparentView;
    this.tvFollow = tvFollow;
    this.tvJoin = tvJoin;
    this.tvOwnerName = tvOwnerName;
    this.tvRoomId = tvRoomId;
    this.tvRoomName = tvRoomName;
    this.tvUserLevel = tvUserLevel;
    this.viewDivider = viewDivider;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_report_room;
      ImageView btnReportRoom = (ImageView) rootView.findViewById(id);
      if (btnReportRoom == null) {
        break missingId;
      }

      id = R.id.civ_owner_avatar;
      CircleImageView civOwnerAvatar = (CircleImageView) rootView.findViewById(id);
      if (civOwnerAvatar == null) {
        break missingId;
      }

      id = R.id.exp_container;
      View expContainer = rootView.findViewById(id);
      if (expContainer == null) {
        break missingId;
      }
      // Runs right after the null check, before any later id is looked up, so an exception from
      // TopExpBinding.bind escapes this method before the remaining ids are checked.
      TopExpBinding binding_expContainer = TopExpBinding.bind(expContainer);

      id = R.id.group_room_info;
      Group groupRoomInfo = (Group) rootView.findViewById(id);
      if (groupRoomInfo == null) {
        break missingId;
      }

      id = R.id.info_barrier;
      Barrier infoBarrier = (Barrier) rootView.findViewById(id);
      if (infoBarrier == null) {
        break missingId;
      }

      id = R.id.info_layout;
      View infoLayout = rootView.findViewById(id);
      if (infoLayout == null) {
        break missingId;
      }
      // As with exp_container, the GuarderBinding result is what gets stored in infoLayout; the
      // raw info_layout view is not kept.
      GuarderBinding binding_infoLayout = GuarderBinding.bind(infoLayout);

      id = R.id.iv_exp_level;
      ImageView ivExpLevel = (ImageView) rootView.findViewById(id);
      if (ivExpLevel == null) {
        break missingId;
      }

      id = R.id.riv_room_icon;
      SafeRoundImageView rivRoomIcon = (SafeRoundImageView) rootView.findViewById(id);
      if (rivRoomIcon == null) {
        break missingId;
      }

      id = R.id.room_icon_container;
      FrameLayout roomIconContainer = (FrameLayout) rootView.findViewById(id);
      if (roomIconContainer == null) {
        break missingId;
      }

      id = R.id.room_owner_container;
      LinearLayout roomOwnerContainer = (LinearLayout) rootView.findViewById(id);
      if (roomOwnerContainer == null) {
        break missingId;
      }

      // Taken by casting the root, mid-sequence; a root of another class throws ClassCastException
      // here, after the first ten ids have already been checked.
      FrameLayout rootFrameLayout = (FrameLayout) rootView;

      id = R.id.tab_layout_join;
      // The cast ties this id to Material's TabLayout; the binding only holds it and the ViewPager
      // below and does not connect the two.
      TabLayout tabLayoutJoin = (TabLayout) rootView.findViewById(id);
      if (tabLayoutJoin == null) {
        break missingId;
      }

      id = R.id.transparent_view;
      // transparentView is kept as a plain View, so any view class under this id is accepted
      // without a cast.
      View transparentView = rootView.findViewById(id);
      if (transparentView == null) {
        break missingId;
      }

      id = R.id.tv_follow;
      TextView tvFollow = (TextView) rootView.findViewById(id);
      if (tvFollow == null) {
        break missingId;
      }

      id = R.id.tv_join;
      TextView tvJoin = (TextView) rootView.findViewById(id);
      if (tvJoin == null) {
        break missingId;
      }

      id = R.id.tv_owner_name;
      TextView tvOwnerName = (TextView) rootView.findViewById(id);
      if (tvOwnerName == null) {
        break missingId;
      }

      id = R.id.tv_room_id;
      TextView tvRoomId = (TextView) rootView.findViewById(id);
      if (tvRoomId == null) {
        break missingId;
      }

      id = R.id.tv_room_name;
      TextView tvRoomName = (TextView) rootView.findViewById(id);
      if (tvRoomName == null) {
        break missingId;
      }

      id = R.id.tv_user_level;
      TextView tvUserLevel = (TextView) rootView.findViewById(id);
      if (tvUserLevel == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = rootView.findViewById(id);
      if (viewDivider == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = (ViewPager) rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to FrameLayout a second time here for rootView; both casts yield the same
      // object, also stored as rootFrameLayout.
      return new RoomInfoBinding((FrameLayout) rootView, btnReportRoom, civOwnerAvatar,
          binding_expContainer, groupRoomInfo, infoBarrier, binding_infoLayout, ivExpLevel,
          rivRoomIcon, roomIconContainer, roomOwnerContainer, rootFrameLayout, tabLayoutJoin,
          transparentView, tvFollow, tvJoin, tvOwnerName, tvRoomId, tvRoomName, tvUserLevel,
          viewDivider, viewPager);
    }
    // Reached only through a break, e.g. if every id up to tv_room_name resolves but tv_user_level
    // does not, id holds R.id.tv_user_level and its name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
