/*
 * Draws a timer overlay behind the room's seats for a leaderboard event and shows a result dialog
 * when one ends. setEvent stores the event and routes by code: code 0 is posted to the main
 * handler for handleEvent, which picks a count-up, progress or countdown TimerView by mode and
 * sizes it to the seat bounds; codes 1 and 2 clear the overlay and open a dialog. overlayEffect is
 * the single live overlay shared by these paths and is released by clearOverlay, a null event or
 * unbindView. EventBus events, registered in bindView, can also clear the overlay or show a guide
 * anchored on it.
 */
package app.chatroom.base;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.brivotec.chat.R;
import com.brivotec.chat.chatroom.main.ChatRoomView;

import app.chat.gift.guide.GuideConfig;
import app.chat.gift.guide.GuideController;
import app.chat.gift.guide.GuideEvent;
import app.chat.pk.ui.ProgressTimerView;
import app.chat.pk.ui.TimerView;
import app.chatroom.model.LeaderboardState;
import e.u.ui.CollectionUtils;
import gift.counter.GiftCounterDialogBuilder;
import gift.counter.GiftCounterEvent;

import de.greenrobot.event.EventBus;

public class PartyTimeOverlay extends RoomSection {

    public TimerView overlayEffect;

    /**
     * Guide controller created lazily in updateProgress once a dialog activity is available, then
     * reused.
     */
    public GuideController progressView;
    public FrameLayout behindAnimContainer;

    /**
     * Last event passed to setEvent, including null and codes that draw nothing; read by
     * getEventType.
     */
    public LeaderboardState currentEvent;

    public Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void bindView(ChatRoomView chatRoomView) {
        super.bindView(chatRoomView);
        EventBus.getDefault().register(this);
        behindAnimContainer = chatRoomView.findViewById(R.id.behind_anim_container);
    }

    public final void clearOverlay() {
        if (overlayEffect != null) {
            overlayEffect.release();
            overlayEffect = null;
        }
    }

    /**
     * Modes other than 2, 3 and 4 draw nothing, but the guide step below still runs.
     */
    public final void handleEvent(LeaderboardState leaderboardState) {
        Rect r = getChatRoomView().getSeatViewHelper().getSeatBounds();
        switch (leaderboardState.mode) {
            case 3:
                showPartyTime(leaderboardState, r);
                break;

            case 4:
                showProgressOverlay(leaderboardState, r);
                break;

            case 2:
                showCountdownView(leaderboardState, r);
                break;
        }

        // When neither the seat nor the gift guide is pending, the inner guide is anchored on the
        // overlay view now; otherwise updateProgress is left to a GuideEvent with value 3.
        boolean shouldShowGuideView = GuideConfig.getInstance().shouldShowSeatGuide() ||
                GuideConfig.getInstance().shouldShowGiftGuide();
        if (!shouldShowGuideView) {
            updateProgress();
        }
    }

    public final void showPartyTime(LeaderboardState data, Rect r) {
        // Created only when no overlay exists; an existing overlay of any kind is kept as is and
        // this event changes nothing.
        if (overlayEffect == null) {
            overlayEffect = new TimerView();
            overlayEffect.setBounds(r);
            overlayEffect.startCountUp(data.duration);
            overlayEffect.setIcon(R.drawable.icon_party_time);
            overlayEffect.attachTo(behindAnimContainer);
        }
    }

    public final void showProgressOverlay(LeaderboardState data, Rect r) {
        // An existing progress overlay is updated in place; clearing the handler first drops its
        // pending 200 ms and 1000 ms tasks, and any other task still queued on this handler, so a
        // stale stage and target cannot overwrite the new ones.
        if (overlayEffect instanceof ProgressTimerView) {
            handler.removeCallbacksAndMessages(null);
            ((ProgressTimerView) overlayEffect).updateProgress(data.stage, data.target);
        } else {
            // Any other overlay is released and replaced by a progress view with its own colours.
            clearOverlay();
            ProgressTimerView progressTimerView = new ProgressTimerView() {
                @Override
                public void onViewCreated(View view) {
                    super.onViewCreated(view);
                    getProgressView().setLeftStartColor(Color.parseColor("#8BD640"));
                    getProgressView().setLeftEndColor(Color.parseColor("#2CDBB2"));
                    getProgressView().setProgressMode(0);
                }
            };

            overlayEffect = progressTimerView;
            progressTimerView.setBounds(r);
            progressTimerView.startCountUp(data.duration);
            progressTimerView.setIcon(R.drawable.icon_party_time);
            ((ProgressTimerView) overlayEffect).setIconRes(R.drawable.bg_jishuqi);
            overlayEffect.attachTo(behindAnimContainer);

            // Both delayed steps recheck the type because the overlay may have been cleared or
            // replaced meanwhile; the refresh runs at 200 ms and the stage and target are applied
            // at 1000 ms.
            handler.postDelayed(() -> {
                if (overlayEffect instanceof ProgressTimerView) {
                    ((ProgressTimerView) overlayEffect).refreshProgress();
                }
            }, 200);

            handler.postDelayed(() -> {
                if (overlayEffect instanceof ProgressTimerView) {
                    ((ProgressTimerView) overlayEffect).updateProgress(data.stage, data.target);
                }
            }, 1000);
        }
    }

    public final void showCountdownView(LeaderboardState data, Rect r) {
        // A present overlay, whatever its kind, has its countdown reset to the remaining seconds
        // instead of being rebuilt.
        if (overlayEffect != null) {
            overlayEffect.resetCountDown(data.getRemainingSeconds());
        } else {
            overlayEffect = new TimerView();
            overlayEffect.setBounds(r);
            overlayEffect.setIcon(R.drawable.icon_party_count_down);
            overlayEffect.startCountDown(data.getRemainingSeconds());
            overlayEffect.setFinishListener(() -> {
            });
            overlayEffect.attachTo(behindAnimContainer);
        }
    }

    /**
     * Returns 0 when no event is stored.
     */
    public int getEventType() {
        return currentEvent != null ? currentEvent.mode : 0;
    }

    /**
     * Delivered by EventBus on the main thread; type 0 removes the overlay, other types are
     * ignored.
     */
    public void onEventMainThread(GiftCounterEvent event) {
        if (event.type == 0) {
            clearOverlay();
        }
    }

    public void onEventMainThread(GuideEvent event) {
        if (event.value == 3) {
            updateProgress();
        }
    }

    public final void showDialogEvent(LeaderboardState event) {
        // Nothing is shown unless the event has users or a winner.
        if (!CollectionUtils.isEmpty(event.users) || event.hasWinner()) {
            GiftCounterDialogBuilder builder = new GiftCounterDialogBuilder(event.users);
            // code 2 always falls back to the default dialog
            if (event.code == 2) {
                // This changes the caller's event object, which is also currentEvent, so
                // getEventType then returns 0.
                event.mode = 0;
            }

            // The activity check comes after the mode rewrite, so a missing activity still leaves
            // the mode at 0.
            if (getChatRoomView().getShowDialogActivity() == null) {
                return;
            }

            switch (event.mode) {
                case 4:
                    builder.withScore(event.target);
                    builder.withTimeSpent(event.duration);
                    builder.withTeamDialog(getChatRoomView().getShowDialogActivity());
                    break;

                case 3:
                    builder.withUser(event.winner);
                    builder.withScore(event.target);
                    builder.withTimeSpent(event.duration);
                    builder.withPersonalDialog(getChatRoomView().getShowDialogActivity());
                    break;

                default:
                    builder.withDefaultDialog(getChatRoomView().getShowDialogActivity());
                    break;
            }
            builder.show();
        }
    }

    /**
     * Needs a live overlay to anchor the guide on; the controller is built once and kept across
     * calls.
     */
    public final void updateProgress() {
        if (overlayEffect == null) {
            return;
        }

        if (progressView == null && getChatRoomView().getShowDialogActivity() != null) {
            progressView = new GuideController(getChatRoomView().getShowDialogActivity());
        }
        if (progressView != null) {
            progressView.showInnerPkGuide(overlayEffect.getView());
        }
    }

    public void setEvent(LeaderboardState event) {
        currentEvent = event;
        if (event == null) {
            if (overlayEffect != null) {
                overlayEffect.release();
                overlayEffect = null;
            }
            return;
        }

        // Code 0 runs on a later main-loop pass; codes 1 and 2 clear the overlay and show the
        // dialog right away; other codes only update currentEvent.
        switch (event.code) {
            case 0:
                handler.post(() -> handleEvent(event));
                break;

            case 2:
            case 1:
                clearOverlay();
                showDialogEvent(event);
                break;

            default:
                break;
        }
    }

    @Override
    public void unbindView() {
        super.unbindView();
        // Pairs with the register in bindView so no bus events reach this section after unbind.
        EventBus.getDefault().unregister(this);
        clearOverlay();
    }
}
