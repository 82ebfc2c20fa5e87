/*
 * Animates reward gifts that drop into the room and fly into the bottom gift entry. onRewardGift
 * picks one of three paths: nothing for a seated user in free mode, a guided drop
 * (showFirstRewardGift) when the reward guide is due and others are seated, or a plain falling
 * gift (showRewardGift). Every send goes through sendGift, which posts a GiftSentEvent and starts
 * flyToTarget. The flight's listener removes the gift and, for guided sends, pulses the entry; the
 * pulse's end may show the free gift guide tip for rewardUser. The static listeners hold views and
 * the controller through WeakReference and check them before use.
 */
package app.chatroom.rewardgift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.brivotec.domain.ChatUser;

import app.chat.gift.guide.FreeGiftGuide;
import app.chat.gift.guide.GuideConfig;
import app.chatroom.base.RoomSection;
import app.gift.model.GiftInfo;
import app.push.model.EventMessage;
import app.push.model.GiftSentEvent;
import e.u.ui.CollectionUtils;
import app.core.ui.DisplayUtils;
import com.bumptech.glide.Glide;
import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Random;

public class RewardGiftController extends RoomSection {

    /**
     * Bottom gift entry; it is the landing target of every flying gift and the anchor of the free
     * gift guide.
     */
    public View giftGuideView;
    /**
     * True before bindView and after unbindView; isGuideShowing refuses while it is set.
     */
    public boolean idle = true;
    /**
     * Seated user that the guide tip posts about; onRewardGift replaces it with the first other
     * seated user before a guided drop.
     */
    public ChatUser rewardUser = new ChatUser();


    @Override
    public void bindView(ChatRoomView chatRoomView) {
        super.bindView(chatRoomView);
        // Looked up in the room view, so bindView must run before a gift can fly or the guide can
        // be checked.
        this.giftGuideView = getChatRoomView().findViewById(R.id.iv_bottom_gift_layout);
        idle = false;
    }


    //发送礼物
    public final void sendGift(final View giftView, final GiftInfo giftInfo, final String toMicIds, final boolean manual) {
        // The event is posted right away, not when the flight ends.
        flyToTarget(giftView, giftGuideView, manual);

        GiftSentEvent giftSentEvent = new GiftSentEvent(giftInfo.getId(), giftInfo.getComboCount(), toMicIds);
        EventBus.getDefault().post(giftSentEvent);
    }

    //放大缩小的动画，发送后的动画
    public final void pulseScale(final View view) {
        // Goes from 1 to 1.2 and back through one reversed repeat, 150 ms each way, about 300 ms
        // in all.
        ValueAnimator animatorSet = ValueAnimator.ofFloat(1f, 1.2f);
        animatorSet.addUpdateListener(valueAnimator -> {
            float value = (float) valueAnimator.getAnimatedValue();
            view.setScaleX(value);
            view.setScaleY(value);
        });
        animatorSet.setRepeatCount(1);
        animatorSet.setDuration(150);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setRepeatMode(ValueAnimator.REVERSE);
        // The listener receives rewardUser as it is now, so reassigning the field later does not
        // change this pulse's tip.
        animatorSet.addListener(new ShowUserTipListener(this, this.rewardUser));
        animatorSet.start();
    }

    public final void flyToTarget(final View source, View target, final boolean manual) {
        if (source == null) {
            return;
        }

        int[] targetLocation = new int[2];
        target.getLocationInWindow(targetLocation);

        // Makes the source's current on-screen width equal to the target's width. Example: a 100
        // px source at scale 1.3 flying to a 65 px target gives 65 / 130 = 0.5.
        final float scale = target.getWidth() / (source.getWidth() * source.getScaleX());

        int[] sourceLocation = new int[2];
        source.getLocationInWindow(sourceLocation);

        // Top-left pivot, so the view scales toward the corner that the translation below moves
        // onto the target's corner.
        source.setPivotX(0);
        source.setPivotY(0);

        float translateX = targetLocation[0] - sourceLocation[0];
        float translateY = targetLocation[1] - sourceLocation[1];

        // 800 ms for a full screen height of vertical travel, floored at 50 ms. Example: 960 px on
        // a 1920 px screen gives 400 ms; an upward flight has negative distance and gets 50 ms.
        int duration = Math.max(50, (int) (800f * (translateY / (float) DisplayUtils.getScreenHeight())));

        // The end listener detaches the source from its parent and, for manual sends, pulses the
        // target.
        source.animate()
                .scaleX(scale)
                .scaleY(scale)
                .translationXBy(translateX)
                .translationYBy(translateY)
                .setDuration(duration)
                .setListener(new RemoveViewAndPulseListener(source, target, manual, this))
                .start();
    }

    public final void fadeOutView(View view) {
        // A view Animation such as the hand's infinite pulse runs apart from the property fade, so
        // it is cancelled first.
        if (view.getAnimation() != null) {
            view.getAnimation().cancel();
        }
        view.animate().alpha(0f).setDuration(200).start();
    }


    public final boolean isGuideShowing() {
        // All must hold: the free gift guide is due, the guide view is bound and visible, the
        // controller is bound, a room view exists, and the room is a family room.
        return GuideConfig.getInstance().shouldShowFreeGiftGuide()
                && giftGuideView != null
                && this.giftGuideView.getVisibility() == View.VISIBLE
                && !idle && getChatRoomView() != null && getChatRoomView().getChatRoomObj().isFamilyRoom();
    }

    public void onRewardGift(GiftInfo giftInfo, String toMicIds) {
        // In free mode a seated user gets no reward gift at all.
        boolean isAboutFreeGift = isFreeModeOn() && getChatRoomView().isMeOnSeat();//发自由礼物
        if (isAboutFreeGift) {
            return;
        }

        ChatRoomView chatRoomView = getChatRoomView();
        List<ChatUser> seatUsers = getChatRoomView().getOnMicUsersExceptMe();

        // The guided drop runs only outside free mode, while the reward guide is still due and
        // someone else is seated; the guide is dismissed before the animation starts.
        if (!isFreeModeOn()
                && GuideConfig.getInstance().shouldShowRewardGiftGuide()
                && CollectionUtils.isNotEmpty(seatUsers)) {
            rewardUser = seatUsers.get(0);
            GuideConfig.getInstance().dismissRewardGiftGuide();
            showFirstRewardGift(chatRoomView, giftInfo, toMicIds);
        } else {
            showRewardGift(chatRoomView, giftInfo, toMicIds);
        }
    }

    public final void sendGiftNow(View view, GiftInfo giftInfo, String toMicIds) {
        sendGift(view, giftInfo, toMicIds, false);
    }

    public final void animateRewardToGuide(final FrameLayout layout, final GiftInfo giftInfo,
                                      final String toMicIds, final View giftCurtain, final View giftView) {
        // The curtain fades and is then removed, while the gift shrinks back to normal size; the
        // gift's end listener then sends it.
        giftCurtain.animate()
                .alpha(0f)
                .setDuration(500)
                .setListener(new RemoveViewOnEndListener(layout, giftCurtain))
                .start();

        giftView.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(500)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(new SendGiftEventListener(this, giftView, giftInfo, toMicIds))
                .start();
    }

    @Override
    public void unbindView() {
        super.unbindView();
        idle = true;
    }


    // 显示系统赠送给礼物的动画and显示引导动画
    public final void showFirstRewardGift(FrameLayout layout, final GiftInfo giftInfo, final String toMicIds) {
        // A full-screen black curtain that starts transparent; it fades to half opacity when the
        // guide appears and catches taps outside the gift.
        final View giftCurtain = new View(layout.getContext());
        FrameLayout.LayoutParams curtainParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        giftCurtain.setBackgroundColor(Color.BLACK);
        giftCurtain.setAlpha(0f);
        giftCurtain.setLayoutParams(curtainParams);

        final View giftView = LayoutInflater.from(layout.getContext()).inflate(R.layout.reward_gift_first_layout, layout, false);

        // The gift starts 100 dp above the layout's top edge, centered horizontally and 250 dp
        // wide.
        int margin = DisplayUtils.dpToPx(-100);
        FrameLayout.LayoutParams giftParams = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(250), ViewGroup.LayoutParams.WRAP_CONTENT);
        giftParams.gravity = Gravity.CENTER_HORIZONTAL;
        giftParams.topMargin = margin;
        giftView.setLayoutParams(giftParams);

        // The curtain is added first so the gift draws above it.
        layout.addView(giftCurtain);
        layout.addView(giftView);

        // 免费礼物
        ImageView freeGiftIcon = giftView.findViewById(R.id.free_gift_icon);
        Glide.with(freeGiftIcon)
                .load(giftInfo.getIcon())
                .into(freeGiftIcon);
        // 免费礼物引导tips
        final View guideTipsLayout = giftView.findViewById(R.id.gift_guide_tips_layout);
        // 点击引导手势
        ImageView handView = giftView.findViewById(R.id.hand_view);
        // Distance from the start position to the bottom edge; e.g. a 1600 px layout with a -300
        // px margin gives 1900 px.
        final int allYMoveDistance = layout.getHeight() - margin;

        // The gift covers only 1/2.5 of that distance (760 px in the example) over 5333 ms, then
        // the listener brings in the guide; a cancelled fall brings no guide.
        giftView.animate()
                .translationY(allYMoveDistance / 2.5f)
                .setDuration(5333)
                .setStartDelay(100)
                .setInterpolator(new LinearInterpolator())
                .setListener(new HandGuideAnimationListener(giftCurtain, giftView, guideTipsLayout, handView, layout, allYMoveDistance))
                .start();

        final ImageView finalHandView = handView;
        // 全屏蒙板
        giftCurtain.setOnClickListener(v -> {
            fadeOutView(finalHandView);//点击时隐藏对应view
            guideTipsLayout.animate().alpha(0f).setDuration(200).start();
            animateRewardToGuide(layout, giftInfo, toMicIds, giftCurtain, giftView);
        });

        // 免费礼物
        giftView.setOnClickListener(v -> {
            fadeOutView(finalHandView);
            guideTipsLayout.animate().alpha(0f).setDuration(200).start();
            // A scale above 1 means the guide's enlargement has begun, so the gift shrinks back
            // first; otherwise the curtain is dropped at once and the gift flies from where it is.
            // Both paths send as manual, so the entry pulses afterwards.
            if (giftView.getScaleX() > 1) {
                animateRewardToGuide(layout, giftInfo, toMicIds, giftCurtain, giftView);
            } else {
                layout.removeView(giftCurtain);
                sendGift(giftView, giftInfo, toMicIds, true);
            }
        });
    }


    public final void showRewardGift(FrameLayout layout, GiftInfo giftInfo, final String toMicIds) {
        final View giftView = LayoutInflater.from(layout.getContext()).inflate(R.layout.reward_gift_layout, layout, false);
        int margin = DisplayUtils.dpToPx(-100);
        int giftWidth = DisplayUtils.dpToPx(100);
        int centerWidth = DisplayUtils.getScreenWidth() / 2;
        // Centered start shifted by a random offset of up to a third of the screen width minus
        // half the gift, in either direction. Example: a 1080 px screen and a 300 px gift give
        // startX 390 and offsets in (-210, 210).
        int startX = centerWidth - giftWidth / 2;
        int endX = Math.abs(DisplayUtils.getScreenWidth() / 3 - giftWidth / 2);

        float signValue = new Random().nextFloat() > 0.5 ? 1 : -1;
        int displacement = (int)(new Random().nextFloat() * endX * signValue);

        FrameLayout.LayoutParams giftParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        giftParams.gravity = Gravity.START;
        giftParams.topMargin = margin;
        giftParams.setMarginStart(startX + displacement);
        giftView.setLayoutParams(giftParams);
        layout.addView(giftView);

        ImageView freeGiftIcon = giftView.findViewById(R.id.free_gift_icon);
        Glide.with(freeGiftIcon)
                .load(giftInfo.getIcon())
                .into(freeGiftIcon);

        // Falls height + 100 dp in 16 s. It leaves the layout through a tap and the flight's
        // end listener, or when the fall ends untapped.
        giftView.animate().translationY(layout.getHeight() - margin)
                .setDuration(16000)
                .setStartDelay(100)
                .setInterpolator(new LinearInterpolator())
                .withEndAction(() -> layout.removeView(giftView))
                .start();

        // Tapping sends with manual false, so the flight ends without pulsing the entry.
        giftView.setOnClickListener(view -> sendGiftNow(view, giftInfo, toMicIds));
    }

    /**
     * Runs the guide stage when the gift's fall ends normally, and skips it if any of the held
     * views has been collected.
     */
    public static class HandGuideAnimationListener extends CancelAwareAnimatorListener {
        public final WeakReference<View> curtainRef;
        public final WeakReference<View> gifRef;
        public final WeakReference<View> guideTipsRef;
        public final WeakReference<View> handRef;
        public final WeakReference<FrameLayout> layoutRef;

        public HandGuideAnimationListener(final View giftCurtain,
                                          final View giftView,
                                          final View guideTipsLayout,
                                          final View handView,
                                          final FrameLayout layout,
                                          final int allYMoveDistance) {
            curtainRef = new WeakReference<>(giftCurtain);
            gifRef = new WeakReference<>(giftView);
            guideTipsRef = new WeakReference<>(guideTipsLayout);
            handRef = new WeakReference<>(handView);
            layoutRef = new WeakReference<>(layout);
        }

        @Override
        public void onNormalEnd(Animator animation) {
            super.onNormalEnd(animation);
            final View giftCurtain = curtainRef.get();
            final View giftView = gifRef.get();
            final View guideTipsLayout = guideTipsRef.get();
            final View handView = handRef.get();
            final FrameLayout layout = layoutRef.get();
            if (giftCurtain == null
                    || giftView == null
                    || guideTipsLayout == null
                    || layout == null || handView == null) {
                return;
            }

            onGuideFinished(giftCurtain, giftView, guideTipsLayout, handView, layout);
        }


        /**
         * Fades the curtain to half opacity, enlarges the gift to 1.3, fades the hand in then
         * pulses it, and shows the tips, each step over 500 ms.
         */
        public final void onGuideFinished(final View curtain, final View giftView,
                                     final View guideTipsLayout, final View handView,
                                     FrameLayout layout) {
            curtain.animate().alpha(0.5f).setDuration(500).start();
            // ViewPropertyAnimator keeps its listener for later animate() calls on the same view,
            // so it is cleared here; otherwise the end of this scale-up would run the guide stage
            // again.
            giftView.animate().scaleX(1.3f).scaleY(1.3f).setDuration(500)
                    .setListener(null)
                    .setInterpolator(new AccelerateDecelerateInterpolator()).start();
            fadeInThenPulse(handView);
            guideTipsLayout.animate().alpha(1.0f).setDuration(500).start();//引导
        }

        public final void fadeInThenPulse(final View view) {
            // The pulse starts only after the fade-in has finished.
            view.animate().alpha(1f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    startPulse(view);
                }
            }).start();
        }

        public final void startPulse(View view) {
            // The pivot is in absolute pixels at the view's center, so the view shrinks to 90%
            // around its middle and back every 300 ms until the pulse is cancelled.
            float pivotX = view.getWidth() * 0.5f;
            float pivotY = view.getHeight() * 0.5f;
            ScaleAnimation pulse = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, pivotX, pivotY);
            pulse.setRepeatCount(Animation.INFINITE);
            pulse.setRepeatMode(Animation.REVERSE);
            pulse.setInterpolator(new LinearInterpolator());
            pulse.setDuration(300);
            view.startAnimation(pulse);
        }
    }

    /**
     * 发送礼物事件
     */
    public static class SendGiftEventListener extends CancelAwareAnimatorListener {

        /**
         * Ends the shrink-back in animateRewardToGuide by sending the gift as a manual send; a
         * cancelled shrink sends nothing.
         */
        public final WeakReference<RewardGiftController> controllerRef;
        public final WeakReference<View> viewRef;
        public final GiftInfo giftInfo;
        public final String toMicIds;

        public SendGiftEventListener(final RewardGiftController controller,
                              final View view,
                              final GiftInfo info,
                              final String ids) {
            controllerRef = new WeakReference<>(controller);
            viewRef = new WeakReference<>(view);
            giftInfo = info;
            toMicIds = ids;
        }


        @Override
        public void onNormalEnd(Animator animation) {
            final View view = viewRef.get();
            final RewardGiftController controller = controllerRef.get();
            if (view != null && controller != null) {
                // Cleared so this listener cannot fire again for later animations of the same
                // view, such as the flight that sendGift starts.
                view.animate().setListener(null);
                controller.sendGift(view, giftInfo, toMicIds, true);//确定引导送礼
            }
        }
    }

    /**
     * Ends every flight by detaching the flown view and, when pulse is set, pulsing the target.
     * Unlike the cancel-aware listeners, it also runs after a cancel.
     */
    public static class RemoveViewAndPulseListener extends AnimatorListenerAdapter {
        public final WeakReference<View> viewRef;
        public final WeakReference<View> targetRef;
        public final WeakReference<RewardGiftController> controllerRef;
        public final boolean pulse;

        public RemoveViewAndPulseListener(View sourceView, View targetView,
                                   boolean pulse, RewardGiftController controller) {
            viewRef = new WeakReference<>(sourceView);
            targetRef = new WeakReference<>(targetView);
            controllerRef = new WeakReference<>(controller);
            this.pulse = pulse;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (viewRef.get() != null) {
                ViewParent viewParent = viewRef.get().getParent();
                if (viewParent instanceof  ViewGroup) {
                    ViewGroup groupLayout = (ViewGroup) viewParent;
                    groupLayout.removeView(viewRef.get());
                }
            }

            if (pulse && controllerRef.get() != null
                    && targetRef.get() != null) {
                controllerRef.get().pulseScale(targetRef.get());
            }
        }
    }

    /**
     * Removes the curtain once its fade ends, including after a cancel.
     */
    public static class RemoveViewOnEndListener extends AnimatorListenerAdapter {
        public final WeakReference<FrameLayout> layoutRef;
        public final WeakReference<View> viewRef;

        public RemoveViewOnEndListener(FrameLayout layout, View view) {
            layoutRef = new WeakReference<>(layout);
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (layoutRef.get() != null && viewRef.get() != null) {
                layoutRef.get().removeView(viewRef.get());
            }
        }
    }

    /**
     * After the entry's pulse, shows the free gift guide anchored to giftGuideView if
     * isGuideShowing holds and an activity exists; tapping the guide posts an EventMessage for the
     * captured user.
     */
    public static class ShowUserTipListener extends AnimatorListenerAdapter {
        public final WeakReference<RewardGiftController> controllerRef;
        public final ChatUser user;

        public ShowUserTipListener(RewardGiftController controller, ChatUser u) {
            controllerRef = new WeakReference<>(controller);
            user = u;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (controllerRef.get() == null) {
                return;
            }

            ChatRoomView chatRoomView = controllerRef.get().getChatRoomView();
            if (chatRoomView == null) {
                return;
            }

            if (controllerRef.get().isGuideShowing() && chatRoomView.getShowDialogActivity() != null) {
                FreeGiftGuide.create(chatRoomView, controllerRef.get().giftGuideView, v -> {
                    EventBus.getDefault().post(EventMessage.withUser(user));
                }).show();
            }
        }
    }
}
