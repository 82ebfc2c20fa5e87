/*
 * Listens to a push item queue and, for items addressed to its room, asks ChatGamePresenter
 * whether to show a consumption guide. When the reply says so, it shows GameMoneyGuideDialog over
 * the top activity.
 */
package com.brivotec.chat.chatroom.game;

import android.app.Activity;
import android.text.TextUtils;

import app.ui.ActivityTracker;
import app.chatroom.gamedialogs.GameMoneyGuideDialog;
import app.push.queue.ItemQueue;
import app.push.queue.QueueItem;
import app.util2.DialogUtils;
import app.core.ui.context.AppContextHolder;

import org.json.JSONObject;

public class ChatGameObserver implements ItemQueue.QueueListener {
    public ChatGamePresenter presenter = new ChatGamePresenter();
    public final String roomId;
    public ChatGameView view = new ChatGamePresenter.SimpleChatGameView() {
        @Override
        public void onConsumptionGuide(boolean valid, JSONObject data) {
            showConsumptionGuide(valid, data);
        }
    };

    public ChatGameObserver(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public void onItemChanged(QueueItem item) {
        // Items for other rooms, or any item when roomId is empty, are ignored, as are items with
        // a non-zero priority.
        if (TextUtils.isEmpty(this.roomId) || !this.roomId.equals(item.key)) {
            return;
        }

        if (item.priority != 0) return;

        this.presenter.attach(AppContextHolder.getAppContext(), this.view);
        // The presenter is re-attached for each item; the start and end times are divided by 1000,
        // with integer division, before being sent.
        this.presenter.requestConsumptionGuide(item.message, item.startTime / 1000, item.endTime / 1000, item.enabled);
    }


    public final void showConsumptionGuide(boolean valid, JSONObject data) {
        JSONObject jo = data != null ? data.optJSONObject("data") : null;
        if (jo == null) return;

        // The reply must hold a nested data object with need_guide true, and a top activity that
        // is not finishing must exist.
        if (!jo.optBoolean("need_guide")) return;

        Activity activity = ActivityTracker.getInstance().getTopActivity();
        if (activity == null || activity.isFinishing()) return;

        String name = jo.optString("room_id");
        GameMoneyGuideDialog dialog = new GameMoneyGuideDialog(activity);
        // room_id becomes the dialog message only when valid is false.
        if (!valid) {
            dialog.setMessage(name);
        }
        DialogUtils.showDialog(dialog);
    }

}
