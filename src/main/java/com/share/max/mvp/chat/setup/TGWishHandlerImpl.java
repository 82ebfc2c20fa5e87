/*
 * Handles actions on wish cards: opening the top sender's profile, sending a gift toward a wish,
 * sharing it to a room or a conversation, and deleting it. It acts as its own WishPresenter view,
 * attached at construction with the application context. sendGift remembers the wish and a weak
 * reference to its card holder. The gift dialog's listener then re-queries that wish, and
 * onQueryWish redraws the holder if it still exists and posts a status event. Dialogs open on
 * whichever activity ActivityTracker reports as top at call time.
 */
package com.share.max.mvp.chat.setup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.brivotec.domain.ChatRoom;
import com.brivotec.domain.Wish;
import com.brivotec.share.ShareToConversationActivity;
import com.brivotec.user.domain.User;
import com.brivotec.wish.WishSimpleMvpView;
import com.share.max.R;
import com.share.max.mvp.user.profile.ProfileActivity;
import com.syvano.TGUser;

import app.core2.WishListener;
import chat.contact.model.WishStatus;
import app.chatroom.gift.GiftAnimationController;
import app.chatroom.dialog2.CommonRequestDialog;
import app.chatroom.main.presenter.FloatWindowManager;
import app.gift.event.GiftEventListener;
import app.gift.model.GiftInfo;
import app.gift.model.GiftSendData;
import app.ui.ActivityTracker;
import app.chat.repo.ChatOperatorRequest;
import e.u.share.target.ShareData;
import app.status.StatusCode;
import e.u.ui.ToastUtils;
import app.core.ui.context.AppContextHolder;
import app.util2.DialogUtils;
import app.wish.WishPresenter;
import app.wish.WishViewHolder;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class TGWishHandlerImpl extends WishSimpleMvpView implements WishListener {
  public final WishPresenter presenter;
  public ChatOperatorRequest roomWishPresenter;

  /**
   * The wish last chosen in sendGift. The gift listener re-queries it, and it stays set until the
   * next sendGift.
   */
  public Wish wish;
  /**
   * Held weakly so a discarded card holder can be collected. It is checked for a cleared referent
   * before use.
   */
  public WeakReference<WishViewHolder> viewRef;
  /**
   * Only one loading dialog is kept; showLoading does not create another while it is showing.
   */
  public ProgressDialog loadingDialog;

  public TGWishHandlerImpl() {
    this.presenter = new WishPresenter();
    this.roomWishPresenter = new ChatOperatorRequest();
    this.presenter.attachView(AppContextHolder.getContext(), this);
  }

  // Re-query the wish after a gift is sent so its progress is refreshed.
  public final GiftEventListener wishListener =
      new GiftEventListener() {
        @Override
        public void onGiftEvent(GiftInfo g, GiftSendData d) {
          if (wish != null) {
            presenter.queryWish(wish.id);
          }
        }

        @Override
        public void onFinished() {
          if (wish != null) {
            presenter.queryWish(wish.id);
          }
        }
      };

  @Override
  public void onQueryWish(Wish wish) {
    // Null or invalid results are dropped without touching the holder or posting an event.
    if (wish == null || !wish.isValid()) return;
    if (viewRef != null && viewRef.get() != null) {
      viewRef.get().attachItem(wish, 0);
    }
    WishStatus status = new WishStatus(1);
    status.wish = wish;
    EventBus.getDefault().post(status);
  }

  @Override
  public void onRemoveWish(boolean status) {
    if (status) {
      EventBus.getDefault().post(StatusCode.failed());
    }
  }

  @Override
  public void dimissLoading() {
    DialogUtils.dismissDialog(this.loadingDialog);
  }

  @Override
  public void showLoading() {
    // Prevents stacking a second dialog when called again while one is still up.
    if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
      return;
    }
    Activity activity = ActivityTracker.getInstance().getTopActivity();
    // No dialog is created without a live top activity.
    if (activity == null || activity.isFinishing()) return;
    this.loadingDialog = new ProgressDialog(activity);
    DialogUtils.showDialog(this.loadingDialog);
  }

  @Override
  public void openUserPage(Wish wish) {
    Activity activity = ActivityTracker.getInstance().getTopActivity();
    if (activity == null) {
      return;
    }
    // The wish supplies only the top sender's id and avatar, so the name is passed empty.
    TGUser user = new TGUser(wish.topSenderId, "", wish.topSenderAvatar);
    ProfileActivity.start(activity, user, "wish");
  }

  @Override
  public void sendGift(WishViewHolder holder, Wish wish) {
    // Without a holder nothing is stored, so the previously chosen wish stays the one that gets
    // re-queried.
    if (holder == null) {
      return;
    }
    this.wish = wish;
    this.viewRef = new WeakReference<>(holder);
    showGiftDialog(holder.isRoomSource(), this.wish);
  }

  @Override
  public void sendWishToRoom(Wish wish) {
    ChatRoom obj = FloatWindowManager.getInstance().getRoomObj();
    // Sharing needs the room held by the floating window manager. With no room or an empty id, the
    // method returns before any loading dialog appears.
    if (obj == null || TextUtils.isEmpty(obj.roomId)) {
      return;
    }
    showLoading();
    roomWishPresenter.sendWishMessage(
        obj.roomId,
        wish.id,
        (code, status) -> {
          // Loading is dismissed first on every result, whether success or failure.
          dimissLoading();
          // status is a Boolean that may be null, so only true counts as success.
          if (status != null && status) {
            ToastUtils.showLong(AppContextHolder.getContext(), R.string.wish_share_to_room_success);
            return;
          }
          // With neither success nor an error code, no message is shown.
          if (code != null) {
            // Error 92030 has its own message; any other error shows a connection failure.
            boolean isNotWishAuthor = code.code == 92030 ? true : false;
            int errorMsg =
                isNotWishAuthor
                    ? R.string.wish_share_to_room_failed
                    : R.string.connection_failed;
            ToastUtils.showLong(AppContextHolder.getContext(), errorMsg);
          }
        });
  }

  @Override
  public void deleteWish(Wish wish) {
    Activity activity = ActivityTracker.getInstance().getTopActivity();
    if (activity == null || activity.isFinishing()) {
      return;
    }

    CommonRequestDialog.Builder builder = new CommonRequestDialog.Builder(activity);
    builder.setContent(activity.getString(R.string.wish_delete_tips));
    builder.setYesTextRes(R.string.yes);
    CommonRequestDialog dialog = builder.build();
    // Removal happens only after the user confirms. The outcome arrives through onRemoveWish.
    dialog.setYesListener(v -> presenter.removeWish(wish.id));
    DialogUtils.showDialog(dialog);
  }

  @Override
  public void sendWishToMsg(Wish wish) {
    Activity activity = ActivityTracker.getInstance().getTopActivity();
    if (activity == null) {
      return;
    }
    // The conversation share carries the wish's toString as its text, plus the wish itself under
    // the "wish" extra.
    ShareData data = new ShareData(wish.toString());
    data.getExtras().putParcelable("wish", wish);
    ShareToConversationActivity.start(activity, data, null);
  }

  @Override
  public boolean amIBroadcaster() {
    return FloatWindowManager.getInstance().isMeBroadcasting();
  }

  public final void showGiftDialog(boolean isFromRoom, Wish wish) {
    Activity activity = ActivityTracker.getInstance().getTopActivity();
    // The gift dialog needs a live FragmentActivity to host it.
    if (activity == null || activity.isFinishing() || !(activity instanceof FragmentActivity)) {
      return;
    }
    GiftAnimationController controller = new GiftAnimationController();
    // Room ids are set on the controller only when the card came from a room and a room is active;
    // otherwise the dialog opens without them.
    if (isFromRoom && FloatWindowManager.getInstance().hasRoom()) {
      ChatRoomView view = FloatWindowManager.getInstance().getRoomView();
      controller.setUserInfo(view.getRoomId(), view.getRoomHostId(), view.getRoomOwnerId());
    }
    // Gift events and the dialog's finish both re-query this.wish through this listener.
    controller.setAnimationCallback(this.wishListener);
    ViewGroup rootView = activity.findViewById(android.R.id.content);
    // The gift recipient is the wish's owner.
    User u = new User(wish.ownerId, wish.ownerName, wish.ownerAvatar);
    controller.showGiftDialogWithWish((FragmentActivity) activity, rootView, u, "wish", wish);
  }
}
