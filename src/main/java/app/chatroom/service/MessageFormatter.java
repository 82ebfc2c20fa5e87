/*
 * Builds localized one-line room notices by inserting a user name into a string resource. Every
 * helper delegates to format, which returns an empty string when the context is null.
 */
package app.chatroom.service;

import android.content.Context;

import com.brivotec.chat.R;

import app.chatroom.mode.ChatModeFactory;

public final class MessageFormatter {

    public static String formatWhoComeIn(Context context, String userName) {
        return format(context, R.string.who_come_in, userName);
    }

    public static String formatWhoInvitedOnSofa(Context context, String userName) {
        return format(context, R.string.who_invited_on_sofa, userName);
    }

    public static String formatWhoRequestOnSofa(Context context, String userName) {
        return format(context, R.string.who_request_on_sofa, userName);
    }

    /**
     * Uses the exit-game wording when the shared mode factory reports game mode, and the off-sofa
     * wording otherwise. The result therefore depends on that global state at call time.
     */
    public static String formatWhoLeaveSofa(Context context, String userName) {
        return format(context, ChatModeFactory.getInstance().isGameMode() ?
                R.string.who_exit_game : R.string.who_off_sofa, userName);
    }

    public static String formatRemovedFromRoom(Context context, String userName) {
        return format(context, R.string.who_removed_from_room, userName);
    }

    public static String formatSwitchRoomMode(Context context, String userName) {
        return format(context, R.string.who_switch_room_mode, userName);
    }

    /**
     * The resource string serves as a String.format pattern with a single argument. A pattern
     * holding one %s has it replaced by param.
     */
    public static String format(Context context, int resId, String param) {
        if(context == null) {
            return "";
        }
        return String.format(context.getString(resId), param);
    }
}
