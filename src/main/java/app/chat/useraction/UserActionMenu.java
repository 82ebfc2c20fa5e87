/*
 * Shows a popup list of actions anchored to a user detail dialog's action button and carries out
 * the one tapped. showActionMenu chooses a UserActionFactory builder from the viewer's role and
 * fills an adapter. It then opens a RelativePopupWindow kept in the popupWindow field. A tap runs
 * handleAction, then closes the popup and the dialog. handleAction maps each type code to a room
 * API call, an EventBus post, or an API call whose callback toasts or posts a follow-up event.
 */
package app.chat.useraction;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.dialog.detail.UserDetailDialog;
import com.brivotec.domain.ChatUser;
import com.brivotec.ui.widgets.RelativePopupWindow;

import e.u.ui.callback.ItemClickListener;
import app.core.ui.context.AppContextHolder;
import app.ui.adapter2.ItemAdapter;
import app.ui.adapter.holder.BaseViewHolder;
import app.push.model.RoomMessage;
import app.push.model.UserPosition;
import app.chatroom.main.presenter.FloatWindowManager;
import app.chatroom.service.RoomApiHolder;
import app.chat.room.util.ToastUtils;
import app.chat.room.util.UserRoleUtils;
import app.chat.analytics.EventTracker;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UserActionMenu {
    /**
     * Shared by showActionMenu and dismissPopup; while it is showing, a second showActionMenu call
     * does nothing.
     */
    public RelativePopupWindow popupWindow;
    /**
     * Passed to analytics only in the mute case of handleAction.
     */
    public final String source;

    public UserActionMenu(String source) {
        this.source = source;
    }

    /**
     * Returns true only when a visible popup was dismissed; a null or hidden window returns false.
     */
    public boolean dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Type codes match those produced by UserActionFactory; any other code falls through with no
     * effect. The API calls run on the RoomApiHolder singleton's current api.
     */
    public final void handleAction(ActionItem actionItem, ChatUser currentUser) {
        switch (actionItem.type) {
            case 1:
                // Kick out is not an API call here; it posts a UserPosition carrying the user and
                // a fixed code for EventBus subscribers to handle.
                UserPosition userPositionManager = new UserPosition(actionItem.user, 4098);
                EventBus.getDefault().post(userPositionManager);
                break;
            case 2:
                // The error argument is not read. A null or zero count shows nothing, and a
                // positive count is formatted into the failure toast with Locale.US.
                RoomApiHolder.getInstance().getApi().queryCount(actionItem.user.id, "profile", (error, count) -> {
                    if (count != null && count > 0) {
                        ToastUtils.showTextToast(String.format(Locale.US, AppContextHolder.getContext().getString(R.string.set_admin_failed), count));
                    }
                });
                break;
            case 3:
                RoomApiHolder.getInstance().getApi().verifyPasscode(actionItem.user.id, "profile", (error, success) -> {
                    // A null Boolean counts as failure, so RoomMessage(1) is posted only on an
                    // explicit true.
                    if (success != null && success) {
                        EventBus.getDefault().post(new RoomMessage(1));
                    }
                });
                break;
            case 4:
                RoomApiHolder.getInstance().getApi().operationMicKick(actionItem.user.id);
                break;
            case 5:
                RoomApiHolder.getInstance().getApi().lockSeat2(actionItem.user.id);
                break;
            case 6:
                // Tracking runs before the request, and only the mute path records an analytics
                // event.
                EventTracker.chatroomBanMute(source);
                RoomApiHolder.getInstance().getApi().setNickname(actionItem.user.id, "mic_turn_off");
                break;
            case 7:
                RoomApiHolder.getInstance().getApi().setNickname(actionItem.user.id, "mic_turn_on");
                break;
            case 8:
                // Same pattern as type 2: only a positive count produces a toast, using the
                // set-host failure string.
                RoomApiHolder.getInstance().getApi().queryBalance(actionItem.user.id, (error, count) -> {
                    if (count != null && count > 0) {
                        ToastUtils.showTextToast(String.format(Locale.US, AppContextHolder.getContext().getString(R.string.set_host_cand_failed), count));
                    }
                });
                break;
            case 9:
                RoomApiHolder.getInstance().getApi().checkRoomAccess(actionItem.user.id, (error, success) -> {
                    // RoomMessage(2) follows only an explicit true; null or false posts nothing.
                    if (success != null && success) {
                        EventBus.getDefault().post(new RoomMessage(2));
                    }
                });
                break;
            case 12:
                RoomApiHolder.getInstance().getApi().disconnect();
                break;
            case 11:
                // If the float window mode is ready, leaving is just a disconnect. Otherwise a
                // loading indicator covers loadRoomConfig and is dismissed in its callback
                // whatever the result.
                if (FloatWindowManager.getInstance().isModeReady()) {
                    RoomApiHolder.getInstance().getApi().disconnect();
                    return;
                }
                FloatWindowManager.getInstance().showLoading();
                RoomApiHolder.getInstance().getApi().loadRoomConfig((s, config) -> {
                    FloatWindowManager.getInstance().dismissLoading();
                });
                break;
            case 13:
                // Passes the negation of isOnline, so an online user gets false and an offline
                // user true.
                RoomApiHolder.getInstance().getApi().setMuted(actionItem.user.id, !actionItem.user.isOnline);
                break;
        }
    }

    /**
     * isFake is forwarded as the game-mode flag. An action button of null aborts before any view
     * is inflated, and the popup anchors to that button.
     */
    public void showActionMenu(UserDetailDialog userDetailDialog, ChatUser currentUser, ChatUser targetUser, boolean onSeat, boolean leaveBySeat, boolean isFake) {
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }

        if (userDetailDialog.getActionButton() == null) {
            return;
        }

        Context context = userDetailDialog.getActionButton().getContext();

        View contentView = View.inflate(context, R.layout.layout_dialog_action, null);
        RecyclerView recyclerView = contentView.findViewById(R.id.recycler_view);
        // Auto-measure lets the RecyclerView size to its rows inside a wrap-content popup.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean isAutoMeasureEnabled() {
                return true;
            }
        };
        recyclerView.setLayoutManager(layoutManager);

        ActionAdapter adapter = new ActionAdapter();
        recyclerView.setAdapter(adapter);

        // The action runs before the popup and dialog close; dismissing first would not stop it,
        // but the order keeps handleAction reading the tapped item directly.
        adapter.setOnItemClickListener(new ItemClickListener<ActionItem>() {
            @Override
            public void onClick(ActionItem item, int i) {
                UserActionMenu.this.handleAction(item, currentUser);
                UserActionMenu.this.dismissPopup();
                if (userDetailDialog != null) {
                    userDetailDialog.dismiss();
                }
            }
        });

        List<ActionItem> actions = new ArrayList<>();
        List<ActionItem> actionItems;

        // Compares ids with equals, so currentUser.id must be non-null; targetUser must also be
        // non-null here.
        boolean isMe = currentUser.id.equals(targetUser.id);

        // Being seated and viewing oneself takes precedence over any role. After that, owner
        // outranks host, which outranks admin. A viewer with none of these roles gets an empty
        // list, yet the popup is still shown.
        if (isMe && onSeat) {
            actionItems = UserActionFactory.buildKickSeatActions(targetUser);
            actions.addAll(actionItems);

        } else if (UserRoleUtils.isOwner(currentUser)) {
            actionItems = UserActionFactory.buildSeatActions(targetUser, isMe,
                    onSeat, leaveBySeat, isFake
            );
            actions.addAll(actionItems);

        } else if (UserRoleUtils.isHost(currentUser)) {
            actionItems = UserActionFactory.buildMicActions(targetUser, isMe,
                    onSeat, isFake
            );
            actions.addAll(actionItems);

        } else if (UserRoleUtils.isAdmin(currentUser)) {
            actionItems = UserActionFactory.buildAudienceActions(targetUser, isMe, onSeat, isFake);
            actions.addAll(actionItems);

        }
        adapter.addAll2(actions);

        // Dividers go only between rows, so a single entry needs none.
        if (actions.size() > 1) {
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
            dividerItemDecoration.setDrawable(context.getResources().getDrawable(R.drawable.divider_user_action));
            recyclerView.addItemDecoration(dividerItemDecoration);
        }

        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height. The transparent
        // ColorDrawable background, together with outside-touchable and focusable, lets taps
        // outside the popup close it.
        popupWindow = new RelativePopupWindow(contentView, -2, -2);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showRelative(userDetailDialog.getActionButton(), 0, 4, true);
    }

    /**
     * Creates rows from item_action_item. setPosition has an empty body, so the item count passed
     * to it has no effect.
     */
    public static class ActionAdapter extends ItemAdapter<ActionItem, ActionViewHolder> {
        @NonNull
        @Override
        public ActionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            ActionViewHolder holder = new ActionViewHolder(this.inflate2(R.layout.item_action_item, viewGroup));
            holder.setPosition(getItemCount());

            return holder;
        }
    }

    public static class ActionViewHolder extends BaseViewHolder<ActionItem> {
        public TextView titleView;
        public ImageView iconView;

        public ActionViewHolder(View itemView) {
            super(itemView);

            this.titleView = itemView.findViewById(R.id.tv_item);
            this.iconView = itemView.findViewById(R.id.iv_item);
        }

        @Override
        public void attachItem(ActionItem actionItem, int pos) {
            super.attachItem(actionItem, pos);

            this.iconView.setImageDrawable(getContext().getResources().getDrawable(actionItem.iconRes));
            this.titleView.setText(actionItem.titleRes);
        }

        public void setPosition(int position) {
        }
    }
}
