/*
 * A main-thread queue that releases items one every 200 milliseconds. startPolling schedules
 * pollTask. pollTask takes the head item, passes it to its MsgViewHelper when the item's data is
 * one, and reschedules itself even when the queue is empty. Polling therefore continues until
 * stopPolling.
 */
package app.chat.popup;

import android.os.Handler;
import android.os.Looper;

import com.brivotec.chat.chatroom.view.msg.MsgViewHelper;

import app.chatroom.model.RoomPanelData;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * @description 消息队列
 */

public class MsgQueue {

    public final List<RoomPanelData> queue;
    public final Handler handler;
    public final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            Iterator<RoomPanelData> iterator = queue.iterator();
            if (iterator.hasNext()) {
                RoomPanelData item = iterator.next();
                if (item != null) {
                    iterator.remove();
                    // Items whose data is not a MsgViewHelper are removed without being handled.
                    if (item.data instanceof MsgViewHelper) {
                        ((MsgViewHelper) item.data).handleChatMsg(item);
                    }
                }
            }
            startPolling();
        }
    };

    public MsgQueue() {
        queue = new LinkedList<>();
        handler = new Handler(Looper.getMainLooper());
    }

    public void enqueue(RoomPanelData item) {
        queue.add(item);
    }

    public void startPolling() {
        // Clearing first keeps a single pending poll, so repeated starts do not speed up polling.
        stopPolling();
        handler.postDelayed(pollTask, 200L);
    }

    public void stopPolling() {
        // Removes everything on this queue's own handler, which only ever holds pollTask.
        handler.removeCallbacksAndMessages(null);
    }
}
