/*
 * Shows queued push broadcasts one at a time as overlays on the top activity's content view.
 * enqueue adds valid messages and starts display when nothing is showing. showNext clears the
 * current overlay and takes the first valid message. show picks a renderer by message type, puts
 * it in a shared FrameLayout container and schedules dismissTask, which calls showNext again after
 * ten seconds. The queue, the showing flag and the container are state shared through the single
 * static instance, and the handler runs on the main looper.
 */
package app.chatroom.broadcast;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brivotec.chat.chatroom.broadcast.GameBroadcastView;
import com.brivotec.chat.chatroom.broadcast.GiftBroadcastView;
import com.brivotec.chat.chatroom.broadcast.PushBroadcastView;
import com.brivotec.chat.chatroom.broadcast.DrasaFenBroadcastView;
import com.brivotec.chat.chatroom.broadcast.SysBroadcastView;
import com.brivotec.chat.chatroom.main.ChatRoomView;
import com.brivotec.user.domain.User;

import app.core2.AppSession;
import app.ui.ActivityTracker;
import e.u.ui.CollectionUtils;
import e.u.ui.JsonBuilder;
import app.core.ui.context.AppContextHolder;
import app.gift.model.GiftInfo;
import app.chatroom.model.PushMessage;
import e.u.session.ChatUserHolder;
import e.u.session.DefaultSession;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class BroadcastManager {

    /**
     * A weak reference, so the static instance does not hold the overlay view alive;
     * ensureContainer creates a new one if it was collected.
     */
    public WeakReference<FrameLayout> containerRef;

    /**
     * This runnable is posted after each display and after every skipped message, so the queue
     * keeps moving to the next entry.
     */
    public Runnable dismissTask = this::showNext;
    /**
     * True only between a successful render and the next reset; enqueue checks it so it does not
     * interrupt a broadcast already on screen.
     */
    public boolean showing = false;
    public List<PushMessage> queue = new LinkedList<>();
    public Handler handler = new Handler(Looper.getMainLooper());
    public static BroadcastManager instance = new BroadcastManager();

    public static BroadcastManager getInstance() {
        return instance;
    }

    /**
     * Maps a message type to a renderer: 1 GiftBroadcastView, 2 SysBroadcastView, 3
     * GameBroadcastView, 4 DrasaFenBroadcastView, 257 PushBroadcastView. Any other type returns
     * null, and show then skips the message.
     */
    public static BroadcastRenderer createView(int type, Context context) {
        switch (type) {
            case 1:
                return new GiftBroadcastView(context);
            case 2:
                return new SysBroadcastView(context);
            case 3:
                return new GameBroadcastView(context);
            case 4:
                return new DrasaFenBroadcastView(context);
            case 257:
                return new PushBroadcastView(context);
            default:
                return null;
        }
    }

    public void enqueue(final PushMessage message) {
        // Null or invalid messages are dropped here. showNext also passes over any invalid entry
        // it meets.
        if (message == null || !message.isValid()) {
            return;
        }
        queue.add(message);
        if (!showing) {
            showNext();
        }
    }

    /**
     * Detaches the container from its current parent and clears its children, so it can be added
     * to another activity's content view without the error Android raises for a view that already
     * has a parent.
     */
    public final void removeView3() {
        if (containerRef == null) {
            return;
        }
        FrameLayout container = containerRef.get();
        if (container == null) {
            return;
        }
        if (container.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) container.getParent();
            parent.removeView(container);
        }
        container.removeAllViews();
    }

    public final void ensureContainer() {
        if (containerRef == null || containerRef.get() == null) {
            containerRef = new WeakReference<>(new FrameLayout(AppContextHolder.get()));
        }
    }

    /**
     * Cancels any pending dismiss and removes the overlay, then takes the first valid message off
     * the queue and shows it. Invalid entries are passed over and stay in the queue.
     */
    public void showNext() {
        // clear
        reset();

        // show next
        if (CollectionUtils.isEmpty(queue)) {
            return;
        }
        Iterator<PushMessage> iter = queue.iterator();
        while (iter.hasNext()) {
            PushMessage msg = iter.next();
            if (msg == null || !msg.isValid()) {
                continue;
            }
            // The message leaves the queue before show runs, so a message that fails to display is
            // not tried again.
            iter.remove();
            removeView3();
            show(msg);
            break;
        }
    }

    public final void reset() {
        // Removing all callbacks cancels the pending dismissTask before the overlay is torn down.
        handler.removeCallbacksAndMessages(null);
        removeView3();
        showing = false;
    }

    public final void show(PushMessage msg) {
        try {
            int type = msg.type;
            // With no logged-in user the message is used up without being shown and no dismissTask
            // is posted. The queue then moves only on the next enqueue.
            if (!DefaultSession.getInstance().isLoggedIn()) {
                // not login
                return;
            }
            // activity
            Activity activity = ActivityTracker.getInstance().getTopActivity();
            // With no live top activity, or below when AppSession.isFiltered returns false for it,
            // the message is dropped. The next one is tried through a posted dismissTask rather
            // than by calling showNext directly.
            if (activity == null || activity.isFinishing()) {
                reset();
                handler.post(dismissTask);
                return;
            }
            if (!AppSession.getInstance().isFiltered(activity)) {
                reset();
                handler.post(dismissTask);
                return;
            }

            // root view
            View root = activity.findViewById(android.R.id.content);
            // The overlay is only added to a FrameLayout content root; with any other root the
            // message is skipped.
            if (!(root instanceof FrameLayout)) {
                handler.post(dismissTask);
                return;
            }
            // ensureContainer makes sure the reference holds a container here, and showNext's
            // removeView3 has already detached it from any earlier parent.
            ensureContainer();
            final FrameLayout container = containerRef.get();
            FrameLayout top = (FrameLayout) root;
            top.addView(container);

            // view
            BroadcastRenderer broadcastView = createView(type, root.getContext());
            if (broadcastView == null) {
                handler.post(dismissTask);
                return;
            }
            // showing becomes true only once a renderer exists. The dismiss then fires after 1000
            // * 10 ms, which is ten seconds.
            showing = true;
            broadcastView.render(container, msg);
            handler.postDelayed(dismissTask, 1000 * 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a local gift broadcast. The detail object holds the gift (icon URL and count), the
     * sender and the receiver (name and avatar each) and the room id, and the message adds bc_from
     * "local". It is queued as type 1, so createView renders it with GiftBroadcastView. Returns
     * early if the room view, gift or receiver is null.
     */
    public void sendGiftBroadcast(ChatRoomView roomView, GiftInfo giftInfo, int giftCount, User receiver) {
        if (roomView == null || giftInfo == null || receiver == null) {
            return;
        }

        // gift
        JsonBuilder.JsonParamsBuilder detailBuilder = new JsonBuilder.JsonParamsBuilder();
        JsonBuilder.JsonParamsBuilder giftBuilder = new JsonBuilder.JsonParamsBuilder();
        giftBuilder.put("image_url", giftInfo.getIcon());
        giftBuilder.put("count", giftCount);
        // sender
        JsonBuilder.JsonParamsBuilder senderBuilder = new JsonBuilder.JsonParamsBuilder();
        senderBuilder.put("name", ChatUserHolder.getInstance().getChatUser().nickname);
        senderBuilder.put("avatar", ChatUserHolder.getInstance().getChatUser().email);
        // receiver
        JsonBuilder.JsonParamsBuilder receiverBuilder = new JsonBuilder.JsonParamsBuilder();
        receiverBuilder.put("name", receiver.nickname);
        receiverBuilder.put("avatar", receiver.email);

        // detail
        detailBuilder.put("gift", giftBuilder.build());
        detailBuilder.put("sender", senderBuilder.build());
        detailBuilder.put("receiver", receiverBuilder.build());
        detailBuilder.put("room_id", roomView.getRoomId());

        // message
        JsonBuilder.JsonParamsBuilder msgBuilder = new JsonBuilder.JsonParamsBuilder();
        msgBuilder.put("detail", detailBuilder.build());
        msgBuilder.put("bc_from", "local");

        // send
        PushMessage msg = new PushMessage(1, msgBuilder.build());
        enqueue(msg);
    }
}
