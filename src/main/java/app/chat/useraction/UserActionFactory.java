/*
 * Builds the ordered list of ActionItem entries shown for a target user, chosen by the viewer's
 * role, whether the target is the viewer, seat state and game mode. Each public build entry point
 * passes a fixed role constant to buildActions. buildActions branches on that role and calls small
 * create helpers, most of which choose between paired type codes. It then appends a send-picture
 * entry last. Some helpers read the ChatModeFactory singleton, so their results depend on the room
 * mode at call time.
 */
package app.chat.useraction;

import androidx.annotation.StringRes;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatUser;

import e.u.session.ChatUserHolder;
import app.chat.room.util.UserRoleUtils;
import app.chatroom.mode.ChatModeFactory;

import java.util.ArrayList;
import java.util.List;

public class UserActionFactory {
    public static List<ActionItem> buildAudienceActions(ChatUser targetUser, boolean isMe, boolean onSeat, boolean isGameMode) {
        return buildActions(ROLE_ADMIN, targetUser, isMe, onSeat, false, isGameMode);
    }

    public static List<ActionItem> buildSeatActions(ChatUser targetUser, boolean isMe, boolean onSeat, boolean leaveBySeat, boolean isGameMode) {
        return buildActions(ROLE_OWNER, targetUser, isMe, onSeat, leaveBySeat, isGameMode);
    }

    public static List<ActionItem> buildMicActions(ChatUser targetUser, boolean isMe, boolean onSeat, boolean isGameMode) {
        return buildActions(ROLE_HOST, targetUser, isMe, onSeat, false, isGameMode);
    }

    /**
     * Used when viewers look at themselves while seated: one type 12 entry whose text follows the
     * global game mode, with no send-picture entry.
     */
    public static List<ActionItem> buildKickSeatActions(ChatUser user) {
        List<ActionItem> actions = new ArrayList<>();
        actions.add(new ActionItem(12, giveUpTextRes(), R.drawable.ic_action_kick_seat, user));
        return actions;
    }

    /**
     * Returns entries in display order. It returns an empty list for a null target or an unknown
     * role. Example: an owner viewing another user who is not a host and not a group user, and who
     * is seated, gets six entries. These are set host, admin toggle, seat removal (4), mute
     * toggle, kick out (1) and send picture (13).
     */
    public static List<ActionItem> buildActions(int role, ChatUser targetUser, boolean isMe, boolean onSeat, boolean leaveBySeat, boolean isGame) {
        List<ActionItem> actions = new ArrayList<>();

        // A null target yields an empty, never null, list, so callers can add it without checks.
        if (targetUser == null) {
            return actions;
        }

        switch (role) {
            case ROLE_OWNER:
                // Owners viewing themselves get at most one leave entry, and only when leaveBySeat
                // is set. The early returns skip the send-picture entry.
                if (isMe) {
                    if (!leaveBySeat) {
                        return actions;
                    }

                    ActionItem removeHostAction = createRemoveHostItem(UserRoleUtils.isHost(targetUser), targetUser, isGame);
                    actions.add(removeHostAction);
                    return actions;
                } else {
                    // A host target gets only the host toggle plus kick out, with no admin, seat
                    // or mute entries.
                    if (UserRoleUtils.isHost(targetUser)) {
                        // The cancel/set choice here comes from isSpecial, not from isHost.
                        ActionItem kickOffHost = createHostItem( UserRoleUtils.isSpecial(targetUser), targetUser);
                        actions.add(kickOffHost);
                    } else {
                        // Group users never get a set-host entry, but the admin, seat and mute
                        // entries below still apply.
                        if(!ChatUserHolder.isGroupUser(targetUser)) {
                            ActionItem setHostAction = createHostItem(UserRoleUtils.isSpecial(targetUser), targetUser);
                            actions.add(setHostAction);
                        }

                        ActionItem setAdminAction = createAdminItem(targetUser);
                        actions.add(setAdminAction);

                        // This can be null when the target is off seat and the room is not in mic
                        // mode, hence the check.
                        ActionItem seatAction = createSeatItem(onSeat, targetUser);
                        if (seatAction != null) {
                            actions.add(seatAction);
                        }

                        // Mute toggles only make sense for a seated target.
                        if (onSeat) {
                            ActionItem muteAction = createMuteItem(targetUser);
                            actions.add(muteAction);
                        }
                    }

                    ActionItem kickOutAction = createKickOutItem(targetUser);
                    actions.add(kickOutAction);
                }
                break;
            case ROLE_HOST:
                // Unlike the owner branch, hosts viewing themselves always get the leave entry;
                // leaveBySeat is not consulted.
                if (isMe) {
                    ActionItem removeHostAction = createRemoveHostItem(UserRoleUtils.isHost(targetUser), targetUser, isGame);
                    actions.add(removeHostAction);
                    return actions;
                } else {
                    ActionItem setAdminAction = createAdminItem(targetUser);
                    actions.add(setAdminAction);

                    ActionItem seatAction = createSeatItem(onSeat, targetUser);
                    if (seatAction != null) {
                        actions.add(seatAction);
                    }

                    if (onSeat) {
                        ActionItem muteAction = createMuteItem(targetUser);
                        actions.add(muteAction);
                    }

                    ActionItem kickOutAction = createKickOutItem(targetUser);
                    actions.add(kickOutAction);
                }
                break;
            // The admin branch ignores isMe and offers no admin or host toggles; kick out is
            // withheld when the target is itself an admin.
            case ROLE_ADMIN:
                ActionItem seatAction = createSeatItem(onSeat, targetUser);
                if (seatAction != null) {
                    actions.add(seatAction);
                }

                if (onSeat) {
                    ActionItem muteAction = createMuteItem(targetUser);
                    actions.add(muteAction);
                }

                if (!UserRoleUtils.isAdmin(targetUser)) {
                    ActionItem kickOutAction = createKickOutItem(targetUser);
                    actions.add(kickOutAction);
                }
                break;
            default:
                return actions;
        }

        // Reached only by the three role branches that break, so send picture is always last in
        // those lists.
        addPicItem(actions, targetUser);

        return actions;
    }

    /**
     * Reads the global game mode rather than a parameter, so its result can differ from the isGame
     * flag passed to buildActions.
     */
    @StringRes
    public static int giveUpTextRes() {
        return ChatModeFactory.getInstance().isGameMode() ? R.string.give_up_game : R.string.give_up_mic;
    }

    @StringRes
    public static int seatLeaveTextRes(boolean isGameMode) {
        return isGameMode ? R.string.give_up_game : R.string.leave_host_seat;
    }

    /**
     * Both entries share type 13; only the text and icon differ with the user's online flag. The
     * user must be non-null.
     */
    public static void addPicItem(List<ActionItem> actions, ChatUser user) {
        ActionItem sendPicAction;
        if (user.isOnline) {
            sendPicAction = new ActionItem(13, R.string.send_pic_enable, R.drawable.ic_action_send_pic_enable, user);
        } else {
            sendPicAction = new ActionItem(13, R.string.send_pic_disable, R.drawable.ic_action_send_pic_disable, user);
        }
        actions.add(sendPicAction);
    }

    /**
     * Type 3 cancels an existing admin and type 2 grants admin, chosen from the target's current
     * admin state.
     */
    public static ActionItem createAdminItem(ChatUser user) {
        ActionItem item;
        if (UserRoleUtils.isAdmin(user)) {
            item = new ActionItem(3, R.string.cancel_as_admin, R.drawable.ic_action_remove_admin, user);
        } else {
            item = new ActionItem(2, R.string.set_as_admin, R.drawable.ic_action_add_admin, user);
        }

        return item;
    }


    /**
     * The flag picks type 9 (cancel host) when true and type 8 (set host) otherwise.
     */
    public static ActionItem createHostItem(boolean host, ChatUser user) {
        ActionItem item;

        if (host) {
            item =  new ActionItem(9, R.string.cancel_as_host, R.drawable.ic_action_remove_host, user);
        } else {
            item =  new ActionItem(8, R.string.set_as_host, R.drawable.ic_action_add_host, user);
        }

        return item;
    }

    /**
     * Seated users get type 4 (remove from seat). Off-seat users get type 5 (invite) only in mic
     * mode; otherwise the result is null and callers must check.
     */
    public static ActionItem createSeatItem(boolean onSeat, ChatUser user) {
        ActionItem item;

        if (onSeat) {
            item = new ActionItem(4, R.string.cancel_on_the_seat, R.drawable.ic_action_kick_seat, user);
        } else {
            if (ChatModeFactory.getInstance().isMicMode()) {
                item =  new ActionItem(5, R.string.invite_on_the_seat, R.drawable.ic_action_invite_seat, user);
            } else {
                item =  null;
            }
        }

        return item;
    }

    /**
     * isNoble selects type 6 (mute); every other user gets type 7 (cancel mute).
     */
    public static ActionItem createMuteItem(ChatUser user) {
        ActionItem item;

        if (user.isNoble) {
            item = new ActionItem(6, R.string.mute, R.drawable.ic_action_close_mic, user);
        } else {
            item = new ActionItem(7, R.string.cancel_mute, R.drawable.ic_action_open_mic, user);
        }

        return item;
    }

    public static ActionItem createKickOutItem(ChatUser user) {
        return new ActionItem(1, R.string.kick_out, R.drawable.ic_action_kick_out, user);
    }

    /**
     * Always type 11; only the text varies, between the game-mode give-up string and the
     * leave-host-seat string.
     */
    public static ActionItem createRemoveHostItem(boolean isHost, ChatUser user, boolean isGameMode) {
        return new ActionItem(11, seatLeaveTextRes(isGameMode), R.drawable.ic_action_remove_host, user);
    }

    //user role
    private static final int ROLE_OWNER = 0;
    /**
     * Role values only pick a branch in buildActions; the public entry points supply them, not the
     * user objects.
     */
    private static final int ROLE_HOST = 1;
    private static final int ROLE_ADMIN = 2;
}
