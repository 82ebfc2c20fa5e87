/*
 * Resolves the views of a layout rooted in a ConstraintLayout into public final fields, so callers
 * reach every child through one typed object. The static bind method makes 45 findViewById calls
 * in a fixed order and keeps the id being looked up in a single local. On the first null it jumps
 * out of a labelled block and throws a NullPointerException naming that id. Only when all lookups
 * succeed does it hand the views to the constructor, which just stores them, and getRoot returns
 * the root.
 */
package app.family.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brivotec.family.R;
import com.brivotec.ui.widgets.CircleImageView;
import com.brivotec.ui.widgets.TextDrawableView;

public final class FamilyRankingBinding implements ViewBinding {
  /**
   * The layout's root. bind stores the same object here and in rootAlias, so either field reaches
   * it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnExpQuestion;

  /**
   * Filled by casting the root itself rather than by an id lookup, so it can never be missing,
   * only of the wrong type.
   */
  @NonNull
  public final ConstraintLayout rootAlias;

  @NonNull
  public final ImageView ivExpIcon;

  @NonNull
  public final ImageView ivFamilyDesc;

  @NonNull
  public final ImageView ivFamilyIcon;

  /**
   * Each avatar field here has a companion ending in Bg that is looked up separately. A layout
   * must define both ids of every pair, or bind fails on the one that is absent.
   */
  @NonNull
  public final CircleImageView ivGameRankingAvatar;

  @NonNull
  public final CircleImageView ivGameRankingAvatarBg;

  @NonNull
  public final ImageView ivRankingArrow;

  @NonNull
  public final CircleImageView ivReceiveGiftRankingAvatar;

  @NonNull
  public final CircleImageView ivReceiveGiftRankingAvatarBg;

  @NonNull
  public final CircleImageView ivSendGiftRankingAvatar;

  @NonNull
  public final CircleImageView ivSendGiftRankingAvatarBg;

  @NonNull
  public final CircleImageView ivUserAvatar1;

  @NonNull
  public final CircleImageView ivUserAvatar1Bg;

  @NonNull
  public final CircleImageView ivUserAvatar2;

  @NonNull
  public final CircleImageView ivUserAvatar2Bg;

  @NonNull
  public final CircleImageView ivUserAvatar3;

  @NonNull
  public final CircleImageView ivUserAvatar3Bg;

  /**
   * A framework ProgressBar that bind only locates, so its range and current value stay as the
   * layout or later callers set them.
   */
  @NonNull
  public final ProgressBar pbExpProgress;

  @NonNull
  public final RelativeLayout rlRequestLayout;

  @NonNull
  public final TextView tvCaptainReward;

  @NonNull
  public final TextView tvExpProgress;

  /**
   * The TextDrawableView fields are handled like any other view. bind relies on each id resolving
   * to a view of exactly that class.
   */
  @NonNull
  public final TextDrawableView tvFamilyDesc;

  @NonNull
  public final TextDrawableView tvFamilyMemberCount;

  @NonNull
  public final TextView tvFamilyName;

  @NonNull
  public final TextView tvFamilyRoomsTitle;

  @NonNull
  public final TextView tvFamilyStar;

  @NonNull
  public final TextDrawableView tvFamilyTag;

  @NonNull
  public final TextView tvGameRankingName;

  @NonNull
  public final TextView tvGameRankingTitle;

  @NonNull
  public final TextView tvRanking;

  @NonNull
  public final TextView tvReceiveGiftRankingName;

  @NonNull
  public final TextView tvReceiveGiftRankingTitle;

  @NonNull
  public final TextView tvRequestNewCnt;

  @NonNull
  public final TextView tvSendGiftRankingName;

  @NonNull
  public final TextView tvSendGiftRankingTitle;

  @NonNull
  public final TextView tvTodayExpTitle;

  /**
   * Declared as plain View, so a view of any class with this id satisfies the lookup. The same
   * holds for viewHeaderFg, viewRedPoint and viewTopHolder.
   */
  @NonNull
  public final View viewBottomHolder;

  @NonNull
  public final FrameLayout viewExpBg;

  /**
   * Each of the three CardView fields needs its own id. A view of another class under the same id
   * makes the typed assignment in bind throw ClassCastException.
   */
  @NonNull
  public final CardView viewGameRanking;

  @NonNull
  public final ImageView viewHeaderBg;

  @NonNull
  public final View viewHeaderFg;

  @NonNull
  public final CardView viewReceiveGiftRanking;

  @NonNull
  public final View viewRedPoint;

  @NonNull
  public final CardView viewSendGiftRanking;

  @NonNull
  public final View viewTopHolder;

  public FamilyRankingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnExpQuestion,
      @NonNull ConstraintLayout rootAlias, @NonNull ImageView ivExpIcon,
      @NonNull ImageView ivFamilyDesc, @NonNull ImageView ivFamilyIcon,
      @NonNull CircleImageView ivGameRankingAvatar,
      @NonNull CircleImageView ivGameRankingAvatarBg, @NonNull ImageView ivRankingArrow,
      @NonNull CircleImageView ivReceiveGiftRankingAvatar,
      @NonNull CircleImageView ivReceiveGiftRankingAvatarBg,
      @NonNull CircleImageView ivSendGiftRankingAvatar,
      @NonNull CircleImageView ivSendGiftRankingAvatarBg, @NonNull CircleImageView ivUserAvatar1,
      @NonNull CircleImageView ivUserAvatar1Bg, @NonNull CircleImageView ivUserAvatar2,
      @NonNull CircleImageView ivUserAvatar2Bg, @NonNull CircleImageView ivUserAvatar3,
      @NonNull CircleImageView ivUserAvatar3Bg, @NonNull ProgressBar pbExpProgress,
      @NonNull RelativeLayout rlRequestLayout, @NonNull TextView tvCaptainReward,
      @NonNull TextView tvExpProgress, @NonNull TextDrawableView tvFamilyDesc,
      @NonNull TextDrawableView tvFamilyMemberCount, @NonNull TextView tvFamilyName,
      @NonNull TextView tvFamilyRoomsTitle, @NonNull TextView tvFamilyStar,
      @NonNull TextDrawableView tvFamilyTag, @NonNull TextView tvGameRankingName,
      @NonNull TextView tvGameRankingTitle, @NonNull TextView tvRanking,
      @NonNull TextView tvReceiveGiftRankingName, @NonNull TextView tvReceiveGiftRankingTitle,
      @NonNull TextView tvRequestNewCnt, @NonNull TextView tvSendGiftRankingName,
      @NonNull TextView tvSendGiftRankingTitle, @NonNull TextView tvTodayExpTitle,
      @NonNull View viewBottomHolder, @NonNull FrameLayout viewExpBg,
      @NonNull CardView viewGameRanking, @NonNull ImageView viewHeaderBg,
      @NonNull View viewHeaderFg, @NonNull CardView viewReceiveGiftRanking,
      @NonNull View viewRedPoint, @NonNull CardView viewSendGiftRanking,
      @NonNull View viewTopHolder) {
    this.rootView = rootView;
    this.btnExpQuestion = btnExpQuestion;
    this.rootAlias = rootAlias;
    this.ivExpIcon = ivExpIcon;
    this.ivFamilyDesc = ivFamilyDesc;
    this.ivFamilyIcon = ivFamilyIcon;
    this.ivGameRankingAvatar = ivGameRankingAvatar;
    this.ivGameRankingAvatarBg = ivGameRankingAvatarBg;
    this.ivRankingArrow = ivRankingArrow;
    this.ivReceiveGiftRankingAvatar = ivReceiveGiftRankingAvatar;
    this.ivReceiveGiftRankingAvatarBg = ivReceiveGiftRankingAvatarBg;
    this.ivSendGiftRankingAvatar = ivSendGiftRankingAvatar;
    this.ivSendGiftRankingAvatarBg = ivSendGiftRankingAvatarBg;
    this.ivUserAvatar1 = ivUserAvatar1;
    this.ivUserAvatar1Bg = ivUserAvatar1Bg;
    this.ivUserAvatar2 = ivUserAvatar2;
    this.ivUserAvatar2Bg = ivUserAvatar2Bg;
    this.ivUserAvatar3 = ivUserAvatar3;
    this.ivUserAvatar3Bg = ivUserAvatar3Bg;
    this.pbExpProgress = pbExpProgress;
    this.rlRequestLayout = rlRequestLayout;
    this.tvCaptainReward = tvCaptainReward;
    this.tvExpProgress = tvExpProgress;
    this.tvFamilyDesc = tvFamilyDesc;
    this.tvFamilyMemberCount = tvFamilyMemberCount;
    this.tvFamilyName = tvFamilyName;
    this.tvFamilyRoomsTitle = tvFamilyRoomsTitle;
    this.tvFamilyStar = tvFamilyStar;
    this.tvFamilyTag = tvFamilyTag;
    this.tvGameRankingName = tvGameRankingName;
    this.tvGameRankingTitle = tvGameRankingTitle;
    this.tvRanking = tvRanking;
    this.tvReceiveGiftRankingName = tvReceiveGiftRankingName;
    this.tvReceiveGiftRankingTitle = tvReceiveGiftRankingTitle;
    this.tvRequestNewCnt = tvRequestNewCnt;
    this.tvSendGiftRankingName = tvSendGiftRankingName;
    this.tvSendGiftRankingTitle = tvSendGiftRankingTitle;
    this.tvTodayExpTitle = tvTodayExpTitle;
    this.viewBottomHolder = viewBottomHolder;
    this.viewExpBg = viewExpBg;
    this.viewGameRanking = viewGameRanking;
    this.viewHeaderBg = viewHeaderBg;
    this.viewHeaderFg = viewHeaderFg;
    this.viewReceiveGiftRanking = viewReceiveGiftRanking;
    this.viewRedPoint = viewRedPoint;
    this.viewSendGiftRanking = viewSendGiftRanking;
    this.viewTopHolder = viewTopHolder;
  }

  /**
   * Returns the view that was passed to bind. Attaching it to a parent is up to the caller.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView must be a ConstraintLayout that contains every required id somewhere in
   * its subtree, because findViewById searches descendants and not only direct children. The
   * result holds references into this one view tree, so a newly inflated tree needs a new bind
   * call.
   */
  @NonNull
  public static FamilyRankingBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it still names the view that was not found.
    int id;
    // Breaking out of this block skips the return and falls through to the error path below.
    // Returning from inside the block is the only way to avoid the throw.
    missingId: {
      id = R.id.btn_exp_question;
      ImageView btnExpQuestion = rootView.findViewById(id);
      if (btnExpQuestion == null) {
        break missingId;
      }

      // This cast runs after the first lookup, which decides the failure. If btn_exp_question is
      // missing, bind throws NullPointerException. If it is present and the root is of another
      // class, the cast throws ClassCastException before any later id is checked.
      ConstraintLayout rootAlias = (ConstraintLayout) rootView;

      id = R.id.iv_exp_icon;
      ImageView ivExpIcon = rootView.findViewById(id);
      if (ivExpIcon == null) {
        break missingId;
      }

      id = R.id.iv_family_desc;
      ImageView ivFamilyDesc = rootView.findViewById(id);
      if (ivFamilyDesc == null) {
        break missingId;
      }

      id = R.id.iv_family_icon;
      ImageView ivFamilyIcon = rootView.findViewById(id);
      if (ivFamilyIcon == null) {
        break missingId;
      }

      // findViewById is generic, so the cast to CircleImageView happens at this assignment. A view
      // of another class under this id throws ClassCastException rather than taking the missing-id
      // path.
      id = R.id.iv_game_ranking_avatar;
      CircleImageView ivGameRankingAvatar = rootView.findViewById(id);
      if (ivGameRankingAvatar == null) {
        break missingId;
      }

      id = R.id.iv_game_ranking_avatar_bg;
      CircleImageView ivGameRankingAvatarBg = rootView.findViewById(id);
      if (ivGameRankingAvatarBg == null) {
        break missingId;
      }

      id = R.id.iv_ranking_arrow;
      ImageView ivRankingArrow = rootView.findViewById(id);
      if (ivRankingArrow == null) {
        break missingId;
      }

      id = R.id.iv_receive_gift_ranking_avatar;
      CircleImageView ivReceiveGiftRankingAvatar = rootView.findViewById(id);
      if (ivReceiveGiftRankingAvatar == null) {
        break missingId;
      }

      id = R.id.iv_receive_gift_ranking_avatar_bg;
      CircleImageView ivReceiveGiftRankingAvatarBg = rootView.findViewById(id);
      if (ivReceiveGiftRankingAvatarBg == null) {
        break missingId;
      }

      id = R.id.iv_send_gift_ranking_avatar;
      CircleImageView ivSendGiftRankingAvatar = rootView.findViewById(id);
      if (ivSendGiftRankingAvatar == null) {
        break missingId;
      }

      id = R.id.iv_send_gift_ranking_avatar_bg;
      CircleImageView ivSendGiftRankingAvatarBg = rootView.findViewById(id);
      if (ivSendGiftRankingAvatarBg == null) {
        break missingId;
      }

      // The three numbered avatars and their Bg companions are looked up as six independent ids.
      // Nothing here checks that they are distinct views.
      id = R.id.iv_user_avatar1;
      CircleImageView ivUserAvatar1 = rootView.findViewById(id);
      if (ivUserAvatar1 == null) {
        break missingId;
      }

      id = R.id.iv_user_avatar1_bg;
      CircleImageView ivUserAvatar1Bg = rootView.findViewById(id);
      if (ivUserAvatar1Bg == null) {
        break missingId;
      }

      id = R.id.iv_user_avatar2;
      CircleImageView ivUserAvatar2 = rootView.findViewById(id);
      if (ivUserAvatar2 == null) {
        break missingId;
      }

      id = R.id.iv_user_avatar2_bg;
      CircleImageView ivUserAvatar2Bg = rootView.findViewById(id);
      if (ivUserAvatar2Bg == null) {
        break missingId;
      }

      id = R.id.iv_user_avatar3;
      CircleImageView ivUserAvatar3 = rootView.findViewById(id);
      if (ivUserAvatar3 == null) {
        break missingId;
      }

      id = R.id.iv_user_avatar3_bg;
      CircleImageView ivUserAvatar3Bg = rootView.findViewById(id);
      if (ivUserAvatar3Bg == null) {
        break missingId;
      }

      id = R.id.pb_exp_progress;
      ProgressBar pbExpProgress = rootView.findViewById(id);
      if (pbExpProgress == null) {
        break missingId;
      }

      // Only this RelativeLayout is checked at this step. Every other view that bind needs is
      // found by its own id through the root, not through this container.
      id = R.id.rl_request_layout;
      RelativeLayout rlRequestLayout = rootView.findViewById(id);
      if (rlRequestLayout == null) {
        break missingId;
      }

      id = R.id.tv_captain_reward;
      TextView tvCaptainReward = rootView.findViewById(id);
      if (tvCaptainReward == null) {
        break missingId;
      }

      id = R.id.tv_exp_progress;
      TextView tvExpProgress = rootView.findViewById(id);
      if (tvExpProgress == null) {
        break missingId;
      }

      id = R.id.tv_family_desc;
      TextDrawableView tvFamilyDesc = rootView.findViewById(id);
      if (tvFamilyDesc == null) {
        break missingId;
      }

      id = R.id.tv_family_member_count;
      TextDrawableView tvFamilyMemberCount = rootView.findViewById(id);
      if (tvFamilyMemberCount == null) {
        break missingId;
      }

      id = R.id.tv_family_name;
      TextView tvFamilyName = rootView.findViewById(id);
      if (tvFamilyName == null) {
        break missingId;
      }

      id = R.id.tv_family_rooms_title;
      TextView tvFamilyRoomsTitle = rootView.findViewById(id);
      if (tvFamilyRoomsTitle == null) {
        break missingId;
      }

      id = R.id.tv_family_star;
      TextView tvFamilyStar = rootView.findViewById(id);
      if (tvFamilyStar == null) {
        break missingId;
      }

      id = R.id.tv_family_tag;
      TextDrawableView tvFamilyTag = rootView.findViewById(id);
      if (tvFamilyTag == null) {
        break missingId;
      }

      // Lookups run in the order written here, not the order of views in the layout. When several
      // ids are missing, the error names the first one reached. For example, if tv_family_name and
      // view_top_holder are both absent, the message reports tv_family_name.
      id = R.id.tv_game_ranking_name;
      TextView tvGameRankingName = rootView.findViewById(id);
      if (tvGameRankingName == null) {
        break missingId;
      }

      id = R.id.tv_game_ranking_title;
      TextView tvGameRankingTitle = rootView.findViewById(id);
      if (tvGameRankingTitle == null) {
        break missingId;
      }

      id = R.id.tv_ranking;
      TextView tvRanking = rootView.findViewById(id);
      if (tvRanking == null) {
        break missingId;
      }

      id = R.id.tv_receive_gift_ranking_name;
      TextView tvReceiveGiftRankingName = rootView.findViewById(id);
      if (tvReceiveGiftRankingName == null) {
        break missingId;
      }

      id = R.id.tv_receive_gift_ranking_title;
      TextView tvReceiveGiftRankingTitle = rootView.findViewById(id);
      if (tvReceiveGiftRankingTitle == null) {
        break missingId;
      }

      id = R.id.tv_request_new_cnt;
      TextView tvRequestNewCnt = rootView.findViewById(id);
      if (tvRequestNewCnt == null) {
        break missingId;
      }

      id = R.id.tv_send_gift_ranking_name;
      TextView tvSendGiftRankingName = rootView.findViewById(id);
      if (tvSendGiftRankingName == null) {
        break missingId;
      }

      id = R.id.tv_send_gift_ranking_title;
      TextView tvSendGiftRankingTitle = rootView.findViewById(id);
      if (tvSendGiftRankingTitle == null) {
        break missingId;
      }

      id = R.id.tv_today_exp_title;
      TextView tvTodayExpTitle = rootView.findViewById(id);
      if (tvTodayExpTitle == null) {
        break missingId;
      }

      // Holder views are required like any other. A layout that drops one fails bind even though
      // the field is typed as plain View.
      id = R.id.view_bottom_holder;
      View viewBottomHolder = rootView.findViewById(id);
      if (viewBottomHolder == null) {
        break missingId;
      }

      id = R.id.view_exp_bg;
      FrameLayout viewExpBg = rootView.findViewById(id);
      if (viewExpBg == null) {
        break missingId;
      }

      id = R.id.view_game_ranking;
      CardView viewGameRanking = rootView.findViewById(id);
      if (viewGameRanking == null) {
        break missingId;
      }

      id = R.id.view_header_bg;
      ImageView viewHeaderBg = rootView.findViewById(id);
      if (viewHeaderBg == null) {
        break missingId;
      }

      id = R.id.view_header_fg;
      View viewHeaderFg = rootView.findViewById(id);
      if (viewHeaderFg == null) {
        break missingId;
      }

      id = R.id.view_receive_gift_ranking;
      CardView viewReceiveGiftRanking = rootView.findViewById(id);
      if (viewReceiveGiftRanking == null) {
        break missingId;
      }

      id = R.id.view_red_point;
      View viewRedPoint = rootView.findViewById(id);
      if (viewRedPoint == null) {
        break missingId;
      }

      id = R.id.view_send_gift_ranking;
      CardView viewSendGiftRanking = rootView.findViewById(id);
      if (viewSendGiftRanking == null) {
        break missingId;
      }

      // This is the last lookup. Getting past it means all 45 ids resolved to views of the
      // expected classes.
      id = R.id.view_top_holder;
      View viewTopHolder = rootView.findViewById(id);
      if (viewTopHolder == null) {
        break missingId;
      }

      // This cast repeats the one made for rootAlias on the same object, so it cannot fail here.
      return new FamilyRankingBinding((ConstraintLayout) rootView, btnExpQuestion, rootAlias,
          ivExpIcon, ivFamilyDesc, ivFamilyIcon, ivGameRankingAvatar, ivGameRankingAvatarBg,
          ivRankingArrow, ivReceiveGiftRankingAvatar, ivReceiveGiftRankingAvatarBg,
          ivSendGiftRankingAvatar, ivSendGiftRankingAvatarBg, ivUserAvatar1, ivUserAvatar1Bg,
          ivUserAvatar2, ivUserAvatar2Bg, ivUserAvatar3, ivUserAvatar3Bg, pbExpProgress,
          rlRequestLayout, tvCaptainReward, tvExpProgress, tvFamilyDesc, tvFamilyMemberCount,
          tvFamilyName, tvFamilyRoomsTitle, tvFamilyStar, tvFamilyTag, tvGameRankingName,
          tvGameRankingTitle, tvRanking, tvReceiveGiftRankingName, tvReceiveGiftRankingTitle,
          tvRequestNewCnt, tvSendGiftRankingName, tvSendGiftRankingTitle, tvTodayExpTitle,
          viewBottomHolder, viewExpBg, viewGameRanking, viewHeaderBg, viewHeaderFg,
          viewReceiveGiftRanking, viewRedPoint, viewSendGiftRanking, viewTopHolder);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so a missing
    // iv_exp_icon yields a message ending in id/iv_exp_icon. The message names only one id, even
    // when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers either receive a binding with every field
    // set or must handle this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
