/*
 * Shows a dialog about one guarder seat and offers a button to become or grab the room's guarder.
 * setGuarderInfo stores a MicSeat and then shows the dialog, and initViews reads that seat to fill
 * in the avatar, name, badge, name colour and description. Which description is shown depends on
 * whether the seat is on the mic and whether it is speaking. highlightCoinText turns a format
 * string into styled text with an icon and the bold seat value. Button clicks post an EventMessage
 * on the EventBus, and avatar clicks call the caller's listener; both then close the dialog.
 */
package app.chatroom.guarder;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotec.chat.R;
import com.brivotec.domain.ChatUser;

import app.ui.dialog2.BaseDialog3;
import app.chat.room.util.ColorCache;
import app.push.model.EventMessage;
import app.chatroom.model.MicSeat;
import app.vip.badge.VipBadgeView;
import app.util2.DialogUtils;
import app.chat.analytics.EventTracker;
import com.bumptech.glide.Glide;
import e.u.ui.callback.ItemClickListener;
import app.core.ui.context.AppContextHolder;

import java.util.Locale;

public class GuarderDetailDialog extends BaseDialog3 {
    /**
     * Passed to EventTracker when the become/grab button is clicked.
     */
    public final String roomId;
    /**
     * Gets the seat's user (with position 0) when the avatar is tapped while a user is shown.
     */
    public final ItemClickListener<ChatUser> selectListener;
    /**
     * Read by initViews; if it or its user is null, the views are found but left without text or
     * listeners.
     */
    public MicSeat guarderInfo;
    public ImageView avatarView;
    public TextView titleView;
    public TextView descView;
    /**
     * Wraps the root view so setBadgeUrl can show the VIP badge of the seat user.
     */
    public VipBadgeView rootViewHolder;
    public TextView changeGuarderView;
    public View userInfoContainer;
    public View avatarContainer;

    /**
     * Only stores the room id and listener; the seat data arrives later through setGuarderInfo.
     */
    public GuarderDetailDialog(Context context, String roomId, ItemClickListener<ChatUser> selectListener) {
        super(context);
        this.roomId = roomId;
        this.selectListener = selectListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_dialog_protector_detial;
    }

    /**
     * Looks up all views first, then fills them only when guarderInfo and its user are present.
     */
    @Override
    public void initViews() {
        avatarView = (ImageView) findViewById(R.id.avatar_iv);
        titleView = (TextView) findViewById(R.id.title_tv);
        descView = (TextView) findViewById(R.id.desc_tv);
        userInfoContainer = findViewById(R.id.user_info_container_view);
        avatarContainer = findViewById(R.id.avatar_container_view);
        rootViewHolder = new VipBadgeView(findViewById(R.id.root_view));
        changeGuarderView = findViewById(R.id.change_guarder_tv);
        if (guarderInfo != null && guarderInfo.user != null) {
            changeGuarderView.setText(R.string.become_guarder);
            // The tracked action name is "grab_room_winner" when the seat is on the mic and
            // "become_room_winner" otherwise; EventMessage(4) is posted before dismiss.
            changeGuarderView.setOnClickListener(v -> {
                String actionName = guarderInfo.micOn ? "grab_room_winner" : "become_room_winner";
                EventTracker.clickChatroomReward(this.roomId, actionName);
                de.greenrobot.event.EventBus.getDefault().post(new EventMessage(4));
                dismiss();
            });

            int color;
            ChatUser user = guarderInfo.user;
            // User details are shown only for an on-mic seat whose user has an id; otherwise the
            // info area is hidden and a placeholder avatar is used.
            if (guarderInfo.micOn && user != null && user.hasId()) {
                userInfoContainer.setVisibility(View.VISIBLE);
                // The avatar image is loaded from the user's email field, using the application
                // context rather than the dialog's.
                Glide.with(AppContextHolder.getAppContext()).load(user.email).into(avatarView);
                titleView.setText(user.nickname);
                rootViewHolder.setBadgeUrl(user.getVipInfo().badgeUrl);
                // Tapping the avatar hands the user to selectListener and closes the dialog.
                avatarContainer.setOnClickListener(v -> {
                    selectListener.onClick(user, 0);
                    dismiss();
                });
                // Falls back to color_333333 when the VIP nameColor cannot be used, which matches
                // the colour of the no-user branch.
                color = ColorCache.getInstance().parseColorOrRes(user.getVipInfo().nameColor, R.color.color_333333);
            } else {
                userInfoContainer.setVisibility(View.GONE);
                avatarView.setBackgroundResource(R.drawable.icon_mvp_avatar);
                // Clears any avatar click set by an earlier call, so an empty seat does not open a
                // user.
                avatarContainer.setOnClickListener(null);
                color = AppContextHolder.getAppContext().getResources().getColor(R.color.color_333333);
            }

            titleView.setTextColor(color);

            // Three cases: on the mic and speaking hides the button; on the mic and not speaking
            // shows the coin text; off the mic shows the become text.
            if (guarderInfo.micOn) {
                if (guarderInfo.speaking) {
                    changeGuarderView.setVisibility(View.GONE);
                    descView.setText(R.string.is_mine_guarder_desc);
                } else {
                    changeGuarderView.setVisibility(View.VISIBLE);
                    changeGuarderView.setText(R.string.become_guarder);
                    String desc = AppContextHolder.getAppContext().getResources().getString(R.string.chat_guarder_need_coin);
                    // The seat index is turned into a string and goes into the %s of the coin
                    // text.
                    descView.setText(highlightCoinText(desc, guarderInfo.seatIndex + ""));
                }
            } else {
                changeGuarderView.setVisibility(View.VISIBLE);
                String desc = AppContextHolder.getAppContext().getResources().getString(R.string.become_guarder_desc);
                descView.setText(highlightCoinText(desc, guarderInfo.seatIndex + ""));
            }
        }
    }

    // Puts the charisma icon on the character before the %s placeholder and bolds the inserted value
    public final SpannableString highlightCoinText(String text, String keyString) {
        // The length of the inserted value sets how many characters are made bold.
        int level = keyString.length();
        // split takes a regex, but "%s" has no special characters, so result[0] is the text before
        // the first placeholder.
        String[] result = text.split("%s");
        // The offsets come from the unformatted text, so they match only while nothing before the
        // first %s changes when formatted. Example: "Need $%s" with "12" gives prefix length 6,
        // the icon on index 5 and bold on 6 to 8.
        String rString = String.format(Locale.US, text, keyString);
        SpannableString spnnableString = new SpannableString(rString);

        if (result.length > 0) {
            ImageSpan imageSpan = new ImageSpan(getContext(), R.drawable.icon_charisma, ImageSpan.ALIGN_BASELINE);
            int prefixLength = result[0].length();
            spnnableString.setSpan(imageSpan, prefixLength - 1, prefixLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            StyleSpan span = new StyleSpan(Typeface.BOLD);
            spnnableString.setSpan(span, prefixLength, prefixLength + level, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return spnnableString;
    }

    /**
     * Stores the seat before asking DialogUtils to show, so initViews sees the new seat data.
     */
    public void setGuarderInfo(MicSeat guarderInfo) {
        this.guarderInfo = guarderInfo;
        DialogUtils.showDialog(this);
    }
}
