/*
 * Wires the chat room's bottom bar: bindView looks up the mic, emoji, action, gift and menu views,
 * attaches click handlers (most of which post EventMessage objects to the default EventBus) and
 * sets initial visibility. Sound and effect toggles live in a popup built on each open; its
 * handlers update the soundOn, effectOn and userMuted flags and push the change to the room view
 * or FloatWindowSetting. The seat guide is scheduled only for viewers who are not owner or host in
 * talk rooms, and it rechecks its conditions after a one-second delay. unbindView dismisses the
 * popup and sets unbound, which shouldShowGuide reads so a delayed guide is dropped.
 */
package app.chatroom.base;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.brivotec.domain.ChatRoom;
import com.brivotec.ui.widgets.RelativePopupWindow;
import com.brivotec.ui.widgets.TextDrawableView;

import app.chat.analytics.EventTracker;
import app.chat.gift.guide.GuideConfig;
import app.chat.gift.guide.GuideController;
import app.chat.gift.guide.GuideEvent;
import app.chat.room.util.UserRoleUtils;
import app.chatroom.main.presenter.FloatWindowSetting;
import app.push.model.EventMessage;
import app.tab.appbar.DebounceClickListener;

import de.greenrobot.event.EventBus;

public class BottomBarSection extends RoomSection {
    public ImageView actionView;
    public ImageView microphoneView;

    public View emojiView;
    public View giftView;

    /**
     * Current room audio state as this section last set it; the popup's sound label and isSoundOn
     * both read it.
     */
    public boolean soundOn = true;
    /**
     * Set by unbindView and not reset anywhere in this class; once set, shouldShowGuide returns
     * false.
     */
    public boolean unbound = false;
    /**
     * True only after the user muted through the popup; while set, muteRoomSound and restoreSound
     * leave the room audio unchanged, so those calls cannot override the user's choice.
     */
    public boolean userMuted = false;
    /**
     * Effect toggle state, copied into FloatWindowSetting each time the user flips it.
     */
    public boolean effectOn = true;
    /**
     * Most recently created settings popup, kept so a second tap on the settings button and
     * unbindView can dismiss it.
     */
    public RelativePopupWindow soundSettingPopup;

    public View actionTipView;

    public View othersMenuView;

    @Override
    public void bindView(ChatRoomView chatRoomView) {
        super.bindView(chatRoomView);

        View bottomSettingView = chatRoomView.findViewById(R.id.btn_sound_effect_setting);
        // The lambda captures the looked-up button so the popup is anchored to it.
        bottomSettingView.setOnClickListener((v) -> BottomBarSection.this.showSoundEffectSetting(bottomSettingView));

        microphoneView = (ImageView) chatRoomView.findViewById(R.id.iv_bottom_microphone);
        emojiView = chatRoomView.findViewById(R.id.iv_bottom_emoji);
        // Only hosts get mic and emoji shown at bind; for others they keep their layout visibility
        // until showMicAndEmoji runs, for example through setMicIcon with hideIcon false.
        if(chatRoomView.isRoomHost()){
           showMicAndEmoji();
        }
        // The mic handler is wrapped in DebounceClickListener, and MicClickListener keeps the room
        // view only through a weak reference.
        microphoneView.setOnClickListener(new DebounceClickListener(new MicClickListener(chatRoomView)));

        actionTipView = chatRoomView.findViewById(R.id.view_bottom_action_tip);
        actionView = (ImageView) chatRoomView.findViewById(R.id.iv_bottom_action);
        // The tap is not handled here; it is posted on the default EventBus for whichever
        // subscriber handles that EventMessage code.
        actionView.setOnClickListener(v -> EventBus.getDefault().post(new EventMessage(3)));

        giftView = chatRoomView.findViewById(R.id.iv_bottom_gift_layout);
        giftView.setOnClickListener(v -> {
            EventTracker.clickChatroomReward(chatRoomView.getRoomId(), "");
            EventBus.getDefault().post(new EventMessage(4));
        });

        emojiView = chatRoomView.findViewById(R.id.iv_bottom_emoji);
        emojiView.setOnClickListener(v -> {
            EventBus.getDefault().post(new EventMessage(13));
        });
        othersMenuView = chatRoomView.findViewById(R.id.btn_others_menu);
        othersMenuView.setOnClickListener(v -> {
            EventBus.getDefault().post(new EventMessage(15));
        });
        // Runs before the guide check because shouldShowGuide requires the action button to be
        // visible.
        refreshActionButton();

        if (canShowGuide(chatRoomView)) {
            showGuideIfNeeded();
        }
    }


    /**
     * Does nothing when no popup has been opened yet.
     */
    public final void dismissSettingPopup() {
        if (null != soundSettingPopup) {
            soundSettingPopup.dismiss();
        }
    }

    /**
     * The guide is for plain viewers: a null view, the owner or the host gives false, and
     * otherwise the room's talk-room flag decides.
     */
    public final boolean canShowGuide(ChatRoomView chatRoomView) {
        if (null == chatRoomView) {
            return false;
        }

        if (chatRoomView.isRoomOwner() || chatRoomView.isRoomHost()) {
            return false;
        }

        return chatRoomView.getChatRoomObj().isTalkRoom();
    }

    public final void showGuideIfNeeded() {
        if (null == getChatRoomView() || null == getChatRoomView().getShowDialogActivity()) {
            return;
        }

        GuideController controller = new GuideController(getChatRoomView().getShowDialogActivity());
        if (shouldShowGuide()) {
            scheduleGuide(controller);
        }
    }

    /**
     * Shows the inline mark at once, then after 1000 ms evaluates shouldShowGuide again, because
     * role, visibility or unbinding can change during the wait. If it no longer holds, a
     * GuideEvent is posted and the mark is removed instead of showing the guide.
     */
    public final void scheduleGuide(GuideController controller) {
        controller.showInlineMark();
        actionView.postDelayed(() -> {
            if (shouldShowGuide()) {
                controller.showSeatGuide(actionView);
            } else {
                EventBus.getDefault().post(GuideEvent.of(3));
                controller.removeMark();
            }
        }, 1000);
    }

    public final boolean shouldShowGuide() {
        if (null == getChatRoomView()) {
            return false;
        }

        // Every condition must hold: the GuideConfig flag, an action button that exists and is
        // visible, not host, not unbound, and canShowGuide.
        return GuideConfig.getInstance().shouldShowSeatGuide()
                && null != actionView
                && !getChatRoomView().isRoomHost()
                && actionView.getVisibility() == View.VISIBLE
                && !unbound
                && canShowGuide(getChatRoomView());
    }

    /**
     * Hides the extra menu for owners and hosts and shows it for everyone else; does nothing
     * before bindView has found the view.
     */
    public void updateOthersMenu(){
        if(othersMenuView != null){
            othersMenuView.setVisibility(getChatRoomView().isRoomOwner()||getChatRoomView().isRoomHost()?View.GONE:View.VISIBLE);
        }
    }

    public void refreshActionButton() {
        if (null == actionView) {
            return;
        }

        // Owners, hosts and admins always see the action button, whatever the mode.
        if (getChatRoomView().isRoomOwner() || getChatRoomView().isRoomHost() || getChatRoomView().isRoomAdmin()) {
            actionView.setVisibility(View.VISIBLE);
            return;
        }

        ChatRoom room = getChatRoomView().getChatRoomObj();
        // For other users it is hidden when the room is highlighted or free mode (the mode view's
        // game mode) is on. For example, a regular viewer in a room that is not highlighted and
        // not in game mode sees it.
        actionView.setVisibility(room.isHighlighted() || isFreeModeOn() ? View.GONE : View.VISIBLE);
    }

    /**
     * Acts as a toggle: a tap while the popup is showing only dismisses it. Otherwise a fresh view
     * is inflated on each open, so both buttons start from the current flags.
     */
    public final void showSoundEffectSetting(View settingButton) {
        if (null == settingButton) {
            return;
        }

        if (null != soundSettingPopup && soundSettingPopup.isShowing()) {
            soundSettingPopup.dismiss();
            return;
        }

        Context context = settingButton.getContext();
        View settingView = View.inflate(context, R.layout.layout_sound_and_effects_setting, null);
        TextDrawableView soundSettingButton = (TextDrawableView) settingView.findViewById(R.id.btn_open_close_sound);
        TextDrawableView soundEffectButton = (TextDrawableView) settingView.findViewById(R.id.btn_open_close_effect);
        // In free mode the effect toggle is hidden, but effectOn keeps its value.
        if (isFreeModeOn()) {
            soundEffectButton.setVisibility(View.GONE);
        }
        updateSoundButton(soundSettingButton);
        updateEffectButton(soundEffectButton);
        soundSettingButton.setOnClickListener(v -> {
            ChatRoomView chatRoomView = getChatRoomView();
            if (null == chatRoomView) {
                return;
            }

            // Muting here sets userMuted, so muteRoomSound and restoreSound stop acting until the
            // user unmutes here, which clears it. soundOn flips after the room call, so the label
            // and the tracked value show the new state.
            if (soundOn) {
                userMuted = true;
                chatRoomView.onMuteRoom();
            } else {
                userMuted = false;
                chatRoomView.onUnMuteRoom();
            }
            soundOn = !soundOn;
            updateSoundButton(soundSettingButton);
            EventTracker.crSwitchSound(soundOn ? "on" : "off", chatRoomView.getRoomId());
        });
        soundEffectButton.setOnClickListener(v -> {
            // effectOn flips first, so the label, the tracking value and FloatWindowSetting all
            // receive the new state.
            effectOn = !effectOn;
            updateEffectButton(soundEffectButton);
            EventTracker.crSwitchEffect(effectOn ? "on" : "off", getChatRoomView().getRoomId());
            FloatWindowSetting.getInstance().setEnabled(effectOn);
        });

        // A background drawable is set and outside touch and focus are enabled, so touches outside
        // the popup can dismiss it.
        soundSettingPopup = new RelativePopupWindow(settingView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        soundSettingPopup.setBackgroundDrawable(new ColorDrawable(0));
        soundSettingPopup.setOutsideTouchable(true);
        soundSettingPopup.setFocusable(true);
        soundSettingPopup.showRelativeWithClipping(settingButton, 1, 1, true);
    }

    public boolean isActionTipShowing() {
        return null != actionTipView && actionTipView.getVisibility() == View.VISIBLE;
    }

    public void showActionTip() {
        if (null != actionTipView) {
            actionTipView.setVisibility(View.VISIBLE);
        }
    }

    public void hideActionTip() {
        if (null != actionTipView) {
            actionTipView.setVisibility(View.GONE);
        }
    }


    /**
     * Sets the mic image from turnOn. With hideIcon false it also makes mic and emoji visible;
     * with hideIcon true it leaves their visibility as it is rather than hiding them.
     */
    public void setMicIcon(boolean turnOn, boolean hideIcon){
        if(microphoneView!=null){
            //是否要显示和隐藏麦克风的图标
            if(!hideIcon){
                showMicAndEmoji();
            }
            microphoneView.setImageResource(turnOn ? R.drawable.ic_microphone_open : R.drawable.ic_microphone_close);
        }
    }

    public void hideMicAndEmojiButtons(){
        if((microphoneView != null)){
            microphoneView.setVisibility(View.GONE);
        }
        if(emojiView!=null){
            emojiView.setVisibility(View.GONE);
        }
    }
    public void showMicAndEmoji(){
        if(microphoneView != null){
            microphoneView.setVisibility(View.VISIBLE);
        }
        if(emojiView!=null){
            emojiView.setVisibility(View.VISIBLE);
        }
    }

    public void updateSofaIcon(){
        if(actionView!=null){
            // Users for whom UserRoleUtils.isNormal is true get the sofa drawable; everyone else
            // gets the action drawable.
            actionView.setImageResource(UserRoleUtils.isNormal(getChatRoomView().getRoomUser()) ? R.drawable.ic_bottom_sofa : R.drawable.ic_bottom_action);
        }
    }

    /**
     * Mutes the room for callers other than the popup unless the user muted it. restoreSound makes
     * the same userMuted check, so neither call undoes a user mute.
     */
    public void muteRoomSound() {
        if (!userMuted && getChatRoomView() != null) {
            getChatRoomView().onMuteRoom();
            soundOn = false;
        }
    }

    public void restoreSound() {
        if (!userMuted && getChatRoomView() != null) {
            getChatRoomView().onUnMuteRoom();
            soundOn = true;
        }
    }

    public final void updateEffectButton(TextDrawableView effectButton) {
        // The label names the action a tap would take: with effects on, the text is
        // close_animation.
        int imageId = effectOn ? R.drawable.ic_chat_effect_on : R.drawable.ic_chat_effect_off;
        effectButton.setDrawableLeft(imageId);
        int textId = effectOn ? R.string.close_animation : R.string.open_animation;
        effectButton.setText(textId);
    }

    public final void updateSoundButton(TextDrawableView soundButton) {
        // With sound on, the label reads mute; with sound off, it reads cancel_mute.
        int imageId = soundOn ? R.drawable.ic_chat_sound_on : R.drawable.ic_chat_sound_off;
        soundButton.setDrawableLeft(imageId);
        int textId = soundOn ? R.string.mute : R.string.cancel_mute;
        soundButton.setText(textId);
    }

    @Override
    public void unbindView() {
        // super clears the weak room reference. The popup is dismissed and unbound is set, so a
        // pending scheduleGuide callback takes its removal branch.
        super.unbindView();
        dismissSettingPopup();
        unbound = true;
    }

    @Override
    public void switchMode() {
        // isFreeModeOn feeds action button visibility, so a mode change recomputes it.
        refreshActionButton();
    }

    public boolean isSoundOn() {
        return soundOn;
    }
}
