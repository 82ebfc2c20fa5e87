/*
 * Draws the flying combo banner for a chat-room gift, adding VIP and props styling on top of the
 * base ComboFlyView. initView creates comboCountHelper on the base rootView, and bindData reads it
 * later, so initView has to run before bindData. bindData takes VIP and props data from either a
 * ChatUser or a TGUser. Any other user type keeps only the base binding, with the avatar frame
 * hidden.
 */
package com.brivotec.chat.chatroom.gift;

import android.content.Context;
import android.view.View;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatUser;
import com.brivotec.domain.PropsInfo;
import com.brivotec.domain.VipInfo;
import com.brivotec.gift.sdk.combo.view.ComboFlyView;
import com.brivotec.user.domain.User;
import com.syvano.TGUser;

import app.display.format.PropsViewBinder;
import app.chat.room.util.ColorCache;
import app.vip.badge.VipBadgeView;
import app.gift.model.GiftInfo;

public class ChatComboFlyView extends ComboFlyView {

    public VipBadgeView comboCountHelper;

    public ChatComboFlyView(Context context) {
        super(context);
    }

    @Override
    public void bindData(User user, GiftInfo gift) {
        super.bindData(user, gift);
        // The frame is hidden first, so it only appears when the props or VIP check further down
        // finds a frame to draw.
        avatarFrame.setVisibility(View.GONE);
        VipInfo vip;
        PropsInfo props;
        if (user instanceof ChatUser) {
            ChatUser chatUser = (ChatUser) user;
            vip = chatUser.getVipInfo();
            props = chatUser.getPropsInfo();
        } else if(user instanceof TGUser){
            TGUser tgUser = (TGUser) user;
            vip = tgUser.getVipInfo();
            props = tgUser.getPropsInfo();
        }
        else {
            return;
        }
        // ColorCache turns the VIP name color into a color value, using R.color.ui_color_ffffff as
        // the fallback resource.
        nameView.setTextColor(ColorCache.getInstance().parseColorOrRes(vip.nameColor, R.color.ui_color_ffffff));
        comboCountHelper.setBadgeUrl(vip.badgeUrl);
        if (props.hasAvatarFrame() || vip.hasAvatarFrame()) {
            avatarFrame.setVisibility(View.VISIBLE);
            PropsViewBinder.getInstance().bindPropsImage(props, vip, avatarFrame);
        }

        if (vip.isVip) {
            rootView.setBackgroundResource(R.drawable.bg_vip_combo_fly_view);
        } else {
            rootView.setBackgroundResource(R.drawable.bg_combo_fly_view);
        }
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        comboCountHelper = new VipBadgeView(rootView);
    }


}
