/*
 * Shows a red-pocket broadcast banner on top of the shared GameBroadcastView behaviour. It
 * supplies the layout, reads the user from the "sender" key and reports the type "red_pocket". The
 * banner text is always the same localized lucky-pocket string, and the icon plays a fixed SVGA
 * animation instead of anything from the game data.
 */
package com.brivotec.chat.chatroom.broadcast;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatUser;
import com.opensource.svgaplayer.SVGAImageView;

import com.bumptech.glide.Glide;
import common.app.svga.SvgaLoader;
import app.core.ui.context.AppContextHolder;

import org.json.JSONObject;

public class DrasaFenBroadcastView extends GameBroadcastView {

    public DrasaFenBroadcastView(Context context) {
        super(context);
    }

    public DrasaFenBroadcastView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DrasaFenBroadcastView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_broadcast_for_red_pocket;
    }

    @Override
    public String getUserKey() {
        return "sender";
    }

    @Override
    public String getType() {
        return "red_pocket";
    }

    @Override
    public void initViews(Context context) {
        // Runs after the base setup, and skips the static background when svgaView is null.
        super.initViews(context);
        if (svgaView != null) {
            Glide.with(context).load(R.drawable.red_pocket_broadcast_bg).into(svgaView);
        }
    }

    @Override
    public void setContent(ChatUser user, JSONObject data) {
        // Ignores both user and data, so every red-pocket banner reads the same.
        contentView.setText(AppContextHolder.getContext().getString(R.string.i_send_a_lucky_pocket));
    }

    @Override
    public void bindGame(JSONObject gameData) {
        ImageView gameIconView = this.gameIconView;
        // Only an SVGAImageView can play the animation; any other icon view is left as is, and
        // gameData is never read.
        if (gameIconView instanceof SVGAImageView) {
            new SvgaLoader((SVGAImageView) gameIconView, "red_pocket_bc")
                    .play("lucky_pocket.svga");
        }
    }
}
