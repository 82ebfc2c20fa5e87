/*
 * Opens the gifts dialog for a single user and plays the SVGA animation of a sent gift inside a
 * caller-supplied container. showGiftDialogWithWish stores the user and container and registers
 * playbackListener with GiftEventHub. Hub events reach startGift or stopGift through
 * GiftAnimationListener, and both unregister the listener again, so each opening reacts to the
 * first event it receives. Animations play into a stored view, or else into one created in the
 * container. Completion callbacks replay the last send data once. Weak references keep callbacks
 * from holding the controller or views alive.
 */
package app.chatroom.gift;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.brivotec.domain.Wish;
import com.brivotec.gift.sdk.GiftsDialogFragment;
import com.brivotec.user.domain.User;
import com.opensource.svgaplayer.SVGAImageView;

import app.chat.config2.PrivateMessageConfig;
import app.chat.sdk.ChatSdk;
import app.gift.dialog.GiftManager;
import app.gift.callback.GiftListCallback;
import app.gift.event.GiftEventHub;
import app.gift.event.GiftEventListener;
import app.gift.event.NoOpGiftEventListener;
import app.gift.model.GiftInfo;
import app.gift.model.GiftSendData;
import gift.data.room.GiftRoomInfo;
import e.u.session.DefaultSession;
import e.u.ui.CollectionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GiftAnimationController {
  public WeakReference<ViewGroup> containerRef;
  /**
   * Bound to the main looper, so delayed tasks run on the UI thread;
   * removeCallbacksAndMessages(null) drops every pending task.
   */
  public Handler handler;
  public GiftEventListener animationCallback;

  /**
   * Last send data that played; rebindGift replays it when an SVGA callback finishes.
   */
  public GiftSendData sendInfo;
  public WeakReference<SVGAImageView> svgaViewRef;
  public List<GiftInfo> giftInfos;
  public String roomId;
  public String userName;
  public String userAvatar;
  /**
   * Registered with the hub only between showGiftDialogWithWish and the next startGift or
   * stopGift.
   */
  public final GiftEventListener playbackListener = new GiftAnimationListener(this);
  public User currentUser;

  public GiftAnimationController() {
    this.handler = new Handler(Looper.getMainLooper());
    this.giftInfos = new ArrayList<>();
    this.roomId = "";
    this.userName = "";
    this.userAvatar = "";
  }

  public void setSvgaView(SVGAImageView svgaView) {
    this.svgaViewRef = new WeakReference<>(svgaView);
  }

  /**
   * A stored view gets a SvgaDetachCallback. Otherwise a new view is built in the container but
   * not stored, so later calls create another one. Returns null when there is neither a live
   * stored view nor a live container.
   */
  public final SVGAImageView obtainSvgaView() {
    if (svgaViewRef == null || svgaViewRef.get() == null) {
      SVGAImageView svgaView = createSvgaView();
      return svgaView;
    }

    svgaViewRef.get().setCallback(new SvgaDetachCallback(svgaViewRef, this));
    return svgaViewRef.get();
  }

  /**
   * Drops pending handler tasks, including the GiftManager re-enable, and clears both weak
   * references, so later calls find no view and no container until new ones are set.
   */
  public void release() {
    handler.removeCallbacksAndMessages(null);
    if (containerRef != null) {
      containerRef.clear();
    }

    if (svgaViewRef != null) {
      svgaViewRef.clear();
    }
  }

  public final SVGAImageView createSvgaView() {
    if (containerRef == null || containerRef.get() == null) {
      return null;
    }

    ViewGroup parent = containerRef.get();
    SVGAImageView svgaView = new SVGAImageView(parent.getContext());
    // The view fills the container. Stopping with clear and setClearsAfterStop(true) leave no
    // frame behind, and setLoops(1) plays each animation once.
    parent.addView(svgaView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    svgaView.stopAnimation(true);
    svgaView.setClearsAfterStop(true);
    svgaView.setLoops(1);

    // The restart callback chains a single replay and then removes this view.
    svgaView.setCallback(new SvgaRestartCallback(svgaView, this));
    return svgaView;
  }

  public final void stopGift() {
    // Unregistering first means no further hub events arrive before the external callback is told
    // the animation ended.
    GiftEventHub.getInstance().removeListener(playbackListener);
    if (animationCallback != null) {
      animationCallback.onFinished();
    }
  }

  public final void startGift(GiftInfo gift, GiftSendData data) {
    GiftEventHub.getInstance().removeListener(playbackListener);
    playGiftAnimation(gift, data);
    if (animationCallback != null) {
      animationCallback.onGiftEvent(gift, data);
    }
  }

  /**
   * Plays only while roomId is empty. A view is obtained, and possibly created and attached,
   * before the gift and data are checked; a gift without an effect or missing data stops here.
   */
  public final void playGiftAnimation(GiftInfo gift, GiftSendData data) {
    if (!TextUtils.isEmpty(roomId)) {
      return;
    }

    SVGAImageView svgaImageView = obtainSvgaView();
    if (null == svgaImageView) {
      return;
    }

    if (gift == null || gift.getEffect() == null || data == null) {
      return;
    }

    // The combo count is copied from the send data before playing. The session's current user is
    // passed first and the dialog's selected user second.
    gift.setComboCount(data.getCount());
    User deliverUser = DefaultSession.getInstance().getCurrentUser();
    ChatSdk.playGiftAnimation(svgaImageView, gift, deliverUser, currentUser);
    // Stored after playing so the callbacks replay the latest send.
    sendInfo = data;
  }

  public final void rebindGift(SVGAImageView svgaView) {
    if (sendInfo == null || svgaView == null) {
      return;
    }

    ChatSdk.playEffectAnimation(svgaView, sendInfo);
  }

  public final void detachFromParent(SVGAImageView svgaView) {
    if (svgaView == null) {
      return;
    }

    if (svgaView.getParent() instanceof ViewGroup) {
      ((ViewGroup) svgaView.getParent()).removeView(svgaView);
    }
  }

  public void setAnimationCallback(GiftEventListener animationCallback) {
    this.animationCallback = animationCallback;
  }

  public void setUserInfo(String roomId, String userName, String userAvatar) {
    this.roomId = roomId;
    this.userName = userName;
    this.userAvatar = userAvatar;
  }

  public void showGiftDialog(FragmentActivity activity, ViewGroup container, User user, String defaultCategory) {
    showGiftDialogWithWish(activity, container, user, defaultCategory, null);
  }

  public void showGiftDialogWithWish(FragmentActivity activity, ViewGroup container, User user, String defaultCategory, Wish wish) {
    // Nothing happens for a finishing activity or a user without an id; otherwise the user and
    // container are kept for the animation path.
    if (activity == null || activity.isFinishing() || user == null || TextUtils.isEmpty(user.id)) {
      return;
    }

    currentUser = user;
    containerRef = new WeakReference<>(container);
    GiftEventHub.getInstance().addListener(playbackListener);

    // GiftManager is disabled while the dialog opens and is re-enabled below only for an empty
    // roomId.
    GiftManager.getInstance().setEnabled(false);
    GiftManager.getInstance().setListener(new MemberListListener(this));

    GiftsDialogFragment.Builder builder = new GiftsDialogFragment.Builder(ChatSdk.openGiftsDialog(defaultCategory, wish));

    // The single user is both the only seat user and the preselected recipient.
    List<User> seatUsers = new ArrayList<>();
    seatUsers.add(user);
    builder.addSelectedUser(user);
    builder.setSeatUsers(seatUsers);
    builder.setGiftCounts(PrivateMessageConfig.getInstance().getGiftNums());
    // The room info reads the fields on each call, so a later setUserInfo is reflected in what it
    // returns.
    builder.setRoom(new GiftRoomInfo() {
      @Override
      public String getRoomTitle() {
        return userName;
      }

      @Override
      public String getRoomCover() {
        return userAvatar;
      }

      @Override
      public String getRoomId() {
        return roomId;
      }
    });

    builder.show2(activity.getSupportFragmentManager());

    // Clearing pending tasks first keeps an earlier re-enable from firing early, and the 1000 ms
    // delay restarts for this opening.
    handler.removeCallbacksAndMessages(null);
    if (TextUtils.isEmpty(roomId)) {
      handler.postDelayed(() -> GiftManager.getInstance().setEnabled(true), 1000);
    }
  }

  public static class MemberListListener implements GiftListCallback {
    public final WeakReference<GiftAnimationController> controllerRef;

    public MemberListListener(GiftAnimationController controller) {
      this.controllerRef = new WeakReference<>(controller);
    }

    @Override
    public void onGiftsLoaded(List<GiftInfo> gifts) {
      if (controllerRef.get() == null) return;
      // An empty result leaves the previous list in place; otherwise the list is replaced in full.
      if (!CollectionUtils.isNotEmpty(gifts)) {
        return;
      }

      GiftAnimationController.getGiftsOf(controllerRef.get()).clear();
      GiftAnimationController.getGiftsOf(controllerRef.get()).addAll(gifts);
    }
  }

  public static class GiftAnimationListener implements GiftEventListener {
    public final WeakReference<GiftAnimationController> controllerRef;

    public GiftAnimationListener(GiftAnimationController controller) {
      this.controllerRef = new WeakReference<>(controller);
    }

    @Override
    public void onFinished() {
      if (controllerRef.get() == null) return;
      GiftAnimationController.resetAnimation(controllerRef.get());
    }

    @Override
    public void onGiftEvent(GiftInfo gift, GiftSendData data) {
      if (controllerRef.get() == null) return;
      GiftAnimationController.showGift(controllerRef.get(), gift, data);
    }
  }

  public static class SvgaDetachCallback extends NoOpGiftEventListener {
    public final WeakReference<SVGAImageView> viewRef;
    public final WeakReference<GiftAnimationController> controllerRef;

    public SvgaDetachCallback(WeakReference<SVGAImageView> viewRef, GiftAnimationController owner) {
      this.controllerRef = new WeakReference<>(owner);
      this.viewRef = viewRef;
    }

    @Override
    public void onFinished() {
      super.onFinished();
      if (viewRef == null || viewRef.get() == null) {
        return;
      }
      // The callback is removed before the replay, so the stored view replays the last send once
      // and then stops chaining; it stays attached.
      viewRef.get().setCallback(null);

      if (controllerRef.get() == null) {
        return;
      }
      GiftAnimationController.refreshSvga(controllerRef.get(), viewRef.get());
    }
  }

  public static class SvgaRestartCallback extends NoOpGiftEventListener {
    public final WeakReference<SVGAImageView> viewRef;
    public final WeakReference<GiftAnimationController> controllerRef;

    public SvgaRestartCallback(SVGAImageView view, GiftAnimationController owner) {
      this.controllerRef = new WeakReference<>(owner);
      this.viewRef = new WeakReference<>(view);
    }

    @Override
    public void onFinished() {
      if (controllerRef.get() == null) {
        return;
      }
      if (viewRef.get() != null) {
        // Swapping in SvgaClearCallback before the replay makes the replay's own completion remove
        // the view instead of replaying again. A collected view yields null here, which rebindGift
        // ignores.
        viewRef.get().setCallback(new SvgaClearCallback(viewRef, controllerRef));
      }

      GiftAnimationController.refreshSvga(controllerRef.get(), viewRef.get());
    }

    @Override
    public void reset() {
      if (controllerRef.get() == null) {
        return;
      }
      // On reset, the created view is removed from its parent at once.
      GiftAnimationController.removeSvgaView(controllerRef.get(), viewRef.get());
    }
  }

  public static class SvgaClearCallback extends NoOpGiftEventListener {
    public final WeakReference<SVGAImageView> viewRef;
    public final WeakReference<GiftAnimationController> controllerRef;

    public SvgaClearCallback(WeakReference<SVGAImageView> viewRef, WeakReference<GiftAnimationController> controllerRef) {
      this.controllerRef = controllerRef;
      this.viewRef = viewRef;
    }

    @Override
    public void onFinished() {
      // A collected view passes null, which detachFromParent ignores.
      if (controllerRef == null || controllerRef.get() == null || viewRef == null) {
        return;
      }

      GiftAnimationController.removeSvgaView(controllerRef.get(), viewRef.get());
    }

    @Override
    public void reset() {
      if (controllerRef == null || controllerRef.get() == null || viewRef == null) {
        return;
      }

      GiftAnimationController.removeSvgaView(controllerRef.get(), viewRef.get());
    }
  }

  /**
   * Static bridges the nested listeners use to reach the controller's instance methods and fields.
   */
  public static void resetAnimation(GiftAnimationController controller) {
    controller.stopGift();
  }

  public static void showGift(GiftAnimationController controller, GiftInfo gift, GiftSendData data) {
    controller.startGift(gift, data);
  }

  public static void refreshSvga(GiftAnimationController controller, SVGAImageView svgaImageView) {
    controller.rebindGift(svgaImageView);
  }

  public static void removeSvgaView(GiftAnimationController controller, SVGAImageView view) {
    controller.detachFromParent(view);
  }

  public static String getRoomIdOf(GiftAnimationController controller) {
    return controller.roomId;
  }

  public static String getUserAvatarOf(GiftAnimationController controller) {
    return controller.userAvatar;
  }

  public static String getUserNameOf(GiftAnimationController controller) {
    return controller.userName;
  }

  /**
   * Returns the live list, not a copy, so callers change the controller's gift cache directly.
   */
  public static List getGiftsOf(GiftAnimationController controller) {
    return controller.giftInfos;
  }
}
