/*
 * Binds one room message row: the sender's avatar, name, gender, role icon, level, badges and VIP
 * badge, plus the message text and a long-press copy popup. Subclasses call attachItem first and
 * then draw their own content. Each optional view is null-checked before use, so layouts without
 * it still bind. The bound sender is kept in a field that the click listener and
 * loadFrameAndBubble read later.
 */
package app.chat.adapter.message;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotec.chat.R;
import com.brivotec.chat.widgets.MentionTextView;
import com.brivotec.domain.ChatUser;
import com.brivotec.domain.PropsInfo;
import com.brivotec.ui.widgets.CircleImageView;
import com.opensource.svgaplayer.SVGAImageView;

import chat.message.AvatarOptions;
import app.chat.message.ClipboardPopup;
import app.display.format.PropsViewBinder;
import chat.badge.UserBadgeHolder;
import app.push.model.UserPosition;
import app.chat.room.util.ColorCache;
import app.chat.room.util.UserRoleUtils;
import app.vip.badge.VipBadgeView;
import family.util.FamilyTextUtils;
import app.chatroom.model.RoomPanelData;
import app.store.util.GravityUtil;
import app.core.ui.DisplayUtils;
import app.ui.adapter.holder.BaseViewHolder;
import user.level.UserLevelUtils;
import app.image.loader.ImageLoader;
import lib.event.bus.EventHub;

public class BaseMsgHolder extends BaseViewHolder<RoomPanelData> {
    public CircleImageView avatarView;
    public TextView nameView;
    public MentionTextView contentText;
    public ImageView genderIcon;
    public ImageView roleIcon;
    public TextView levelText;
    public SVGAImageView frameSvg;
    public SVGAImageView bubbleSvg;
    public UserBadgeHolder badgeHolder = null;
    public View avatarLayout;
    /**
     * Sender of the item currently bound, or null. It is reset at the start of each bind so a
     * recycled holder never keeps the previous sender.
     */
    public ChatUser user;

    public View msgContentView;

    public TextView familyTagText;

    public final VipBadgeView decorationBinder;
    public int itemWidth;

    public BaseMsgHolder(View itemView) {
        super(itemView);
        this.frameSvg = (SVGAImageView) findView(R.id.chat_svg_frame);
        this.avatarView = (CircleImageView) findView(R.id.iv_user_avatar);
        this.nameView = (TextView) findView(R.id.tv_user_name);
        this.contentText = (MentionTextView) findView(R.id.tv_chat_content);
        this.genderIcon = (ImageView) findView(R.id.iv_user_gender);
        this.roleIcon = (ImageView) findView(R.id.tv_user_role);
        this.levelText = (TextView) findView(R.id.tv_user_level);
        this.bubbleSvg = (SVGAImageView) findView(R.id.iv_bubble_widget);
        this.msgContentView = findView(R.id.view_msg_content);
        this.avatarLayout = findView(R.id.fl_avatar_layout);
        this.familyTagText = (TextView) findView(R.id.tv_family_tag);

        badgeHolder = new UserBadgeHolder(findView(R.id.badge_display_layout));
        decorationBinder = new VipBadgeView(itemView);
        // Passed to layoutBadges on every bind.
        itemWidth = DisplayUtils.getItemWidth();
    }

    /**
     * Shared by the avatar and the name. It reads user at click time, so it follows the latest
     * bind and posts nothing when that item had no sender.
     */
    public View.OnClickListener userClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (user != null) {
                EventHub.instance().post(new UserPosition(user, 4097));
            }
        }
    };

    @Override
    public void attachItem(RoomPanelData item, int position) {
        super.attachItem(item, position);
        user = null;
        if (contentText != null) {
            // Closed items get a different mention color from the white default.
            contentText.setMentionTextColor(item.closed ? R.color.color_6AEDFB : R.color.ui_color_ffffff);
            contentText.setMsg(item.subtitle, item.name);
            if (item.user != null) {
                // The sender's VIP name color is also applied to the message text.
                contentText.setTextColor(ColorCache.getInstance().parseColorOrRes(item.user.getVipInfo().nameColor, R.color.ui_color_ffffff));
            }
        }
        // Items without a sender get only the text binding; the sender views below are not
        // touched.
        if (item.user == null) {
            return;
        }
        user = item.user;
        applyBubbleBackground(user);
        if (avatarView != null) {
            ImageLoader.with(getContext()).load(user.avatar)
                    .apply(AvatarOptions.getOptions(user.isFemale())).into(avatarView);
        }
        if (avatarLayout != null) {
            avatarLayout.setOnClickListener(userClickListener);
        }
        if (nameView != null) {
            nameView.setText(user.name);
            nameView.setTextColor(ColorCache.getInstance().parseColorOrRes(user.getVipInfo().nameColor, R.color.ui_color_ffffff));
            nameView.setOnClickListener(userClickListener);
        }
        if (genderIcon != null) {
            // An empty gender leaves the icon unchanged. "girl" selects the female icon, and any
            // other non-empty value selects the male one.
            if (!TextUtils.isEmpty(user.gender)) {
                genderIcon.setImageResource("girl".equals(user.gender) ? R.drawable.ic_female : R.drawable.ic_male);
            }
        }

        if (roleIcon != null) {
            // At most one role icon shows, checked in the order owner, host, admin. A user who
            // matches none has the icon hidden.
            if (UserRoleUtils.isOwner(user)) {
                roleIcon.setImageResource(R.drawable.ic_room_owner);
                roleIcon.setVisibility(View.VISIBLE);
            } else if (UserRoleUtils.isHost(user)) {
                roleIcon.setImageResource(R.drawable.ic_room_host);
                roleIcon.setVisibility(View.VISIBLE);
            } else if (UserRoleUtils.isAdmin(user)) {
                roleIcon.setImageResource(R.drawable.ic_room_admin);
                roleIcon.setVisibility(View.VISIBLE);
            } else {
                roleIcon.setVisibility(View.GONE);
            }
        }
        if (levelText != null) {
            UserLevelUtils.bindLevelBadge(levelText, user.level);
        }
        if (badgeHolder != null) {
            badgeHolder.layoutBadges(user, position, nameView, roleIcon, itemWidth);
        }
        if (decorationBinder != null) {
            decorationBinder.setBadgeUrl(user.getVipInfo().badgeUrl);
        }
        // Returns false so the long press is not consumed. The copy highlight and popup appear
        // only when the subclass allows copying.
        itemView.setOnLongClickListener(v -> {
            if (isCopyable() && contentText != null) {
                contentText.setBackgroundResource(R.drawable.bg_copy_text_selected);
                ClipboardPopup.getInstance().showCopyPopup(contentText, contentText.getMsg());
            }
            return false;
        });

        FamilyTextUtils.INSTANCE.bindFamilyLink(familyTagText, user.tagline, user.familyId);
    }

    public boolean isCopyable() {
        return true;
    }

    /**
     * Each branch clears the other view's background, so a recycled row never shows the props
     * background and the default background together. A props background needs both a URL and
     * msgContentView.
     */
    public void applyBubbleBackground(ChatUser user) {
        if (msgContentView != null && !TextUtils.isEmpty(user.getPropsInfo().backgroundUrl)) {
            PropsViewBinder.getInstance().bindPropsBackground(user.getPropsInfo(), user.getVipInfo(), msgContentView);
            itemView.setBackground(null);
        } else {
            itemView.setBackgroundResource(R.drawable.bg_chat_msg);
            if (msgContentView != null) {
                msgContentView.setBackground(null);
            }
        }
    }

    /**
     * attachItem does not call this. It reads the user stored by attachItem, so call it after
     * binding; it does nothing for rows without a sender.
     */
    public void loadFrameAndBubble() {
        if (frameSvg != null && user != null) {
            // Stops the previous animation before the new props image is bound into the reused
            // view.
            frameSvg.stopAnimation(true);
            PropsViewBinder.getInstance().bindPropsImage(user.getPropsInfo(), user.getVipInfo(), frameSvg);
        }
        if (bubbleSvg != null && user != null) {
            PropsInfo propsInfo = user.getPropsInfo();
            // The bubble shows only when both an SVGA URL and a gravity are set. The cast requires
            // bubbleSvg to sit inside a FrameLayout.
            if (!TextUtils.isEmpty(propsInfo.svgaUrl) && !TextUtils.isEmpty(propsInfo.widgetGravity)) {
                bubbleSvg.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bubbleSvg.getLayoutParams();
                layoutParams.gravity = GravityUtil.toGravity(propsInfo.widgetGravity);
                bubbleSvg.setLayoutParams(layoutParams);
                PropsViewBinder.getInstance().bindPropsSvga(user.getPropsInfo(), user.getVipInfo(), bubbleSvg);
            } else {
                bubbleSvg.setVisibility(View.GONE);
            }
        }
    }
}
