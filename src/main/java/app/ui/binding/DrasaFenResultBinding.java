/*
 * Binds an inflated result layout with a ConstraintLayout root and exposes typed final references
 * to its images, texts, a RecyclerView, a Barrier and plain Views. bind checks seventeen ids one
 * after another inside a labeled block. The first lookup that returns null breaks out, and the
 * code after the block turns that id into a resource name and throws a NullPointerException. When
 * every lookup succeeds, the views go to the constructor, whose parameter order matches the field
 * order.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brivotec.chat.R;
import com.brivotec.ui.widgets.CircleImageView;

public final class DrasaFenResultBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final androidx.constraintlayout.widget.Barrier barrierBottom;

  @NonNull
  public final TextView btnUserFollow;

  @NonNull
  public final ImageView ivFg;

  @NonNull
  public final ImageView ivDrasaFenLight;

  @NonNull
  public final ImageView ivDrasaFenStatus;

  /**
   * bind requires the view under iv_user_avatar to be a CircleImageView, or the assignment from
   * findViewById throws ClassCastException.
   */
  @NonNull
  public final CircleImageView ivUserAvatar;

  @NonNull
  public final ConstraintLayout drasaFenResultLayout;

  @NonNull
  public final RecyclerView rvDrasaFenResults;

  @NonNull
  public final TextView tvDrasaFenCoinCnt;

  @NonNull
  public final com.brivotec.ui.widgets.TextDrawableView tvDrasaFenCoinCntTotal;

  @NonNull
  public final TextView tvDrasaFenCongrats;

  @NonNull
  public final TextView tvDrasaFenGoodluck;

  @NonNull
  public final TextView tvUserName;

  /**
   * These four fields and viewContent are typed only as View, so callers get no subclass methods.
   * The layout may use any View subclass for these ids without breaking bind.
   */
  @NonNull
  public final View viewBgSideLeft;

  @NonNull
  public final View viewBgSideRight;

  @NonNull
  public final View viewCoinLeft;

  @NonNull
  public final View viewCoinRight;

  @NonNull
  public final View viewContent;

  public DrasaFenResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull androidx.constraintlayout.widget.Barrier barrierBottom,
      @NonNull TextView btnUserFollow, @NonNull ImageView ivFg,
      @NonNull ImageView ivDrasaFenLight, @NonNull ImageView ivDrasaFenStatus,
      @NonNull CircleImageView ivUserAvatar,
      @NonNull ConstraintLayout drasaFenResultLayout, @NonNull RecyclerView rvDrasaFenResults,
      @NonNull TextView tvDrasaFenCoinCnt,
      @NonNull com.brivotec.ui.widgets.TextDrawableView tvDrasaFenCoinCntTotal,
      @NonNull TextView tvDrasaFenCongrats, @NonNull TextView tvDrasaFenGoodluck,
      @NonNull TextView tvUserName, @NonNull View viewBgSideLeft, @NonNull View viewBgSideRight,
      @NonNull View viewCoinLeft, @NonNull View viewCoinRight, @NonNull View viewContent) {
    this.rootView = rootView;
    this.barrierBottom = barrierBottom;
    this.btnUserFollow = btnUserFollow;
    this.ivFg = ivFg;
    this.ivDrasaFenLight = ivDrasaFenLight;
    this.ivDrasaFenStatus = ivDrasaFenStatus;
    this.ivUserAvatar = ivUserAvatar;
    this.drasaFenResultLayout = drasaFenResultLayout;
    this.rvDrasaFenResults = rvDrasaFenResults;
    this.tvDrasaFenCoinCnt = tvDrasaFenCoinCnt;
    this.tvDrasaFenCoinCntTotal = tvDrasaFenCoinCntTotal;
    this.tvDrasaFenCongrats = tvDrasaFenCongrats;
    this.tvDrasaFenGoodluck = tvDrasaFenGoodluck;
    this.tvUserName = tvUserName;
    this.viewBgSideLeft = viewBgSideLeft;
    this.viewBgSideRight = viewBgSideRight;
    this.viewCoinLeft = viewCoinLeft;
    this.viewCoinRight = viewCoinRight;
    this.viewContent = viewContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrasaFenResultBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing one can be reported.
    int id;
    missingId: {
      id = R.id.barrier_bottom;
      // The Barrier is a required lookup like any visible child, so a layout without
      // barrier_bottom fails bind at this first step.
      androidx.constraintlayout.widget.Barrier barrierBottom = rootView.findViewById(id);
      if (barrierBottom == null) {
        break missingId;
      }

      id = R.id.btn_user_follow;
      TextView btnUserFollow = rootView.findViewById(id);
      if (btnUserFollow == null) {
        break missingId;
      }

      id = R.id.iv_fg;
      ImageView ivFg = rootView.findViewById(id);
      if (ivFg == null) {
        break missingId;
      }

      id = R.id.iv_red_pocket_light;
      ImageView ivDrasaFenLight = rootView.findViewById(id);
      if (ivDrasaFenLight == null) {
        break missingId;
      }

      id = R.id.iv_red_pocket_status;
      ImageView ivDrasaFenStatus = rootView.findViewById(id);
      if (ivDrasaFenStatus == null) {
        break missingId;
      }

      id = R.id.iv_user_avatar;
      CircleImageView ivUserAvatar = rootView.findViewById(id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      // drasaFenResultLayout is the root itself and gets no id check. It is the same object as
      // rootView. A root that is not a ConstraintLayout throws ClassCastException here, after the
      // first six lookups.
      ConstraintLayout drasaFenResultLayout = (ConstraintLayout) rootView;

      id = R.id.rv_red_pocket_results;
      RecyclerView rvDrasaFenResults = rootView.findViewById(id);
      if (rvDrasaFenResults == null) {
        break missingId;
      }

      id = R.id.tv_red_pocket_coin_cnt;
      TextView tvDrasaFenCoinCnt = rootView.findViewById(id);
      if (tvDrasaFenCoinCnt == null) {
        break missingId;
      }

      id = R.id.tv_red_pocket_coin_cnt_total;
      // The view found must be a TextDrawableView or a subclass of it, because the generic
      // findViewById casts on assignment.
      com.brivotec.ui.widgets.TextDrawableView tvDrasaFenCoinCntTotal = rootView.findViewById(id);
      if (tvDrasaFenCoinCntTotal == null) {
        break missingId;
      }

      id = R.id.tv_red_pocket_congrats;
      TextView tvDrasaFenCongrats = rootView.findViewById(id);
      if (tvDrasaFenCongrats == null) {
        break missingId;
      }

      id = R.id.tv_red_pocket_goodluck;
      TextView tvDrasaFenGoodluck = rootView.findViewById(id);
      if (tvDrasaFenGoodluck == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.view_bg_side_left;
      View viewBgSideLeft = rootView.findViewById(id);
      if (viewBgSideLeft == null) {
        break missingId;
      }

      id = R.id.view_bg_side_right;
      View viewBgSideRight = rootView.findViewById(id);
      if (viewBgSideRight == null) {
        break missingId;
      }

      id = R.id.view_coin_left;
      View viewCoinLeft = rootView.findViewById(id);
      if (viewCoinLeft == null) {
        break missingId;
      }

      id = R.id.view_coin_right;
      View viewCoinRight = rootView.findViewById(id);
      if (viewCoinRight == null) {
        break missingId;
      }

      id = R.id.view_content;
      View viewContent = rootView.findViewById(id);
      if (viewContent == null) {
        break missingId;
      }

      // rootView is cast again here. The earlier cast to the same type has already succeeded, so
      // this one cannot fail, and rootView and drasaFenResultLayout receive the same object.
      return new DrasaFenResultBinding((ConstraintLayout) rootView, barrierBottom, btnUserFollow,
          ivFg, ivDrasaFenLight, ivDrasaFenStatus, ivUserAvatar, drasaFenResultLayout,
          rvDrasaFenResults, tvDrasaFenCoinCnt, tvDrasaFenCoinCntTotal, tvDrasaFenCongrats,
          tvDrasaFenGoodluck, tvUserName, viewBgSideLeft, viewBgSideRight, viewCoinLeft,
          viewCoinRight, viewContent);
    }
    // This is reached only through break. id is the last one assigned, which is the lookup that
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
