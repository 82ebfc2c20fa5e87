/*
 * Holds one menu entry: a type code that UserActionMenu.handleAction switches on, display string
 * and drawable resource ids, and the user acted upon.
 */
package app.chat.useraction;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.brivotec.domain.ChatUser;

public class ActionItem {
    public int type;
    @DrawableRes
    public int iconRes;
    @StringRes
    public int titleRes;
    public ChatUser user;

    public ActionItem(int type, @StringRes int titleRes, @DrawableRes int iconRes, ChatUser user) {
        this.type = type;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.user = user;
    }

}
