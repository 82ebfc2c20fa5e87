/*
 * Static factories that create each bottom-menu entry, pairing an icon, a title and a numeric id
 * with a click action. Toggle items get their checked state from a boolean the caller reads off
 * the ChatRoom. Some actions are separate action classes, while others are inline lambdas that
 * open dialogs, launch the store or post events on the default EventBus. The providers call these
 * factories to build their lists, and a new MenuItem comes back on every call.
 */
package app.chatroom.menu;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.broadcast.ObtainBroadcastDialog;
import com.brivotec.chat.chatroom.panel.soundeffect.SoundEffectPanelDialog;

import app.chat.config2.ChatConfig;
import user.level.UserLevelConfig;
import music.mixing.MusicMixingDialog;
import chat.notify.ChatRoomNotifications;
import app.chatroom.battle.BattleEvent;
import app.chatroom.luckywheel.model.LuckyWheelCode;
import app.chatroom.menu.action.ActivityMenuAction;
import app.chatroom.menu.action.ClearMessagesMenuAction;
import app.chatroom.menu.action.GiftCounterMenuAction;
import app.chatroom.menu.action.LockMenuAction;
import app.chatroom.menu.action.PkMenuAction;
import app.chatroom.menu.action.DrasaFenMenuAction;
import app.chatroom.menu.action.ToggleHostMenuAction;
import app.chatroom.menu.action.ToggleOptionMenuAction;
import app.store.StoreManager;
import app.store.ToolCategory;
import e.u.ui.ActivityUtils;
import e.u.ui.ToastUtils;
import app.util2.DialogUtils;
import de.greenrobot.event.EventBus;

import java.util.Locale;

public final class MenuItems {
    public static MenuItem onSeatModeItem(boolean isHot) {
        // The checked state shows the isHot value given by the caller.
        MenuItem item = new MenuItem(R.drawable.icon_party_menu_mode, R.string.on_seat_by_self_mode, 3, new ToggleOptionMenuAction());
        item.setChecked(isHot);
        return item;
    }

    public static MenuItem musicItem() {
        return new MenuItem(R.drawable.icon_party_menu_music, R.string.my_music, 4, (room, dialog) -> {
            // The activity comes from the dialog's context, and a finishing activity is skipped so
            // no dialog gets shown on it.
            Activity activity = ActivityUtils.findActivity(dialog.getContext());
            if (activity != null && !activity.isFinishing()) {
                MusicMixingDialog mixingDialog = new MusicMixingDialog(activity);
                DialogUtils.showDialog(mixingDialog);
            }
        });
    }

    public static MenuItem giftTimerItem(boolean isRecording) {
        MenuItem menuItem = new MenuItem(R.drawable.icon_party_menu_star, R.string.gift_timer_open_or_not, 5, new GiftCounterMenuAction());
        menuItem.setChecked(isRecording);
        return menuItem;
    }

    public static MenuItem pkItem(boolean isPk) {
        MenuItem menuItem = new MenuItem(R.drawable.icon_party_menu_combat, R.string.title_pk, 8, new PkMenuAction());
        menuItem.setChecked(isPk);
        return menuItem;
    }

    public static MenuItem roomLockItem(boolean blocked) {
        MenuItem item = new MenuItem(R.drawable.icon_party_menu_lock, R.string.room_lock, 6, new LockMenuAction());
        item.setChecked(blocked);
        return item;
    }

    public static MenuItem changeBackgroundItem() {
        return new MenuItem(R.drawable.icon_party_menu_theme, R.string.change_room_bg, 7, (room, dialog) -> {
            // setSubTab is called on the shared MY_TOOLS value right before the store launch, so
            // the store sees the "background" sub tab.
            ToolCategory toolCategory = ToolCategory.MY_TOOLS;
            toolCategory.setSubTab("background");

            StoreManager.getInstance().getProvider().launchStore(dialog.getActivity(), toolCategory, false, "chatroom");
        });
    }

    public static MenuItem luckyWheelItem(boolean enabled) {
        // The enabled flag only drives the switch display; the click posts the same LuckyWheelCode
        // whatever its value.
        MenuItem item = new MenuItem(R.drawable.icon_menu_lucky_wheel, R.string.lucky_wheel, 13, (room, dialog) -> EventBus.getDefault().post(new LuckyWheelCode(100)));
        item.setChecked(enabled);
        return item;
    }

    public static MenuItem roomBattleItem() {
        // The click posts whatever BattleEvent.getCurrent() returns at that moment, not a value
        // captured when the item was built.
        return new MenuItem(R.drawable.icon_menu_roompk, R.string.chat_room_battle, 14, (room, dialog) -> EventBus.getDefault().post(BattleEvent.getCurrent()));
    }

    public static MenuItem soundEffectItem() {
        return new MenuItem(R.drawable.icon_menu_soundeffect, R.string.sound_effect_menu, 10, (room, dialog) -> {
            // The panel is shown through the dialog activity's support fragment manager under the
            // tag "sound_effect".
            FragmentActivity activity = dialog.getActivity();
            FragmentManager fm = activity.getSupportFragmentManager();

            SoundEffectPanelDialog soundEffectDialog = new SoundEffectPanelDialog();
            soundEffectDialog.show(fm, "sound_effect");
        });
    }

    public static MenuItem broadcastItem() {
        return new MenuItem(R.drawable.icon_menu_broadcast, R.string.broadcast, 11, (room, dialog) -> {
            // Admins open the broadcast dialog for this room. Everyone else gets a toast whose
            // format string is filled with the current user level using Locale.US.
            if (dialog.isAdmin()) {
                ObtainBroadcastDialog.show(dialog.getActivity(), room.roomId, dialog.isRoomOwner());
            } else {
                String message = dialog.getActivity().getString(R.string.obtain_bc_level_limit_tips);
                int userLevel = UserLevelConfig.getInstance().getUserLevel();
                message = String.format(Locale.US, message, userLevel);
                ToastUtils.showLong(dialog.getActivity(), message);
            }
        });
    }

    public static MenuItem membersItem(boolean showNewMemberJoin) {
        // showNewMemberJoin becomes the visible flag that MenuViewHolder uses for the red point.
        // The click just calls dialog.triggerClick.
        MenuItem item = new MenuItem(R.drawable.icon_party_menu_munmber, R.string.members, 2, (room, dialog) -> dialog.triggerClick());
        item.visible = showNewMemberJoin;
        return item;
    }

    public static MenuItem luckyNumberToggleItem(boolean isTop) {
        // The switch reflects room.isTop as passed by the caller.
        MenuItem item = new MenuItem(R.drawable.icon_party_menu_lucky_number, R.string.lucky_number_open_or_not, 1, new ToggleHostMenuAction());
        item.setChecked(isTop);
        return item;
    }

    public static MenuItem luckyNumberItem() {
        // This shares its icon with the toggle entry above, but its click runs
        // ClearMessagesMenuAction.
        return new MenuItem(R.drawable.icon_party_menu_lucky_number, R.string.lucky_number, 15, new ClearMessagesMenuAction());
    }

    public static MenuItem gatherMembersItem() {
        // The action is set after construction because the lambda reads item.inCoolDown, which
        // needs item to exist first. inCoolDown is worked out once, at build time, from the
        // gather-member expiry check.
        MenuItem item = new MenuItem(R.drawable.icon_menu_notification, R.string.gather_members, 12);
        item.inCoolDown = !ChatConfig.getInstance().isGatherMemberExpired();

        item.setAction((room, dialog) -> {
            // When in cool-down the click only shows a toast, and MenuViewHolder draws the item
            // dimmed with a cool-time icon.
            if (item.inCoolDown) {
                ToastUtils.showLong(dialog.getActivity(), R.string.gather_member_in_cool_time);
            } else {
                ChatRoomNotifications.showGatherInvite(dialog.getActivity(), room.roomId);
            }
        });
        return item;
    }

    public static MenuItem drasaFenItem() {
        // This item has no toggle state, so no switch is drawn for it.
        return new MenuItem(R.drawable.icon_red_pocket, R.string.red_pocket, 16, new DrasaFenMenuAction());
    }

    public static MenuItem activityItem() {
        return new MenuItem(R.drawable.icon_menu_activity, R.string.activity, 9, new ActivityMenuAction());
    }
}
