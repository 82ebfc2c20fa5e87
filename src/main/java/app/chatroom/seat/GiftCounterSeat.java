/*
 * Host seat that extends SeatView with the host's name, role icon, VIP badge and a gift counter
 * button that opens a settings popup. It also drives banner, experience-board and family-tag
 * helpers that are bound in bindView and released in unbindView. bindView must run first, because
 * bindUser and clearSeat use the views and the badge helper it sets up. Both overrides let the
 * base class decide, and apply host-specific UI only when super returns true.
 */
package app.chatroom.seat;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.brivotec.chat.exp.ChatRoomExpBoardHelper;
import com.brivotec.chat.list.ChatInnerBannerHelper;
import com.brivotec.domain.ChatUser;
import com.brivotec.ui.widgets.RelativePopupWindow;

import app.chat.analytics.EventTracker;
import app.chat.room.util.ColorCache;
import app.chat.room.util.UserRoleUtils;
import app.chatroom.familytag.FamilyTagController;
import app.chatroom.model.OptionItem;
import app.vip.badge.VipBadgeView;
import gift.counter.GiftCounterPresenter;

public class GiftCounterSeat extends SeatView {

    public TextView hostNameText;
    public View giftCounterButton;
    /**
     * Null until the settings are first opened; each opening replaces it with a new popup.
     */
    public RelativePopupWindow giftPopup;
    public ImageView roleIcon;
    public View infoView;

    /**
     * These helpers are created in the constructor, so they exist before bindView and are released
     * in unbindView.
     */
    public final FamilyTagController seatDecorator;
    public final ChatInnerBannerHelper bannerHelper;
    public final GiftCounterPresenter counterHelper;
    public final ChatRoomExpBoardHelper expBoardHelper;


    /**
     * Created in bindView; clearSeat and bindUser use it to set or clear the badge.
     */
    public VipBadgeView roleHelper;

    public GiftCounterSeat() {
        super();
        this.counterHelper = new GiftCounterPresenter();
        this.bannerHelper = new ChatInnerBannerHelper("icon1");
        this.seatDecorator = new FamilyTagController();
        this.expBoardHelper = new ChatRoomExpBoardHelper();
    }

    /**
     * Forwards a data change to the inner banner.
     */
    public void refreshBanner() {
        if (bannerHelper != null) {
            bannerHelper.notifyDataSetChanged();
        }
    }

    /**
     * Each call inflates a fresh settings view and popup anchored to the counter button. "Reset"
     * clears the counter target for this room, and "stop" logs an "off" event and resets the
     * counter. Both then dismiss the popup.
     */
    public final void showGiftCounterSettings() {
        View settingView = View.inflate(giftCounterButton.getContext(), R.layout.layout_gift_counter_setting, null);
        settingView.findViewById(R.id.tv_gift_count_reset).setOnClickListener(view -> {
            this.counterHelper.clearTarget(getChatRoomView().getRoomId());
            giftPopup.dismiss();
        });
        settingView.findViewById(R.id.tv_gift_count_stop).setOnClickListener(view -> {
            // The mode label is read before resetCounter runs, so the logged event carries the
            // mode in effect when the counter was stopped.
            String currentCounterLabel = OptionItem.typeLabel(getChatRoomView().getGiftCounterMode());
            EventTracker.switchGiftCounter("off", getChatRoomView().getRoomId(), currentCounterLabel, 0L, 0L);

            counterHelper.resetCounter(getChatRoomView().getRoomId());
            giftPopup.dismiss();
        });
        // With a transparent background set, plus outside-touchable and focusable, a tap outside
        // the popup or Back dismisses it.
        giftPopup = new RelativePopupWindow(settingView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        giftPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        giftPopup.setOutsideTouchable(true);
        giftPopup.setFocusable(true);
        giftPopup.showRelativeWithClipping(giftCounterButton, 2, 4, true);
    }

    /**
     * The button shows only when the room has the gift counter (isRecording) and the current user is the room host
     * or owner.
     */
    public void updateGiftCounterVisibility() {
        if (getChatRoomView().getChatRoomObj().isRecording
                && (getChatRoomView().isRoomHost() || getChatRoomView().isRoomOwner())) {
            this.giftCounterButton.setVisibility(View.VISIBLE);
        } else {
            this.giftCounterButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindView(ChatRoomView chatRoomView) {
        super.bindView(chatRoomView);

        this.expBoardHelper.bindView(chatRoomView);
        this.expBoardHelper.setup(chatRoomView).showUpgradeAnim(true);
        this.bannerHelper.bindView(chatRoomView, R.id.chat_banner_inner_1);
        this.bannerHelper.switchMode();
        // Attaches the counter presenter to the room's dialog-showing activity; unbindView
        // detaches it.
        this.counterHelper.attach(chatRoomView.getShowDialogActivity(), null);

        this.hostNameText = chatRoomView.findViewById(R.id.tv_host_name);
        giftCounterButton = chatRoomView.findViewById(R.id.iv_gift_counter);
        giftCounterButton.setOnClickListener(view -> {
            // While the room is in a PK (isPlaying), a toast is shown instead of the settings.
            if (getChatRoomView().getChatRoomObj().isPlaying) {
                Toast.makeText(getChatRoomView().getContext(), R.string.not_work_in_pking, Toast.LENGTH_SHORT).show();
            } else {
                showGiftCounterSettings();
            }
        });

        roleIcon = chatRoomView.findViewById(R.id.iv_user_role);
        infoView = chatRoomView.findViewById(R.id.view_host_info);

        // Rebuilt on every bindView against the newly bound room view.
        this.roleHelper = new VipBadgeView(chatRoomView);
        this.seatDecorator.bindView(chatRoomView);
    }

    @Override
    public boolean clearSeat() {
        // Any open popup is dismissed even if the base class then refuses the clear.
        if (giftPopup != null) {
            giftPopup.dismiss();
        }
        // The base class returns false when the views were never bound, and then the host views
        // are left untouched.
        boolean result = super.clearSeat();
        if (result) {
            hostNameText.setText("");
            // Restores the default white name color that bindUser may have replaced.
            hostNameText.setTextColor(getChatRoomView().getResources().getColor(R.color.ui_color_ffffff));
            infoView.setVisibility(View.INVISIBLE);

            this.roleHelper.setBadgeUrl("");
        }

        return result;
    }

    @Override
    public boolean bindUser(ChatRoomView chatRoomView, ChatUser chatUser) {
        boolean result = super.bindUser(chatRoomView, chatUser);
        if (result) {
            hostNameText.setText(chatUser.name);
            // Uses the VIP name color when it parses, else the white color resource.
            hostNameText.setTextColor(ColorCache.getInstance().parseColorOrRes(chatUser.getVipInfo().nameColor, R.color.ui_color_ffffff));
            infoView.setVisibility(View.VISIBLE);
            // Closes the host-only settings popup when a new user is bound and the local user is
            // no longer the host.
            if (!chatRoomView.isImHost() && null != giftPopup) {
                giftPopup.dismiss();
            }

            // seatUser has just been set to chatUser by super.bindUser.
            roleIcon.setImageResource(UserRoleUtils.isOwner(seatUser) ? R.drawable.ic_room_owner : R.drawable.ic_room_host);

            this.roleHelper.setBadgeUrl(chatUser.getVipInfo().badgeUrl);
        }
        return result;
    }

    @Override
    public void unbindView() {
        // The base unbind reports seat time and cancels pending handler work before the helpers
        // are released.
        super.unbindView();
        if (counterHelper != null) {
            counterHelper.detach();
        }

        this.expBoardHelper.unbindView();
        this.bannerHelper.unbindView();
        this.seatDecorator.unbindView();
    }

    public FamilyTagController getSeatDecorator() {
        return seatDecorator;
    }
}
