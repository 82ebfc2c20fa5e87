/*
 * Collects gift send records from GiftEventHub and keeps those with special-effect themes. A
 * multi-receiver send triggers a flush one second later, which turns the kept records into one
 * GiftMessage for GiftDisplayController. The handler also chooses which receiver's profile the
 * controller marks as selected. Pending records live in a list shared by onGiftEvent and the
 * flush, both on the main thread.
 */
package app.chatroom.rewardgift;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.brivotec.chat.chatroom.main.ChatRoomView;

import app.core.gift.api.bus.GiftFlushEvent;
import app.gift.event.GiftEventListener;
import app.gift.model.GiftInfo;
import app.gift.model.GiftSendData;
import app.chatroom.base.RoomSection;
import app.gift.ui.effect.GiftEffectFactory;
import e.u.ui.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GiftRecordHandler extends RoomSection implements GiftEventListener {

    public final GiftDisplayController giftView;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final List<GiftSendData> pendingRecords = new ArrayList<>();

    public GiftRecordHandler(GiftDisplayController giftView) {
        this.giftView = giftView;
    }

    @Override
    public void bindView(ChatRoomView view) {
        super.bindView(view);
        // Paired with EventBus.getDefault().unregister(this) in unbindView.
        EventBus.getDefault().register(this);
    }

    /**
     * Records without room JSON are ignored; batch records are collected but do not change the
     * selected profile.
     */
    @Override
    public void onGiftEvent(GiftInfo gift, GiftSendData giftRecord) {
        if (giftRecord == null || giftRecord.toRoomJson() == null) {
            return;
        }

        handleRecord(giftRecord);

        if (giftRecord.isBatch()) {
            return;
        }

        String[] userIds = giftRecord.getReceivers();
        if (userIds != null) {
            showProfileFor(Arrays.asList(userIds));
        }
    }

    @Override
    public void onFinished() {
    }

    /**
     * Only gifts whose theme is a special effect are kept for the next flush.
     */
    public final void collectRecord(GiftSendData giftRecord) {
        if (giftRecord.getGift() == null || !GiftEffectFactory.isSpecialEffect(giftRecord.getGift().getTheme())) {
            return;
        }

        pendingRecords.add(giftRecord);
    }

    /**
     * The host wins when it is among the receivers; otherwise the first receiver's profile from
     * the room view is selected.
     */
    public final void showProfileFor(@NonNull List<String> userIds) {
        if (giftView.getHostUser() != null && userIds.contains(giftView.getHostUser().id)) {
            giftView.setSelectedUser(giftView.getHostUser());
            return;
        }

        ChatRoomView roomView = getChatRoomView();
        if (roomView == null || userIds.isEmpty()) {
            return;
        }

        giftView.setSelectedUser(roomView.getProfile(userIds.get(0)));
    }

    /**
     * Each send to more than one receiver schedules a flush one second later; when several are
     * pending, the later ones flush only records collected since the previous one, or return on an
     * empty list.
     */
    public final void handleRecord(GiftSendData giftRecord) {
        collectRecord(giftRecord);
        if (giftRecord.getReceivers() != null && giftRecord.getReceivers().length > 1) {
            handler.postDelayed(() -> onEventMainThread(GiftFlushEvent.create(null)), 1000);
        }
    }

    @Override
    public void unbindView() {
        super.unbindView();
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for a GiftFlushEvent, and handleRecord calls it
     * directly; the message copies the records, so clearing the list afterwards leaves the
     * message's records intact.
     */
    public void onEventMainThread(GiftFlushEvent event) {
        if (!CollectionUtils.isNotEmpty(pendingRecords)) {
            return;
        }

        GiftMessage spinVo = GiftMessage.fromRecords(pendingRecords);
        giftView.handleGiftMessage(spinVo);
        pendingRecords.clear();
    }

}
