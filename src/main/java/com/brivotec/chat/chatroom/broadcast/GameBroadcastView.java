/*
 * Broadcast banner for game events. bindContent parses the user found under getUserKey() in the
 * detail and fills avatar, frame, name, badge, text and game icon. bindGame also replaces the base
 * roomId and h5Url, so taps and the show report use the game's room or page. When a style is set,
 * onContentBound resizes the banner for an SVGA background, and scheduleExit plays that animation
 * before dismissing. Without a style, the banner slides out as soon as its delay has passed.
 */
package com.brivotec.chat.chatroom.broadcast;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatUser;
import com.opensource.svgaplayer.SVGAImageView;

import app.image.loader.ImageLoader;
import app.store.base.LoadingListenerBase;
import app.core.ui.DisplayUtils;
import app.chat.json.UserParser;
import app.chat.room.util.SvgaLoader;
import app.chat.room.util.ColorCache;
import app.display.format.PropsViewBinder;

import org.json.JSONObject;

public class GameBroadcastView extends BaseBroadcastView {
    public View rootView;
    public View contentLayout;
    public SVGAImageView frameView;
    public ImageView avatarView;
    public TextView nameView;
    public TextView contentView;
    public ImageView badgeView;
    public ImageView gameIconView;

    public GameBroadcastView(Context context) {
        super(context);
        initViews(context);
    }

    public GameBroadcastView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public GameBroadcastView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @LayoutRes
    public int getLayout() {
        return R.layout.layout_broadcast_for_game;
    }

    @Override
    public void bindContent(FrameLayout container, JSONObject detail) {
        ChatUser u = UserParser.getInstance().parse(detail.optJSONObject(getUserKey()));
        ImageLoader.with(avatarView)
                .load(u.avatar)
                .into(avatarView);
        PropsViewBinder.getInstance().bindPropsImage(u.getPropsInfo(), u.getVipInfo(), frameView);
        nameView.setText(u.name);
        nameView.setTextColor(
                ColorCache.getInstance().parseColorOrRes(
                        u.getVipInfo().nameColor, R.color.ui_color_ffffff));
        // The badge is only turned on here, never hidden; without a URL it keeps its layout
        // visibility.
        if (!TextUtils.isEmpty(u.getVipInfo().badgeUrl)) {
            badgeView.setVisibility(VISIBLE);
            ImageLoader.with(badgeView).load(u.getVipInfo().badgeUrl).into(badgeView);
        }
        setContent(u, detail);
        bindGame(detail);
    }

    @Override
    public void scheduleExit() {
        // With no style, scheduleDismiss uses 0 ms, so only slideOut's own delay applies. With a
        // style, the SVGA at that URL plays, and its progress callback schedules the dismissal
        // 4000 ms later, before slideOut's delay.
        if (TextUtils.isEmpty(this.style)) {
            scheduleDismiss();
        } else if (this.svgaView != null) {
            SvgaLoader.playUrlWithCallback(this.svgaView, this.style, new LoadingListenerBase() {
                @Override
                public void onProgress(long duration) {
                    GameBroadcastView.dismissDelayed(GameBroadcastView.this);
                }
            });
        }
    }

    /**
     * Key in the detail that holds the user JSON; it is public and overridable.
     */
    public String getUserKey() {
        return "user";
    }

    @Override
    public void onContentBound() {
        if (!TextUtils.isEmpty(this.style)) {
            svgaView.setBackground(null);
            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
            // Example: a 1080 px screen at density 3 gives a width of 1080 - 150 = 930 px and a
            // height of 310 px, a 3:1 banner.
            layoutParams.width = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(50);
            layoutParams.height = layoutParams.width / 3;
            rootView.setLayoutParams(layoutParams);
            contentLayout.setPaddingRelative(DisplayUtils.dp2px(25), 0, DisplayUtils.dp2px(25), 0);
        }
    }

    @Override
    public String getType() {
        return "game";
    }

    public final void scheduleDismiss() {
        long delay = 0L;
        // 4000 ms when a style is set, else 0; slideOut then waits its own delay on top.
        if (!TextUtils.isEmpty(style)) {
            delay = 4000L;
        }
        postDelayed(this::slideOut, delay);
    }

    public static void dismissDelayed(GameBroadcastView view) {
        view.scheduleDismiss();
    }


    public void initViews(Context context) {
        // getLayout is called from the constructor, so an override runs before the subclass's own
        // fields are initialised.
        View itemView = View.inflate(context, getLayout(), this);
        svgaView = itemView.findViewById(R.id.svg_image_view);
        avatarView     = itemView.findViewById(R.id.iv_user_avatar);
        frameView      = itemView.findViewById(R.id.sv_user_frame);
        badgeView      = itemView.findViewById(R.id.iv_user_badge);
        nameView       = itemView.findViewById(R.id.tv_user_name);
        contentView    = itemView.findViewById(R.id.tv_bc_content);
        gameIconView   = itemView.findViewById(R.id.iv_game_icon);
        rootView       = itemView.findViewById(R.id.root_speaker_view);
        contentLayout  = itemView.findViewById(R.id.content_view);
        // Taps anywhere on the root go through the base click handling, which may ask to leave the
        // current room first.
        setupOnClickListener(rootView);
    }

    public void setContent(ChatUser user, JSONObject detail) {
        String msg = detail.optString("content");
        contentView.setText(msg);
    }

    public void bindGame(JSONObject detail) {
        JSONObject jsonObject = detail.optJSONObject("game");
        if (jsonObject != null) {
            ImageLoader.with(gameIconView)
                    .load(jsonObject.optString("img_url"))
                    .into(gameIconView);
            // optString gives "" for a missing key, so a game object without room_id clears the
            // room id set in render. This runs before reportShow, so the report uses the game
            // values.
            this.roomId = jsonObject.optString("room_id");
            this.h5Url = jsonObject.optString("url");
        }
    }


}
