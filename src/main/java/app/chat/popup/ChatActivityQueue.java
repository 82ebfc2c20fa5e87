/*
 * Fetches a room's activities two seconds after requestActivities and pops up only those this
 * instance has not shown before. Shown activities build up in a list, and equality is decided by
 * ChatActivities.equals. release drops the listener and cancels a fetch that has not started yet.
 */
package app.chat.popup;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.brivotec.domain.ChatActivities;

import app.callback4.Callback;
import app.chat.repo.ChatActivityRepository;
import app.chatroom.model.RoomPanelData;
import app.chatroom.service.MessageFactory;
import app.error2.RequestError;
import e.u.ui.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 活动
 */

public final class ChatActivityQueue {

    public ChatActivityRepository repository;
    public PopupListener listener;
    /**
     * Every activity already popped up; it is never cleared, so it also filters across rooms.
     */
    public List<ChatActivities> activities;
    public Handler handler;

    public ChatActivityQueue() {
        handler = new Handler(Looper.getMainLooper());
        repository = new ChatActivityRepository();
        activities = new ArrayList<>();
    }

    public final void showNewActivities(List<ChatActivities> chatActivities) {
        // Edits the caller's list in place, leaving only unseen items. For example, if A was shown
        // and [A, B] arrives, only B is recorded and popped up.
        chatActivities.removeAll(activities);
        if (CollectionUtils.isEmpty(chatActivities)) {
            Log.e("###", "has no new activities to show ~~");
            return;
        }

        activities.addAll(chatActivities);
        RoomPanelData[] datas = new RoomPanelData[chatActivities.size()];
        for (int i = 0; i < chatActivities.size(); i++) {
            ChatActivities chatActivity = chatActivities.get(i);
            datas[i] = MessageFactory.createActivitiesMessage(chatActivity);
        }

        if (listener != null) {
            // All new activities go to the listener in one varargs call.
            listener.onMsgPopup(datas);
        }
    }

    public void requestActivities(String roomId) {
        if (TextUtils.isEmpty(roomId)) {
            return;
        }

        // The fetch waits 2s, and release can cancel it during that wait.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                repository.fetchRoomActivities2(roomId, new Callback<List<ChatActivities>>() {
                    @Override
                    public void onComplete(RequestError error, List<ChatActivities> object) {
                        if (CollectionUtils.isNotEmpty(object)) {
                            showNewActivities(object);
                        }
                    }
                });
            }
        }, 2000L);

    }

    public void release() {
        this.listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    public void setListener(PopupListener listener) {
        this.listener = listener;
    }
}
