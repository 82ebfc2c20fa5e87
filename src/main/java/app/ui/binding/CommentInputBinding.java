/*
 * Wraps an inflated comment input layout and keeps typed, final references to its nine views, so
 * callers avoid repeated lookups. The inflate methods create the layout from
 * R.layout.layout_comment_input and pass the new root to bind. bind looks up each child by id in a
 * fixed order and builds the instance. If a child is not found, bind throws a NullPointerException
 * that names the id's resource, so a layout edit that drops or renames an id fails at bind time
 * rather than at first use.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brivotec.chat.R;
import com.brivotec.chat.widgets.InterceptRelativeLayout;
import com.brivotec.chat.widgets.MentionEditText;

public final class CommentInputBinding implements ViewBinding {
  @NonNull
  public final InterceptRelativeLayout rootView;

  @NonNull
  public final FrameLayout bottomView;

  @NonNull
  public final ImageView btnBarrage;

  @NonNull
  public final TextView btnRecharge;

  @NonNull
  public final ImageView btnSelectPic;

  @NonNull
  public final ImageView btnSend;

  @NonNull
  public final MentionEditText etComment;

  @NonNull
  public final InterceptRelativeLayout inputView;

  @NonNull
  public final View topView;

  public CommentInputBinding(@NonNull InterceptRelativeLayout rootView,
      @NonNull FrameLayout bottomView, @NonNull ImageView btnBarrage,
      @NonNull TextView btnRecharge, @NonNull ImageView btnSelectPic, @NonNull ImageView btnSend,
      @NonNull MentionEditText etComment, @NonNull InterceptRelativeLayout inputView,
      @NonNull View topView) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.btnBarrage = btnBarrage;
    this.btnRecharge = btnRecharge;
    this.btnSelectPic = btnSelectPic;
    this.btnSend = btnSend;
    this.etComment = etComment;
    this.inputView = inputView;
    this.topView = topView;
  }

  @Override
  @NonNull
  public InterceptRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentInputBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes have no container to produce layout params
    // from until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This passes false even when attachToParent is true. Inflating with attach set returns the
    // parent instead of the layout root, and bind needs the root. The parent still supplies the
    // layout params here.
    View root = inflater.inflate(R.layout.layout_comment_input, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentInputBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing one can be reported.
    int id;
    missingId: {
      id = R.id.bottom_view;
      FrameLayout bottomView = rootView.findViewById(id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.btn_barrage;
      ImageView btnBarrage = rootView.findViewById(id);
      if (btnBarrage == null) {
        break missingId;
      }

      id = R.id.btn_recharge;
      TextView btnRecharge = rootView.findViewById(id);
      if (btnRecharge == null) {
        break missingId;
      }

      id = R.id.btn_select_pic;
      ImageView btnSelectPic = rootView.findViewById(id);
      if (btnSelectPic == null) {
        break missingId;
      }

      id = R.id.btn_send;
      ImageView btnSend = rootView.findViewById(id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.et_comment;
      MentionEditText etComment = rootView.findViewById(id);
      if (etComment == null) {
        break missingId;
      }

      // inputView is the root itself, with no id check, so it is the same object as rootView. A
      // root of another type throws ClassCastException here, after six lookups have passed.
      InterceptRelativeLayout inputView = (InterceptRelativeLayout) rootView;

      id = R.id.top_view;
      View topView = rootView.findViewById(id);
      if (topView == null) {
        break missingId;
      }

      return new CommentInputBinding((InterceptRelativeLayout) rootView, bottomView, btnBarrage,
          btnRecharge, btnSelectPic, btnSend, etComment, inputView, topView);
    }
    // This is reached only through break, with id set to the lookup that returned null.
    // getResourceName turns that id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
