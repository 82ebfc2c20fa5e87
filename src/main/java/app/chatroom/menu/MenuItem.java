/*
 * Holds one bottom-menu entry: icon and title resources, display flags read by MenuViewHolder, and
 * a click action run by perform. toggleState is set through setChecked and read through isSelected
 * and hasToggleState.
 */
package app.chatroom.menu;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.brivotec.chat.chatroom.menu.BottomMenuDialog;
import com.brivotec.domain.ChatRoom;

public class MenuItem {
    public boolean inCoolDown;
    public boolean visible;

    // -1: no switch shown, 0: off, 1: on
    public int toggleState = -1;

    @DrawableRes
    public final int iconRes;
    @StringRes
    public final int titleRes;

    public OnMenuClick action;

    public interface OnMenuClick {
        void onMenuClick(@NonNull ChatRoom room, @NonNull BottomMenuDialog dialog);
    }

    /**
     * The menuId argument is accepted but not stored by either constructor.
     */
    public MenuItem(int icon, int title, int menuId) {
        this(icon, title, menuId, null);
    }

    public MenuItem(int icon, int title, int menuId, OnMenuClick action) {
        this.iconRes = icon;
        this.titleRes = title;
        this.action = action;
    }

    /**
     * Falls back to a do-nothing lambda, so perform can call the action without a null check.
     */
    public final OnMenuClick getAction() {
        return this.action != null ? this.action : (room, dialog) -> {
        };
    }

    public boolean isSelected() {
        return this.toggleState > 0;
    }

    /**
     * Does nothing, not even dismiss, when the room, the dialog or the dialog's activity is
     * missing.
     */
    public void perform(ChatRoom room, BottomMenuDialog dialog) {
        if (room == null || dialog == null || dialog.getActivity() == null) {
            return;
        }

        getAction().onMenuClick(room, dialog);
        // Dismissal comes after the action, so the action still has the dialog's activity and
        // context.
        dialog.dismiss();
    }

    public void setAction(OnMenuClick action) {
        this.action = action;
    }

    public MenuItem setChecked(boolean checked) {
        this.toggleState = checked ? 1 : 0;
        return this;
    }

    /**
     * True for 0 and 1 once setChecked has run; the default -1 means no switch is drawn.
     */
    public boolean hasToggleState() {
        return this.toggleState >= 0;
    }
}
