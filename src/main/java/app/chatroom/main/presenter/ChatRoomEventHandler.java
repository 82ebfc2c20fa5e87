/*
 * Routes EventBus events to the chat room view this section is bound to, so the rest of the room
 * reacts to pushes and UI requests without holding the view itself. bindView stores the view
 * through the superclass and then registers with the default bus. unbindView undoes both, so
 * events reach the handler only between those two calls. Each of the six onEventMainThread methods
 * fetches the view and does nothing when it is null or a ChatRoomViewNope. Otherwise it switches
 * on the event's numeric type, value or position and opens dialogs, updates panels or calls the
 * room API.
 */
package app.chatroom.main.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.brivotec.chat.chatroom.menu.BottomMenuDialog;
import com.brivotec.chat.chatroom.nope.ChatRoomViewNope;
import com.brivotec.domain.ChatUser;
import com.brivotec.user.domain.User;

import app.chat.popup.IntHolder;
import app.chatroom.base.RoomSection;
import app.push.model.UserPosition;
import app.push.model.RoomUserEvent;
import app.push.model.EventMessage;
import app.push.model.RoomEvent;
import app.push.model.RoomMessage;
import app.gift.ui.GiftDialogLauncher;
import app.chatroom.service.RoomApiHolder;
import app.chat.analytics.EventTracker;
import app.chat.room.util.ToastUtils;
import app.chat.room.util.UserRoleUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * One instance is created for each ChatRoomBinder, which binds it before the other RoomSection
 * fields and unbinds it before them too.
 */
public class ChatRoomEventHandler extends RoomSection {
    @Override
    public void bindView(ChatRoomView view) {
        super.bindView(view);
        // Registering the same subscriber twice on greenrobot EventBus throws, so the check makes
        // a repeated bindView harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Handles tip actions: the tip numbered holder.value is removed first, then values 1 to 4
     * trigger an action; for example value 3 removes tip 3 and opens the gift dialog, while value
     * 7 only removes tip 7.
     */
    public void onEventMainThread(IntHolder holder) {
        ChatRoomView view = this.getChatRoomView();
        if (view != null && !(view instanceof ChatRoomViewNope)) {
            // Removal comes before the switch, so the tip disappears even for values that have no
            // action below.
            view.getMsgViewHelper().removeTipsMsg(holder.value, this.getChatRoomView().getRoomUser());
            switch (holder.value) {

                case 1:
                    view.getMsgViewHelper().sendHelloMsg();
                    break;
                case 2:
                    view.getTopViewHelper().followRoom(this.getChatRoomView().getRoomId());
                    break;
                case 3:
                    GiftDialogLauncher.showGiftDialog(view);
                    break;
                case 4:
                    // Last case, so falling out of the switch needs no break.
                    view.getModeView().handleTipAction();
            }
        }

    }

    /**
     * The position field selects what to do with userEntity.user; values outside 4097 to 4101 are
     * ignored.
     */
    public void onEventMainThread(UserPosition userEntity) {
        ChatRoomView view = this.getChatRoomView();
        if (view != null) {
            if (!(view instanceof ChatRoomViewNope)) {

                switch (userEntity.position) {
                    case 4097:
                        // Seat panel dialogs are dismissed first so the detail dialog is not
                        // stacked on them; the second argument tells it whether that user
                        // currently holds a seat.
                        view.getDialogController().getSeatPanel().dismissAll();
                        view.showDetailDialog(userEntity.user, view.getModeView().getStateHelper().isUserOnSeat(userEntity.user));
                        break;
                    case 4098:
                        view.getDialogController().getHeaderPanel().showBlockUsersDialog(userEntity.user, UserRoleUtils.getRoleName(view.getRoomUser()));
                        break;
                    case 4099:
                        view.getMsgViewHelper().showInputDialog(userEntity.user);
                        break;
                    case 4100:
                        // Only the owner's presence is reflected in the top bar; online updates
                        // for any other user fall through without effect.
                        if (userEntity.user.id.equals(view.getRoomOwnerId())) {
                            view.getTopViewHelper().setOwnerOnline(userEntity.user.online);
                        }
                        break;
                    case 4101:
                        view.getDialogController().getJoinDialogHelper().showJoinDialog();
                }

            }
        }
    }

    /**
     * The event's contents are not read: any RoomUserEvent reloads the full user list for the
     * current room id.
     */
    public void onEventMainThread(RoomUserEvent event) {
        ChatRoomView view = this.getChatRoomView();
        if (view != null && !(view instanceof ChatRoomViewNope)) {
            view.getChatRoomPresenter().loadAllUsers(this.getChatRoomView().getRoomId());
        }

    }

    /**
     * Type 100 takes the else branch to the gift dialog; every other type goes through the switch,
     * where most cases return directly and only the ones that build a BottomMenuDialog break out
     * to show it.
     */
    public void onEventMainThread(EventMessage message) {
        ChatRoomView view = this.getChatRoomView();
        if (view != null && !(view instanceof ChatRoomViewNope)) {
            if (message.type != 100) {
                BottomMenuDialog.Builder builder;
                switch (message.type) {
                    case 1:
                        // With no host id yet and a special room user, the room info is fetched
                        // under a loading indicator that the callback hides whatever the result; a
                        // non-special user with no host id gets nothing.
                        if (TextUtils.isEmpty(view.getRoomHostId()) && UserRoleUtils.isSpecial(view.getRoomUser())) {
                            view.showLoading();
                            RoomApiHolder.getInstance().getApi().fetchRoomInfo("seat", (error, result) -> view.dimissLoading());
                            return;
                        }
                        if (!TextUtils.isEmpty(view.getRoomHostId())) {
                            ChatUser host = message.user;
                            // The user carried by the message wins; otherwise the host is looked
                            // up in ChatUserCache, which returns null for a host it was never
                            // given.
                            view.showDetailDialog(host == null ? ChatUserCache.getInstance().getUserById(view.getRoomHostId()) : host);
                        }
                        return;
                    // A message user with a non-empty id opens that user's detail dialog;
                    // otherwise ordinary members get the seat request dialog built from the
                    // message flags, and owners, hosts or admins reload users and open the
                    // broadcaster panel.
                    case 2: {
                        User user = message.user;
                        if (user != null && !TextUtils.isEmpty(user.id)) {
                            view.showDetailDialog(message.user);
                            return;
                        }
                        if (!view.isRoomOwner() && !view.isRoomHost() && !view.isRoomAdmin()) {
                            view.getDialogController().getSeatPanel().showSeatRequestDialog(true, message.silent, message.hidden, message.extra);
                            return;
                        }
                        view.getChatRoomPresenter().loadAllUsers(view.getRoomId());
                        view.getDialogController().getSeatPanel().openBroadcaster(message.hidden);
                        return;
                    }
                    // Admins who are neither owner nor host go straight to the broadcaster panel,
                    // and other members are tracked and sent to the seat queue; only owners and
                    // hosts fall through to the bottom menu built below.
                    case 3:
                        if (!view.isRoomOwner() && !view.isRoomHost()) {
                            if (view.isRoomAdmin()) {
                                view.getChatRoomPresenter().loadAllUsers(view.getRoomId());
                                view.getDialogController().getSeatPanel().openBroadcaster(false);
                                return;
                            }
                            EventTracker.clickChatroomQueue(view.getRoomUser().gender, view.isMeOnSeat(), view.getRoomId());
                            view.getDialogController().getSeatPanel().openSeatRequest(false);
                            return;
                        }
                        builder = new BottomMenuDialog.Builder();
                        builder.fromView(view);
                        // The condition is a lambda, so mode availability is read when the dialog
                        // asks for it, not when the menu is built.
                        builder.setCondition(() -> view.getModeView().isAvailable());
                        builder.setClickListener((v) -> {
                            view.getChatRoomPresenter().loadAllUsers(view.getRoomId());
                            view.getDialogController().getSeatPanel().openBroadcaster(false);
                        });
                        break;
                    case 4:
                        // Same flow as the type 100 branch at the end, but through
                        // showDefaultGiftDialog; the dialog opens only while the view has an
                        // activity to show it in.
                        if (message.user != null) {
                            view.getGiftViewHelper().setSelectedUser(message.user);
                        }

                        if (view.getShowDialogActivity() != null) {
                            GiftDialogLauncher.showDefaultGiftDialog(view, message.user);
                        }
                        return;
                    case 5:
                        view.getDialogController().getSeatPanel().showSeatRequestDialog(false, true, false, -1);
                        return;
                    // Cases 6 and 7 act only when isSeatListEmpty returns true and otherwise show
                    // the has_no_sofa toast; case 6 then picks inviteGuestHostMic for hot rooms
                    // and lockSeat2 for the rest.
                    case 6:
                        if (view.getModeView().getStateHelper().isSeatListEmpty()) {
                            if (view.getChatRoomObj().isHot) {
                                RoomApiHolder.getInstance().getApi().inviteGuestHostMic(message.user.id, message.extra);
                                return;
                            }
                            RoomApiHolder.getInstance().getApi().lockSeat2(message.user.id);
                            return;
                        }
                        ToastUtils.showToastById(R.string.has_no_sofa);
                        return;
                    case 7:
                        if (view.getModeView().getStateHelper().isSeatListEmpty()) {
                            RoomApiHolder.getInstance().getApi().banUser(message.user.id);
                            return;
                        }
                        ToastUtils.showToastById(R.string.has_no_sofa);
                        return;
                    // Only the owner sees join requests; with no extras bundle the dialog still
                    // opens with an empty list.
                    case 8:
                        if (view.isRoomOwner()) {
                            Bundle extras = message.extras;
                            if (extras != null) {
                                ArrayList requestUsers = extras.getParcelableArrayList("request_user_list");
                                view.getDialogController().getJoinDialogHelper().showJoinRequestDialog(requestUsers);
                                return;
                            }
                            view.getDialogController().getJoinDialogHelper().showJoinRequestDialog(new ArrayList<>());
                        }
                        return;
                    // Non-privileged users are ignored; the others get a fresh user list before
                    // the broadcaster dialog opens.
                    case 12:
                        if (!view.isRoomOwner() && !view.isRoomHost() && !view.isRoomAdmin()) {
                            return;
                        }
                        view.getChatRoomPresenter().loadAllUsers(view.getRoomId());
                        view.getDialogController().getSeatPanel().showBroadcasterDialog(message.extra, true);
                        return;
                    case 13:
                        view.getDialogController().getHeaderPanel().showEmojiPanel();
                        return;
                    case 14:
                        String effect = message.extras.getString("play_sound_effect");
                        EventTracker.playSoundEffect(view.getRoomId(), effect);
                        return;
                    case 15:
                        builder = new BottomMenuDialog.Builder();
                        builder.fromView(view);
                        break;
                    default:
                        return;
                }
                // Reached only from the owner or host path of case 3 and from case 15, the two
                // places that assign builder.
                builder.build().showMenu(view.getShowDialogActivity());
            } else {
                // Type 100: preselects the message user, if any, in the gift view and opens the
                // gift dialog for that user.
                if (message.user != null) {
                    view.getGiftViewHelper().setSelectedUser(message.user);
                }

                if (view.getShowDialogActivity() != null) {
                    GiftDialogLauncher.showGiftDialogFor(view, message.user);
                }
            }

        }
    }

    public void onEventMainThread(RoomMessage msg) {
        ChatRoomView view = this.getChatRoomView();
        if (view != null) {
            if (!(view instanceof ChatRoomViewNope)) {
                // Only type 5 is handled: a toast, then the room data carried by the message
                // overwrites the view's room fields.
                if (msg.type == 5) {
                    ToastUtils.showUpgradeToast(R.string.upgrade_success);
                    view.copyRoomFields(msg.getRoom());
                }

            }
        }
    }

    public void onEventMainThread(RoomEvent roomEvent) {
        ChatRoomView view = this.getChatRoomView();
        if (view != null) {
            if (!(view instanceof ChatRoomViewNope)) {
                // Type 200 copies the event's room into the view; all other types are ignored.
                switch (roomEvent.type) {
                    case 200:
                        view.copyRoomFields(roomEvent.room);
                    default:
                }
            }
        }
    }

    /**
     * Unregistering after the superclass unbinds means no later event reaches this handler until
     * bindView runs again.
     */
    @Override
    public void unbindView() {
        super.unbindView();
        EventBus.getDefault().unregister(this);
    }
}
