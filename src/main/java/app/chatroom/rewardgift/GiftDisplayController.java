/*
 * Plays room gift messages one at a time in the room's gift image view, then snapshots the
 * finished frame and flies copies of it to the host and the receiver seats. The showing flag gates
 * the queue: playGift sets it, the image view callback sets it on each step and clears it on
 * reset, and onFinished calls showGift, which pops the next queued gift two seconds later. The
 * current gift's receiver ids live in receiverIds from playGift until that delayed step. bindView
 * installs the callback and the GiftEventHub listener before gifts arrive, and unbindView cancels
 * the pending step.
 */
package app.chatroom.rewardgift;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.FixImageView;

import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.brivotec.domain.ChatUser;

import app.chatroom.config.DynamicChatConfig;
import app.gift.combo.ComboFlyManager;
import app.gift.event.GiftEventHub;
import app.gift.event.NoOpGiftEventListener;
import app.gift.model.GiftInfo;
import app.chatroom.base.RoomSection;
import app.gift.ui.effect.GiftEffectFactory;
import app.chatroom.main.presenter.FloatWindowSetting;
import e.u.session.ChatUserHolder;
import app.core.ui.DisplayUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Plays room gift effects one after another and flies a snapshot of each gift to its receivers.
 */
public class GiftDisplayController extends RoomSection {

    public View animatingView;
    /**
     * Gift image view size, measured in the first showGift that finds a zero entry and then reused
     * as the start size of every later flight.
     */
    public int[] viewSize = new int[2];
    /**
     * Start point and square side for the host flight, filled once by initGiftPosition.
     */
    public Point originPoint;
    public int originSize;
    /**
     * Snapshot of the last finished effect; every image flown for that gift shares it, and the
     * delayed step in showGift recycles it.
     */
    public Bitmap giftBitmap;

    public String[] receiverIds;
    /**
     * While set, enqueueGift queues new gifts instead of playing them.
     */
    public boolean showing = false;

    /**
     * Gifts waiting for the current effect, oldest first; playNextGift drains it.
     */
    public List<GiftMessage> pendingQueue = new LinkedList<>();
    /**
     * hostUser is read, and selectedUser written, by GiftRecordHandler.showProfileFor.
     */
    public ChatUser hostUser;
    public ChatUser selectedUser;
    public Handler handler = new Handler();

    public final GiftRecordHandler eventHandler;

    public GiftDisplayController() {
        eventHandler = new GiftRecordHandler(this);
    }

    @Override
    public void bindView(ChatRoomView view) {
        super.bindView(view);
        eventHandler.bindView(view);

        // Each finished effect leads to showGift, and reset clears showing so that the next
        // enqueueGift plays at once.
        view.getGiftImageView().setCallback(new NoOpGiftEventListener() {
            @Override
            public void onStep(int adNum, double process) {
                super.onStep(adNum, process);
                showing = true;
            }

            @Override
            public void onFinished() {
                super.onFinished();
                showGift();
            }

            @Override
            public void reset() {
                super.reset();
                showing = false;
            }
        });
        GiftEventHub.getInstance().addListener(eventHandler);
    }

    /**
     * Plays at once when idle; otherwise the gift is appended for playNextGift to start later.
     */
    public final void enqueueGift(GiftMessage playingGift) {
        if (showing) {
            pendingQueue.add(playingGift);
        } else {
            playGift(playingGift);
        }
    }

    /**
     * The 3-second combo banner appears only for gifts at or above the configured fly threshold,
     * sent by someone other than the current user.
     */
    public final void showGiftNotice(GiftMessage giftSpinVo) {
        if (getChatRoomView() == null || giftSpinVo.getGiftCount() < DynamicChatConfig.getInstance().getGiftFlyThreshold() ||
            ChatUserHolder.getInstance().isCurrentUser(giftSpinVo.getSender().id)) {
            return;
        }

        ComboFlyManager.getInstance().show(giftSpinVo.getSender(), giftSpinVo.getGift(), giftSpinVo.getGiftCount(), 3000L);
    }

    public final void showGift() {
        // This is posted before any early return, so the queue advances two seconds after every
        // finished effect, even when nothing is flown.
        handler.postDelayed(() -> {
            if (giftBitmap != null) {
                giftBitmap.recycle();
            }

            receiverIds = null;
            playNextGift();
        }, 2000);

        ChatRoomView roomView = getChatRoomView();
        if (roomView == null || roomView.getGiftImageView() == null) {
            return;
        }

        // When the room does not show gifts to this user, the effect is only cleared.
        if (!roomView.showGiftToUser()) {
            roomView.getGiftImageView().stopAndClear(true);
            return;
        }

        if (viewSize[0] == 0 || viewSize[1] == 0) {
            viewSize[0] = roomView.getGiftImageView().getWidth();
            viewSize[1] = roomView.getGiftImageView().getHeight();
        }

        // The frame is captured before stopAndClear, so the snapshot holds the final image of the
        // effect.
        giftBitmap = captureViewBitmap(roomView.getGiftImageView());
        roomView.getGiftImageView().stopAndClear(true);
        if (giftBitmap == null) {
            return;
        }

        // Without receivers the snapshot is dropped here; with receivers the host and each
        // matching seat get a flying copy.
        if (receiverIds != null && receiverIds.length > 0) {
            roomView.getGiftImageView().stopAndClear(true);
            showGiftOnHost(roomView);
            showGiftOnSeats(roomView);
        } else {
            giftBitmap.recycle();
        }
    }

    /**
     * The drawing cache is copied into a new bitmap so the image outlives disabling the cache; any
     * failure is printed and yields null, which showGift treats as nothing to fly.
     */
    public static Bitmap captureViewBitmap(View animView) {
        Bitmap bitmap = null;
        try {
            animView.setDrawingCacheEnabled(true);
            animView.buildDrawingCache(true);
            Bitmap drawingCache = animView.getDrawingCache();
            if (drawingCache != null) {
                bitmap = Bitmap.createBitmap(drawingCache);
            }
            animView.setDrawingCacheEnabled(false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Flies only when the room host id is among receiverIds; the copy is added at full size (-1 is
     * MATCH_PARENT for both sides) and shrinks into the square from initGiftPosition.
     */
    public final void showGiftOnHost(ChatRoomView roomView) {
        boolean sendToMe = false;
        for (String receiverId : receiverIds) {
            if (!roomView.getRoomHostId().equals(receiverId)) {
                continue;
            }

            sendToMe = true;
            break;
        }

        if (!sendToMe) {
            return;
        }

        initGiftPosition();

        AppCompatImageView captureGift = new FixImageView(roomView.getContext());
        roomView.addView(captureGift, -1, -1);
        captureGift.setImageBitmap(giftBitmap);

        GiftFlyAnimator flyAnimator = new GiftFlyAnimator();
        flyAnimator.flyTo(captureGift, originPoint, viewSize[0], viewSize[1], originSize, originSize);
    }

    /**
     * Looks up one point per receiver seat and launches one image and one animator per point, all
     * sharing giftBitmap and shrinking to the seat's width and height; finding no seats means no
     * flight.
     */
    public final void showGiftOnSeats(ChatRoomView roomView) {
        if (getChatRoomView() == null) {
            return;
        }

        List<Point> points = getChatRoomView().getSeatViewHelper().getSeatPositions(receiverIds);
        if (points.size() <= 0) {
            return;
        }

        /* 座位宽高 */
        int destWidth = getChatRoomView().getSeatViewHelper().getSeatWidth();
        int destHeight = getChatRoomView().getSeatViewHelper().getSeatHeight();

        GiftFlyAnimator flyAnimator = null;
        for (Point point : points) {
            AppCompatImageView captureGift = new FixImageView(roomView.getContext());
            roomView.addView(captureGift, -1, -1);
            captureGift.setImageBitmap(giftBitmap);

            /* 发射 */
            flyAnimator = new GiftFlyAnimator();
            flyAnimator.flyTo(captureGift, point, viewSize[0], viewSize[1], destWidth, destHeight);
        }
    }

    /**
     * The origin is computed only once: a 58 dp square centred horizontally, 56 dp from the top.
     * For example, a 1080 px screen with 58 dp at 174 px gives left = (1080 - 174) / 2 = 453.
     */
    public final void initGiftPosition() {
        if (originPoint != null) {
            return;
        }

        originSize = DisplayUtils.dp(58f);
        int positionLeft = (DisplayUtils.screenWidth() - originSize) / 2;
        originPoint = new Point(positionLeft, DisplayUtils.dp(56f));
    }


    /**
     * The shown count is clickCount times the gift's combo count, but never less than one combo: 3
     * clicks of a 10-combo gift show 30, and 0 clicks show 10.
     */
    public final void showComboNotice(GiftMessage giftSpinVo, ChatUser sender, GiftInfo gift) {
        int comboCount = Math.max(giftSpinVo.getClickCount() * gift.getComboCount(), gift.getComboCount());
        ComboFlyManager.getInstance().show(sender, gift, comboCount, 3333L);
    }

    /**
     * Multi-click gifts and free mode get only the combo banner; a single gift enters the effect
     * queue only while the float setting is on.
     */
    public void handleGiftMessage(GiftMessage giftMessage) {
        if (giftMessage == null || giftMessage.getGift() == null) {
            return;
        }

        if (giftMessage.getClickCount() > 1 || isFreeModeOn()) {
            showComboNotice(giftMessage, giftMessage.getSender(), giftMessage.getGift());
        } else if (FloatWindowSetting.getInstance().isFloatEnabled()) {
            enqueueGift(giftMessage);
        }
    }

    /**
     * showing is set before the effect starts so that gifts arriving meanwhile are queued, and the
     * receivers are stored for showGift to use once the effect finishes.
     */
    public final void playGift(GiftMessage playingGift) {
        if (playingGift == null || getChatRoomView() == null || getChatRoomView().getGiftImageView() == null) {
            return;
        }

        showing = true;
        receiverIds = playingGift.getUserIds();
        GiftEffectFactory.playEffect(playingGift, getChatRoomView().getGiftImageView());
        showGiftNotice(playingGift);
    }

    /**
     * With the float setting off, every waiting gift is dropped; otherwise the oldest queued gift
     * is removed and played, or showing is cleared when the queue is empty.
     */
    public final void playNextGift() {
        if (!FloatWindowSetting.getInstance().isFloatEnabled()) {
            pendingQueue.clear();
            showing = false;
            return;
        }


        Iterator<GiftMessage> iterator = pendingQueue.iterator();
        if (iterator.hasNext()) {
            GiftMessage nextGift = iterator.next();
            iterator.remove();
            playGift(nextGift);
        } else {
            showing = false;
        }
    }


    public ChatUser getSelectedUser() {
        return selectedUser;
    }

    public void setSelectedUser(ChatUser user) {
        this.selectedUser = user;
    }

    /**
     * Removing the handler callbacks cancels the pending advance, so queued gifts stop playing
     * after unbinding.
     */
    @Override
    public void unbindView() {
        super.unbindView();
        eventHandler.unbindView();
        handler.removeCallbacksAndMessages(null);
        GiftEventHub.getInstance().removeListener(eventHandler);
        if (animatingView != null) {
            animatingView.clearAnimation();
            animatingView = null;
        }
    }

    public void setHostUser(ChatUser user) {
        this.hostUser = user;
    }

    public ChatUser getHostUser() {
        return hostUser;
    }

}
