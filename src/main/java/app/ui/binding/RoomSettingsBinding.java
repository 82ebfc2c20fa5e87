/*
 * Collects typed references to the controls of a settings screen whose root is a RelativeLayout:
 * six text views, fourteen image views, twelve RelativeLayout rows, four SwitchCompat toggles and
 * three plain View dividers. The static bind method makes one findViewById call per required id,
 * in a fixed order. The first null ends the labelled block, so the shared id variable can name the
 * absent view in a NullPointerException. When every lookup succeeds, the constructor stores the
 * views as given and getRoot returns the layout handed to bind. The field root refers to that same
 * layout, obtained by a cast instead of a lookup.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.brivotec.chat.R;

public final class RoomSettingsBinding implements ViewBinding {
    /**
     * The layout passed to bind, cast to RelativeLayout. getRoot hands it back, and the field root
     * below points to the same object.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView adminTeamTv;

    /**
     * Declared as plain View, so any view class under the divider ids passes. The typed fields are
     * different: a view of the wrong class under their ids fails the implicit cast inside bind.
     */
    @NonNull
    public final View dividerRoomBgSetting;

    @NonNull
    public final View dividerRoomSetting;

    @NonNull
    public final View dividerRoomUpgrade;

    @NonNull
    public final TextView hostTeamTv;

    @NonNull
    public final ImageView ivAdminSettingArrow;

    @NonNull
    public final ImageView ivAvatarArrow;

    @NonNull
    public final ImageView ivBgSettingArrow;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final ImageView ivHostSettingArrow;

    @NonNull
    public final ImageView ivKickOutUsers;

    @NonNull
    public final ImageView ivNumbersSettingArrow;

    @NonNull
    public final ImageView ivRoomAdmin;

    @NonNull
    public final ImageView ivRoomBg;

    @NonNull
    public final ImageView ivRoomHost;

    @NonNull
    public final ImageView ivRoomMembers;

    @NonNull
    public final ImageView ivRoomSettingAvatar;

    @NonNull
    public final ImageView ivSettingKickOutUsersArrow;

    @NonNull
    public final ImageView ivUpgradeSettingArrow;

    @NonNull
    public final RelativeLayout adminSettingLayout;

    @NonNull
    public final RelativeLayout bgSettingLayout;

    @NonNull
    public final RelativeLayout freeModeLayout;

    @NonNull
    public final RelativeLayout hostSettingLayout;

    @NonNull
    public final RelativeLayout kickOutUsersLayout;

    @NonNull
    public final RelativeLayout lockRoomLayout;

    @NonNull
    public final RelativeLayout luckyNumberLayout;

    @NonNull
    public final RelativeLayout membersSettingLayout;

    @NonNull
    public final RelativeLayout roomSettingLayout;

    @NonNull
    public final RelativeLayout roomUpgradeLayout;

    @NonNull
    public final RelativeLayout timerLayout;

    @NonNull
    public final RelativeLayout topLayout;

    @NonNull
    public final TextView roomMembersTv;

    /**
     * Same object as rootView. bind fills it by casting the root rather than by an id lookup, so
     * any instance built through bind has root equal to getRoot().
     */
    @NonNull
    public final RelativeLayout root;

    /**
     * The four switches come from ids with an sc_ prefix. This class only locates them; their
     * checked state is neither read nor set here.
     */
    @NonNull
    public final SwitchCompat giftTimerSwitch;

    @NonNull
    public final SwitchCompat lockRoomSwitch;

    @NonNull
    public final SwitchCompat luckyNumberSwitch;

    @NonNull
    public final SwitchCompat onSeatBySelfSwitch;

    /**
     * The ids for these two text views and title carry a tv_ prefix. For example,
     * tv_room_setting_desc maps to roomSettingDesc and tv_title maps to title.
     */
    @NonNull
    public final TextView roomSettingDesc;

    @NonNull
    public final TextView roomSettingName;

    @NonNull
    public final TextView title;

    public RoomSettingsBinding(@NonNull RelativeLayout rootView, @NonNull TextView adminTeamTv,
            @NonNull View dividerRoomBgSetting, @NonNull View dividerRoomSetting,
            @NonNull View dividerRoomUpgrade, @NonNull TextView hostTeamTv,
            @NonNull ImageView ivAdminSettingArrow, @NonNull ImageView ivAvatarArrow,
            @NonNull ImageView ivBgSettingArrow, @NonNull ImageView ivClose,
            @NonNull ImageView ivHostSettingArrow, @NonNull ImageView ivKickOutUsers,
            @NonNull ImageView ivNumbersSettingArrow, @NonNull ImageView ivRoomAdmin,
            @NonNull ImageView ivRoomBg, @NonNull ImageView ivRoomHost,
            @NonNull ImageView ivRoomMembers, @NonNull ImageView ivRoomSettingAvatar,
            @NonNull ImageView ivSettingKickOutUsersArrow, @NonNull ImageView ivUpgradeSettingArrow,
            @NonNull RelativeLayout adminSettingLayout, @NonNull RelativeLayout bgSettingLayout,
            @NonNull RelativeLayout freeModeLayout, @NonNull RelativeLayout hostSettingLayout,
            @NonNull RelativeLayout kickOutUsersLayout, @NonNull RelativeLayout lockRoomLayout,
            @NonNull RelativeLayout luckyNumberLayout, @NonNull RelativeLayout membersSettingLayout,
            @NonNull RelativeLayout roomSettingLayout, @NonNull RelativeLayout roomUpgradeLayout,
            @NonNull RelativeLayout timerLayout, @NonNull RelativeLayout topLayout,
            @NonNull TextView roomMembersTv, @NonNull RelativeLayout root,
            @NonNull SwitchCompat giftTimerSwitch, @NonNull SwitchCompat lockRoomSwitch,
            @NonNull SwitchCompat luckyNumberSwitch, @NonNull SwitchCompat onSeatBySelfSwitch,
            @NonNull TextView roomSettingDesc, @NonNull TextView roomSettingName,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.adminTeamTv = adminTeamTv;
        this.dividerRoomBgSetting = dividerRoomBgSetting;
        this.dividerRoomSetting = dividerRoomSetting;
        this.dividerRoomUpgrade = dividerRoomUpgrade;
        this.hostTeamTv = hostTeamTv;
        this.ivAdminSettingArrow = ivAdminSettingArrow;
        this.ivAvatarArrow = ivAvatarArrow;
        this.ivBgSettingArrow = ivBgSettingArrow;
        this.ivClose = ivClose;
        this.ivHostSettingArrow = ivHostSettingArrow;
        this.ivKickOutUsers = ivKickOutUsers;
        this.ivNumbersSettingArrow = ivNumbersSettingArrow;
        this.ivRoomAdmin = ivRoomAdmin;
        this.ivRoomBg = ivRoomBg;
        this.ivRoomHost = ivRoomHost;
        this.ivRoomMembers = ivRoomMembers;
        this.ivRoomSettingAvatar = ivRoomSettingAvatar;
        this.ivSettingKickOutUsersArrow = ivSettingKickOutUsersArrow;
        this.ivUpgradeSettingArrow = ivUpgradeSettingArrow;
        this.adminSettingLayout = adminSettingLayout;
        this.bgSettingLayout = bgSettingLayout;
        this.freeModeLayout = freeModeLayout;
        this.hostSettingLayout = hostSettingLayout;
        this.kickOutUsersLayout = kickOutUsersLayout;
        this.lockRoomLayout = lockRoomLayout;
        this.luckyNumberLayout = luckyNumberLayout;
        this.membersSettingLayout = membersSettingLayout;
        this.roomSettingLayout = roomSettingLayout;
        this.roomUpgradeLayout = roomUpgradeLayout;
        this.timerLayout = timerLayout;
        this.topLayout = topLayout;
        this.roomMembersTv = roomMembersTv;
        this.root = root;
        this.giftTimerSwitch = giftTimerSwitch;
        this.lockRoomSwitch = lockRoomSwitch;
        this.luckyNumberSwitch = luckyNumberSwitch;
        this.onSeatBySelfSwitch = onSeatBySelfSwitch;
        this.roomSettingDesc = roomSettingDesc;
        this.roomSettingName = roomSettingName;
        this.title = title;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Runs 39 lookups and one cast of the root, ordered alphabetically by id, with root falling
     * between room_members_tv and sc_gift_timer. Because a null at any step abandons the rest, the
     * reported id is the alphabetically first missing one. If both iv_close and tv_title are
     * absent, the message names iv_close.
     */
    @NonNull
    public static RoomSettingsBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id set for the error below.
        int id;
        missingId: {
            id = R.id.admin_team_tv;
            // findViewById searches the root and its descendants. Its generic result is cast to
            // TextView at this assignment, so a view of another class under this id throws
            // ClassCastException instead of reaching the missing-view error.
            TextView adminTeamTv = rootView.findViewById(id);
            if (adminTeamTv == null) {
                break missingId;
            }

            id = R.id.divider_room_bg_setting;
            // With View as the target type no cast can fail for the dividers; only absence stops
            // bind at these three steps.
            View dividerRoomBgSetting = rootView.findViewById(id);
            if (dividerRoomBgSetting == null) {
                break missingId;
            }

            id = R.id.divider_room_setting;
            View dividerRoomSetting = rootView.findViewById(id);
            if (dividerRoomSetting == null) {
                break missingId;
            }

            id = R.id.divider_room_upgrade;
            View dividerRoomUpgrade = rootView.findViewById(id);
            if (dividerRoomUpgrade == null) {
                break missingId;
            }

            id = R.id.host_team_tv;
            TextView hostTeamTv = rootView.findViewById(id);
            if (hostTeamTv == null) {
                break missingId;
            }

            // Fourteen ImageView lookups follow, from iv_admin_setting_arrow to
            // iv_upgrade_setting_arrow. Each one either yields a view or stops bind with its own
            // id.
            id = R.id.iv_admin_setting_arrow;
            ImageView ivAdminSettingArrow = rootView.findViewById(id);
            if (ivAdminSettingArrow == null) {
                break missingId;
            }

            id = R.id.iv_avatar_arrow;
            ImageView ivAvatarArrow = rootView.findViewById(id);
            if (ivAvatarArrow == null) {
                break missingId;
            }

            id = R.id.iv_bg_setting_arrow;
            ImageView ivBgSettingArrow = rootView.findViewById(id);
            if (ivBgSettingArrow == null) {
                break missingId;
            }

            id = R.id.iv_close;
            ImageView ivClose = rootView.findViewById(id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.iv_host_setting_arrow;
            ImageView ivHostSettingArrow = rootView.findViewById(id);
            if (ivHostSettingArrow == null) {
                break missingId;
            }

            id = R.id.iv_kick_out_users;
            ImageView ivKickOutUsers = rootView.findViewById(id);
            if (ivKickOutUsers == null) {
                break missingId;
            }

            id = R.id.iv_numbers_setting_arrow;
            ImageView ivNumbersSettingArrow = rootView.findViewById(id);
            if (ivNumbersSettingArrow == null) {
                break missingId;
            }

            id = R.id.iv_room_admin;
            ImageView ivRoomAdmin = rootView.findViewById(id);
            if (ivRoomAdmin == null) {
                break missingId;
            }

            id = R.id.iv_room_bg;
            ImageView ivRoomBg = rootView.findViewById(id);
            if (ivRoomBg == null) {
                break missingId;
            }

            id = R.id.iv_room_host;
            ImageView ivRoomHost = rootView.findViewById(id);
            if (ivRoomHost == null) {
                break missingId;
            }

            id = R.id.iv_room_members;
            ImageView ivRoomMembers = rootView.findViewById(id);
            if (ivRoomMembers == null) {
                break missingId;
            }

            id = R.id.iv_room_setting_avatar;
            ImageView ivRoomSettingAvatar = rootView.findViewById(id);
            if (ivRoomSettingAvatar == null) {
                break missingId;
            }

            id = R.id.iv_setting_kick_out_users_arrow;
            ImageView ivSettingKickOutUsersArrow = rootView.findViewById(id);
            if (ivSettingKickOutUsersArrow == null) {
                break missingId;
            }

            id = R.id.iv_upgrade_setting_arrow;
            ImageView ivUpgradeSettingArrow = rootView.findViewById(id);
            if (ivUpgradeSettingArrow == null) {
                break missingId;
            }

            // The twelve rl_setting_ ids start here. Each maps to a field without the prefix plus
            // a Layout suffix, for example rl_setting_lock_room to lockRoomLayout and
            // rl_setting_top to topLayout. Search the XML by id, not by field name.
            id = R.id.rl_setting_admin_setting;
            RelativeLayout adminSettingLayout = rootView.findViewById(id);
            if (adminSettingLayout == null) {
                break missingId;
            }

            id = R.id.rl_setting_bg_setting;
            RelativeLayout bgSettingLayout = rootView.findViewById(id);
            if (bgSettingLayout == null) {
                break missingId;
            }

            id = R.id.rl_setting_free_mode;
            RelativeLayout freeModeLayout = rootView.findViewById(id);
            if (freeModeLayout == null) {
                break missingId;
            }

            id = R.id.rl_setting_host_setting;
            RelativeLayout hostSettingLayout = rootView.findViewById(id);
            if (hostSettingLayout == null) {
                break missingId;
            }

            id = R.id.rl_setting_kick_out_users;
            RelativeLayout kickOutUsersLayout = rootView.findViewById(id);
            if (kickOutUsersLayout == null) {
                break missingId;
            }

            id = R.id.rl_setting_lock_room;
            RelativeLayout lockRoomLayout = rootView.findViewById(id);
            if (lockRoomLayout == null) {
                break missingId;
            }

            id = R.id.rl_setting_lucky_number;
            RelativeLayout luckyNumberLayout = rootView.findViewById(id);
            if (luckyNumberLayout == null) {
                break missingId;
            }

            id = R.id.rl_setting_members_setting;
            RelativeLayout membersSettingLayout = rootView.findViewById(id);
            if (membersSettingLayout == null) {
                break missingId;
            }

            id = R.id.rl_setting_room_setting;
            RelativeLayout roomSettingLayout = rootView.findViewById(id);
            if (roomSettingLayout == null) {
                break missingId;
            }

            id = R.id.rl_setting_room_upgrade;
            RelativeLayout roomUpgradeLayout = rootView.findViewById(id);
            if (roomUpgradeLayout == null) {
                break missingId;
            }

            id = R.id.rl_setting_timer;
            RelativeLayout timerLayout = rootView.findViewById(id);
            if (timerLayout == null) {
                break missingId;
            }

            id = R.id.rl_setting_top;
            RelativeLayout topLayout = rootView.findViewById(id);
            if (topLayout == null) {
                break missingId;
            }

            // This id does not follow the iv_ or tv_ prefix pattern; its suffix places it between
            // the rl_ and sc_ groups in the alphabetical order.
            id = R.id.room_members_tv;
            TextView roomMembersTv = rootView.findViewById(id);
            if (roomMembersTv == null) {
                break missingId;
            }

            // No lookup here: the root itself is cast. A root that is not a RelativeLayout throws
            // ClassCastException at this point, after the 32 earlier lookups have all succeeded.
            RelativeLayout root = (RelativeLayout) rootView;

            // These ids must resolve to SwitchCompat. A platform Switch or any other class under
            // them fails the implicit cast rather than counting as missing.
            id = R.id.sc_gift_timer;
            SwitchCompat giftTimerSwitch = rootView.findViewById(id);
            if (giftTimerSwitch == null) {
                break missingId;
            }

            id = R.id.sc_lock_room;
            SwitchCompat lockRoomSwitch = rootView.findViewById(id);
            if (lockRoomSwitch == null) {
                break missingId;
            }

            id = R.id.sc_lucky_number;
            SwitchCompat luckyNumberSwitch = rootView.findViewById(id);
            if (luckyNumberSwitch == null) {
                break missingId;
            }

            id = R.id.sc_on_seat_by_self;
            SwitchCompat onSeatBySelfSwitch = rootView.findViewById(id);
            if (onSeatBySelfSwitch == null) {
                break missingId;
            }

            id = R.id.tv_room_setting_desc;
            TextView roomSettingDesc = rootView.findViewById(id);
            if (roomSettingDesc == null) {
                break missingId;
            }

            id = R.id.tv_room_setting_name;
            TextView roomSettingName = rootView.findViewById(id);
            if (roomSettingName == null) {
                break missingId;
            }

            // This is the last lookup. Passing it means all 39 ids resolved.
            id = R.id.tv_title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            // Arguments follow the constructor order exactly. The root layout enters twice, once
            // cast for rootView and once as the local root.
            return new RoomSettingsBinding((RelativeLayout) rootView, adminTeamTv,
                    dividerRoomBgSetting, dividerRoomSetting, dividerRoomUpgrade, hostTeamTv,
                    ivAdminSettingArrow, ivAvatarArrow, ivBgSettingArrow, ivClose, ivHostSettingArrow,
                    ivKickOutUsers, ivNumbersSettingArrow, ivRoomAdmin, ivRoomBg, ivRoomHost,
                    ivRoomMembers, ivRoomSettingAvatar, ivSettingKickOutUsersArrow,
                    ivUpgradeSettingArrow, adminSettingLayout, bgSettingLayout, freeModeLayout,
                    hostSettingLayout, kickOutUsersLayout, lockRoomLayout, luckyNumberLayout,
                    membersSettingLayout, roomSettingLayout, roomUpgradeLayout, timerLayout,
                    topLayout, roomMembersTv, root, giftTimerSwitch, lockRoomSwitch,
                    luckyNumberSwitch, onSeatBySelfSwitch, roomSettingDesc, roomSettingName,
                    title);
        }
        // id holds the value from the step that broke out, for example R.id.sc_lock_room if that
        // switch is absent. getResourceName turns it into the package:type/name text of the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
