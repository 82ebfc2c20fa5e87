/*
 * Broadcast banner for gift sends, showing sender and receiver (avatar, frame, badge and name)
 * plus the gift image and count. bindContent replaces the base style with the detail's
 * "background_image" and picks one of two SVGA views. It uses the VIP view when that image is set
 * and at least one side shows a badge, else the default view. scheduleExit then either plays the
 * VIP animation and dismisses after the duration its callback reports, or animates or freezes the
 * default view and dismisses after 4000 ms. slideOut's own delay applies after either path.
 */
package com.brivotec.chat.chatroom.broadcast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatUser;
import com.brivotec.domain.PropsInfo;
import com.brivotec.domain.VipInfo;
import com.brivotec.ui.widgets.CircleImageView;
import com.opensource.svgaplayer.SVGAImageView;

import app.image.loader.ImageLoader;
import app.store.base.LoadingListenerBase;
import app.core.ui.DisplayUtils;
import e.u.ui.JsonBuilder;
import app.chat.json.UserParser;
import app.chat.room.util.SvgaLoader;
import app.chat.room.util.ColorCache;
import app.display.format.PropsViewBinder;
import com.opensource.svgaplayer.SVGADrawable;

import org.json.JSONObject;

@SuppressLint("SetTextI18n")
public class GiftBroadcastView extends BaseBroadcastView {
    public CircleImageView senderAvatar;
    public CircleImageView receiverAvatar;
    public SVGAImageView senderFrame;
    public SVGAImageView receiverFrame;
    public ImageView senderBadge;
    public ImageView receiverBadge;
    public TextView senderName;
    public TextView receiverName;
    public ImageView giftImage;
    public TextView giftCount;
    public SVGAImageView vipView;
    public View senderNameLayout;
    public View receiverNameLayout;

    /**
     * Set in bindContent and read in scheduleExit, so it decides both which SVGA view is visible
     * and how the banner leaves.
     */
    public boolean hasVipBackground;

    public GiftBroadcastView(Context context) {
        super(context);
        initViews(context);
    }

    public GiftBroadcastView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public GiftBroadcastView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @Override
    public void bindContent(FrameLayout container, JSONObject detail) {
        // Overrides the style that render read from the payload; scheduleExit plays this URL.
        this.style = detail.optString("background_image");

        JSONObject giftJSON = detail.optJSONObject("gift");
        if (giftJSON != null) {
            ImageLoader.with(this)
                    .load(giftJSON.optString("image_url"))
                    .into(giftImage);
            // A missing count reads as 0, giving "X0".
            giftCount.setText("X" + giftJSON.optInt("count"));
        }

        // These end up meaning "badge shown", since bindSender and bindReceiver return badge
        // visibility.
        boolean hasSender = false;
        boolean hasReceiver = false;

        JSONObject sender = detail.optJSONObject("sender");
        if (sender != null) {
            hasSender = bindSender(sender);
        }

        JSONObject receiver = detail.optJSONObject("receiver");
        if (receiver != null) {
            hasReceiver = bindReceiver(receiver);
        }

        // Example: a sender with a badge URL, a receiver without one and a non-empty
        // background_image give true. No badge on either side gives false, whatever the image.
        hasVipBackground = (hasReceiver || hasSender) && !TextUtils.isEmpty(style);
        SVGAImageView svga = hasVipBackground ? vipView : svgaView;
        svga.setVisibility(VISIBLE);
    }

    @Override
    public void scheduleExit() {
        if (hasVipBackground) {
            SvgaLoader.playUrlWithCallback(vipView, style, new LoadingListenerBase() {
                @Override
                public void onProgress(long duration) {
                    // The scale type is set on the SVGA drawable once it exists, so the background
                    // fills the view and is cropped as needed.
                    Drawable drawable = getVipView(GiftBroadcastView.this).getDrawable();
                    if (drawable instanceof SVGADrawable) {
                        ((SVGADrawable) drawable).setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                    // The dismissal waits the duration passed to the callback, then slideOut adds
                    // its own delay.
                    dismissAfter(GiftBroadcastView.this, duration);
                }
            });
        } else {
            // The default view plays only when the broadcast is about the room already open; for
            // any other room it is held still at frame 1.
            if (isCurrentRoom()) {
                svgaView.startAnimation();
            } else {
                svgaView.stepToFrame(1, false);
            }
            scheduleDismiss(4000L);
        }
    }

    @Override
    public String getType() {
        return "gift";
    }

    /**
     * Mutates the given JSON: an absent or empty id becomes the literal string "id" before the
     * user is parsed.
     */
    public final void ensureIdField(JSONObject sender) {
        String id = sender.optString("id");
        if (TextUtils.isEmpty(id)) {
            JsonBuilder.put(sender, "id", "id");
        }
    }

    public final void scheduleDismiss(long delay) {
        postDelayed(this::slideOut, delay);
    }

    public static void dismissAfter(GiftBroadcastView view, long delay) {
        view.scheduleDismiss(delay);
    }

    /**
     * Fills the sender side and returns whether its badge is visible. A visible badge pulls the
     * name row up 3 dp with a negative top margin; the cast needs the name row's params to be
     * LinearLayout params.
     */
    public final boolean bindSender(JSONObject detail) {
        ensureIdField(detail);
        ChatUser u = UserParser.getInstance().parse(detail);
        bindName(senderName, u);
        ImageLoader.with(this).load(u.avatar)
                .placeholder(R.drawable.male)
                .error(R.drawable.male)
                .into(senderAvatar);
        bindVip(senderFrame, u);
        bindBadge(senderBadge, u);
        boolean hasBadge = senderBadge.getVisibility() == VISIBLE;
        if (hasBadge && senderNameLayout != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) senderNameLayout.getLayoutParams();
            lp.topMargin = -DisplayUtils.dp2px(3f);
            senderNameLayout.setLayoutParams(lp);
        }
        return hasBadge;
    }

    /**
     * Mirror of bindSender for the receiver views, with the same badge check and margin shift.
     */
    public final boolean bindReceiver(JSONObject json) {
        ensureIdField(json);
        ChatUser u = UserParser.getInstance().parse(json);
        bindName(receiverName, u);
        ImageLoader.with(this).load(u.avatar)
                .placeholder(R.drawable.male)
                .error(R.drawable.male)
                .into(receiverAvatar);
        bindVip(receiverFrame, u);
        bindBadge(receiverBadge, u);
        boolean hasBadge = receiverBadge.getVisibility() == VISIBLE;
        if (hasBadge && receiverNameLayout != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) receiverNameLayout.getLayoutParams();
            lp.topMargin = -DisplayUtils.dp2px(3f);
            receiverNameLayout.setLayoutParams(lp);
        }
        return hasBadge;
    }

    public void initViews(Context context) {
        View itemView = View.inflate(context, R.layout.layout_broadcast_for_gift, this);
        senderAvatar = itemView.findViewById(R.id.iv_big_speaker_user1_avatar);
        receiverAvatar = itemView.findViewById(R.id.iv_big_speaker_user2_avatar);
        senderFrame = itemView.findViewById(R.id.iv_big_speaker_user1_frame);
        receiverFrame = itemView.findViewById(R.id.iv_big_speaker_user2_frame);
        senderBadge = itemView.findViewById(R.id.iv_big_speaker_user1_badge);
        receiverBadge = itemView.findViewById(R.id.iv_big_speaker_user2_badge);
        senderName = itemView.findViewById(R.id.tv_big_speaker_user1_name);
        receiverName = itemView.findViewById(R.id.tv_big_speaker_user2_name);
        giftImage = itemView.findViewById(R.id.iv_big_speaker_gift_img);
        giftCount = itemView.findViewById(R.id.tv_big_speaker_gift_count);
        // svgaView is the base field used for the default background; vipView is the one chosen
        // when hasVipBackground is true.
        svgaView = itemView.findViewById(R.id.svg_image_view);
        vipView = itemView.findViewById(R.id.svg_image_view_vip);
        senderNameLayout = itemView.findViewById(R.id.ll_user1_name_layout);
        receiverNameLayout = itemView.findViewById(R.id.ll_user2_name_layout);
        setupOnClickListener(itemView.findViewById(R.id.root_speaker_view));
    }

    /**
     * Only turns the badge on; without a URL it stays at its layout visibility, which then decides
     * the returned hasBadge.
     */
    public final void bindBadge(ImageView badgeView, ChatUser user) {
        if (!TextUtils.isEmpty(user.getVipInfo().badgeUrl)) {
            badgeView.setVisibility(VISIBLE);
            ImageLoader.with(badgeView).load(user.getVipInfo().badgeUrl).into(badgeView);
        }
    }

    public final void bindVip(SVGAImageView frameView, ChatUser user) {
        if (user == null) {
            return;
        }
        PropsInfo propsInfo = user.getPropsInfo();
        VipInfo vipInfo = user.getVipInfo();
        // The frame is shown only when the props or VIP info is valid; otherwise its visibility
        // stays as laid out.
        if (propsInfo.isValid() || vipInfo.isValid()) {
            frameView.setVisibility(VISIBLE);
            PropsViewBinder.getInstance().bindPropsImage(user.getPropsInfo(), user.getVipInfo(), frameView);
        }
    }

    public final void bindName(TextView view, ChatUser user) {
        view.setText(user.name);
        // The color changes only for a non-empty name color, with ui_color_ffffff passed as
        // fallback to parseColorOrRes.
        if (!TextUtils.isEmpty(user.getVipInfo().nameColor)) {
            view.setTextColor(ColorCache.getInstance().parseColorOrRes(user.getVipInfo().nameColor, R.color.ui_color_ffffff));
        }
    }

    /**
     * Static accessor used from the anonymous listener in scheduleExit.
     */
    public static SVGAImageView getVipView(GiftBroadcastView view) {
        return view.vipView;
    }
}
