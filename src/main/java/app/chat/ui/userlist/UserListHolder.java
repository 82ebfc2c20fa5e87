/*
 * Base row for room user lists. The constructor finds the row's views and builds the profile and
 * admin listeners. attachItem fills in the index, avatar, name, role icon, level, family tag and
 * badges, then lets a subclass's updateButtons hide or restyle the three buttons. Left and right
 * clicks go to the subclass's onButtonClick, the third button runs the admin action, and avatar or
 * name clicks post a profile event.
 */
package app.chat.ui.userlist;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivotec.chat.R;
import com.brivotec.domain.ChatUser;
import com.brivotec.ui.widgets.CircleImageView;
import com.brivotec.ui.widgets.TextDrawableView;

import app.chat.room.util.ColorCache;
import app.chat.room.util.ToastUtils;
import app.chat.room.util.UserRoleUtils;
import app.chatroom.service.RoomApiHolder;
import app.push.model.RoomMessage;
import app.push.model.UserPosition;
import app.tab.appbar.DebounceClickListener;
import app.ui.adapter.holder.BaseViewHolder;
import app.vip.badge.VipBadgeView;
import family.util.FamilyTextUtils;
import chat.badge.UserBadgeHolder;
import chat.message.AvatarOptions;
import e.u.session.ChatUserHolder;
import app.core.ui.DisplayUtils;
import user.level.UserLevelUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

public abstract class UserListHolder extends BaseViewHolder<ChatUser> {
    /**
     * Tag given by the list that built the row; MicUserHolder passes it to analytics when muting.
     */
    public String listTag = "";

    public CircleImageView avatarView;
    public TextDrawableView nameView;
    public Button leftButton;
    public Button rightButton;
    public Button thirdButton;
    public TextView indexView;
    public ImageView roleIcon;

    public UserBadgeHolder badgeView;
    public final VipBadgeView extraInfoView;

    /**
     * Set only by attachItem with non-null data. Every click listener reads these at click time
     * instead of capturing them, so a recycled holder acts on the row bound last.
     */
    public ChatUser user;
    public int position;

    public TextView onlineStatusView;
    public int styleMode;
    public TextView levelView;
    public TextView familyTagView;

    public UserListHolder(View itemView, String listTag) {
        super(itemView);
        this.listTag = listTag;

        indexView = findView(R.id.tv_user_num);
        avatarView = findView(R.id.iv_user_avatar);
        nameView = findView(R.id.iv_user_name);
        leftButton = findView(R.id.btn_right1);
        rightButton = findView(R.id.btn_right2);
        thirdButton = findView(R.id.btn_right3);
        roleIcon = findView(R.id.tv_user_role);
        onlineStatusView = findView(R.id.tv_online_status);
        styleMode = DisplayUtils.getStyleMode();

        levelView = findView(R.id.tv_user_level);
        familyTagView = findView(R.id.tv_family_tag);

        this.badgeView = new UserBadgeHolder(itemView.findViewById(R.id.badge_display_layout));
        this.extraInfoView = new VipBadgeView(itemView);

        // These run during super construction, before any subclass field initializer, so the
        // lambdas they build touch only user and getListType(), which are read on click.
        initProfileAction();
        initAdminAction();
    }

    /**
     * Bound at field initialization, before the constructor body runs. The left and right buttons
     * share it, so onButtonClick tells them apart by view identity.
     */
    public View.OnClickListener actionClickListener = this::onButtonClick;

    public View.OnClickListener adminClickListener;

    public View.OnClickListener avatarClickListener;

    /**
     * Builds the third-button listener once. For an admin user it calls verifyPasscode and posts
     * RoomMessage(1) on a true result; for anyone else it calls queryCount and shows a Locale.US
     * toast for a positive count. A null result does nothing.
     */
    public void initAdminAction() {
        if (adminClickListener == null) {
            adminClickListener = v -> {
                if (UserRoleUtils.isAdmin(user)) {
                    RoomApiHolder.getInstance().getApi().verifyPasscode(user.id, getListType(), (error, isVerify) -> {
                        if (isVerify != null && isVerify) {
                            EventBus.getDefault().post(new RoomMessage(1));
                        }
                    });
                } else {
                    RoomApiHolder.getInstance().getApi().queryCount(user.id, getListType(), (error, result) -> {
                        if (result != null && result > 0) {
                            String tip = String.format(Locale.US, getContext().getString(R.string.set_admin_failed), result);
                            ToastUtils.showTextToast(tip);
                        }
                    });
                }
            };
        }
    }

    /**
     * Builds, once, the avatar and name listener, which posts a UserPosition with code 4097 for
     * the current user.
     */
    public void initProfileAction() {
        if (avatarClickListener == null) {
            avatarClickListener = v -> EventBus.getDefault().post(new UserPosition(user, 4097));
        }
    }

    /**
     * Passed to both admin API calls; AdminListHolder and HostListHolder override it.
     */
    public String getListType() {
        return "user_list";
    }

    @Override
    public void attachItem(ChatUser data, int position) {
        super.attachItem(data, position);
        if (data != null) {
            this.user = data;
            this.position = position;
            // The index is one-based and padded to two digits: position 0 shows "01", 9 shows
            // "10", and 99 shows "100".
            indexView.setText(String.format(Locale.ENGLISH, "%02d", position + 1));
            Glide.with(getContext()).load(data.avatar).apply(AvatarOptions.getOptions(data.isFemale())).into(avatarView);
            nameView.setText(data.name);
            nameView.setTextColor(ColorCache.getInstance().parseColorOrRes(data.getVipInfo().nameColor, R.color.color_333333));
            // The signed-in user's own row never gets action buttons, and updateButtons is skipped
            // for it. Any other row shows them again, since the holder may have shown that row.
            if (ChatUserHolder.getInstance().isCurrentUser(data.id)) {
                leftButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.GONE);
                thirdButton.setVisibility(View.GONE);
            } else {
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
                thirdButton.setVisibility(View.VISIBLE);
                updateButtons();
            }
            nameView.setDrawableRight(data.isFemale() ? R.drawable.ic_female : R.drawable.ic_male);
            leftButton.setOnClickListener(new DebounceClickListener(actionClickListener));
            rightButton.setOnClickListener(new DebounceClickListener(actionClickListener));
            nameView.setOnClickListener(new DebounceClickListener(avatarClickListener));
            avatarView.setOnClickListener(new DebounceClickListener(avatarClickListener));

            //处理房间角色
            thirdButton.setBackgroundResource(UserRoleUtils.isAdmin(data) ? R.drawable.ic_remove_admin : R.drawable.ic_add_admin);
            // Always sets the admin action on the third button; HostListHolder overwrites the icon
            // and listener after calling this method.
            thirdButton.setOnClickListener(new DebounceClickListener(adminClickListener));
            // Owner wins over host and host over admin; other users hide the icon, so a recycled
            // row drops an old one.
            if (UserRoleUtils.isOwner(data)) {
                roleIcon.setImageResource(R.drawable.ic_room_owner);
                roleIcon.setVisibility(View.VISIBLE);
            } else if (UserRoleUtils.isHost(data)) {
                roleIcon.setImageResource(R.drawable.ic_room_host);
                roleIcon.setVisibility(View.VISIBLE);
            } else if (UserRoleUtils.isAdmin(data)) {
                roleIcon.setImageResource(R.drawable.ic_room_admin);
                roleIcon.setVisibility(View.VISIBLE);
            } else {
                roleIcon.setVisibility(View.GONE);
            }

            UserLevelUtils.bindLevelBadge(levelView, data.level);
            FamilyTextUtils.INSTANCE.bindFamilyLink(familyTagView, data.tagline, data.familyId);
        }
        // The badge layout call runs outside the null check above, so it also runs when data is null.
        if (badgeView != null) {
            badgeView.layoutBadges(data, position, nameView, roleIcon, styleMode);
        }
        if (extraInfoView != null && data != null) {
            extraInfoView.setBadgeUrl(data.getVipInfo().badgeUrl);
        }
    }

    /**
     * Called with the left or right button only, since just those get actionClickListener here; it
     * may run before any bind, when user is null.
     */
    public abstract void onButtonClick(View view);

    /**
     * Runs from attachItem only for rows other than the signed-in user, after the buttons are made
     * visible and user is set, but before the third button's icon and listener are assigned.
     */
    public abstract void updateButtons();
}
