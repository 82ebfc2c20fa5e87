/*
 * Binds a ConstraintLayout root and nine child views into public final fields. bind looks up each
 * id through the root in the order written and records the current id. On the first null it breaks
 * out to throw a NullPointerException naming that id. Otherwise it passes everything to the
 * constructor, which only stores it.
 */
package app.family.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brivotec.family.R;
import com.brivotec.ui.widgets.TextDrawableView;

public final class MemberRequestBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as plain View, so a view of any class carrying btn_request_list satisfies the lookup.
   */
  @NonNull
  public final View btnRequestList;

  /**
   * A ConstraintLayout Group is a helper whose visibility is applied to the views it references.
   * bind only locates it and does not read the ids it references.
   */
  @NonNull
  public final Group groupMemberRequest;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivInvite;

  @NonNull
  public final ImageView ivMemberRequest;

  @NonNull
  public final ImageView ivRules;

  /**
   * Same object as rootView, obtained by casting the root rather than by an id lookup.
   */
  @NonNull
  public final ConstraintLayout rootAlias;

  /**
   * bind only locates this RecyclerView. Its adapter and layout manager are left to the caller.
   */
  @NonNull
  public final RecyclerView rvMemberList;

  @NonNull
  public final TextDrawableView tvMemberRequest;

  @NonNull
  public final TextView tvRequestNewCnt;

  public MemberRequestBinding(@NonNull ConstraintLayout rootView, @NonNull View btnRequestList,
      @NonNull Group groupMemberRequest, @NonNull ImageView ivBack, @NonNull ImageView ivInvite,
      @NonNull ImageView ivMemberRequest, @NonNull ImageView ivRules,
      @NonNull ConstraintLayout rootAlias, @NonNull RecyclerView rvMemberList,
      @NonNull TextDrawableView tvMemberRequest, @NonNull TextView tvRequestNewCnt) {
    this.rootView = rootView;
    this.btnRequestList = btnRequestList;
    this.groupMemberRequest = groupMemberRequest;
    this.ivBack = ivBack;
    this.ivInvite = ivInvite;
    this.ivMemberRequest = ivMemberRequest;
    this.ivRules = ivRules;
    this.rootAlias = rootAlias;
    this.rvMemberList = rvMemberList;
    this.tvMemberRequest = tvMemberRequest;
    this.tvRequestNewCnt = tvRequestNewCnt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemberRequestBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_request_list;
      View btnRequestList = rootView.findViewById(id);
      if (btnRequestList == null) {
        break missingId;
      }

      id = R.id.group_member_request;
      Group groupMemberRequest = rootView.findViewById(id);
      if (groupMemberRequest == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_invite;
      ImageView ivInvite = rootView.findViewById(id);
      if (ivInvite == null) {
        break missingId;
      }

      id = R.id.iv_member_request;
      ImageView ivMemberRequest = rootView.findViewById(id);
      if (ivMemberRequest == null) {
        break missingId;
      }

      id = R.id.iv_rules;
      ImageView ivRules = rootView.findViewById(id);
      if (ivRules == null) {
        break missingId;
      }

      // This cast comes after six successful lookups. A root of another class that has those ids
      // fails here with ClassCastException. A root missing any of the six fails earlier with
      // NullPointerException.
      ConstraintLayout rootAlias = (ConstraintLayout) rootView;

      id = R.id.rv_member_list;
      RecyclerView rvMemberList = rootView.findViewById(id);
      if (rvMemberList == null) {
        break missingId;
      }

      id = R.id.tv_member_request;
      TextDrawableView tvMemberRequest = rootView.findViewById(id);
      if (tvMemberRequest == null) {
        break missingId;
      }

      id = R.id.tv_request_new_cnt;
      TextView tvRequestNewCnt = rootView.findViewById(id);
      if (tvRequestNewCnt == null) {
        break missingId;
      }

      return new MemberRequestBinding((ConstraintLayout) rootView, btnRequestList,
          groupMemberRequest, ivBack, ivInvite, ivMemberRequest, ivRules, rootAlias, rvMemberList,
          tvMemberRequest, tvRequestNewCnt);
    }
    // If tv_request_new_cnt is the missing view, id still holds it and the message ends in
    // id/tv_request_new_cnt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
