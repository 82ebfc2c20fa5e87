/*
 * Wraps the daily-task REST endpoints: each method enqueues one call on the API bound to the
 * current owner id and hands the parsed result to the caller's callback. Most calls pair
 * JsonObjectCallback with a dedicated parser, while check-in and the unclaimed count read the raw
 * JSON themselves.
 */
package app.chat.repo;

import com.brivotec.domain.ChatCheckInItem;
import com.brivotec.domain.ChatCheckInTask;
import com.brivotec.domain.ChatDailyTask;
import com.brivotec.network.api.ChatDailyTaskApi;

import app.parse.PassthroughParser;
import app.chat.json.ChatCheckInTaskParser;
import app.chat.json.ChatDailyTaskParser;
import app.chat.json.CheckInItemParser;
import game.bridge.GameManager;
import net.draberex.BaseRestApi;
import net.melsatia.JsonObjectCallback;
import app.callback4.Callback;
import app.core.net.parser.BooleanParser;
import app.core.net.parser.DefaultMapper;
import app.user.repository.BooleanCallback;

import org.json.JSONObject;

/**
 * 日常任务
 */
public class DailyTaskRepository extends BaseRestApi<ChatDailyTaskApi> {

    public DailyTaskRepository() {
        super(GameManager.getInstance().getOwnerId());
    }

    public void loadTasks(int itemId, Callback<ChatDailyTask> callback) {
        getApi().fetchTasks(itemId).enqueue(new JsonObjectCallback<>(callback, ChatDailyTaskParser.getInstance()));
    }

    public void loadCheckInTasks(Callback<ChatCheckInTask> callback) {
        getApi().fetchCheckInTasks().enqueue(new JsonObjectCallback<>(callback, ChatCheckInTaskParser.getInstance()));
    }

    public void checkIn2(boolean liveCheck, Callback<ChatCheckInItem> callback) {
        // The boolean is sent as 1 or 0.
        retrofit2.Call<okhttp3.ResponseBody> apiCall = getApi().checkIn(liveCheck ? 1 : 0);
        apiCall.enqueue(new JsonObjectCallback<>((error, response) -> {
            // Only the "data" object is parsed; with no response the parser receives null, and the
            // error is passed on alongside its result.
            JSONObject data = null;
            if (response != null) {
                data = response.optJSONObject("data");
            }
            callback.onComplete(error, CheckInItemParser.getInstance().parse(data));
        }, DefaultMapper.create()));
    }

    public void loadUnclaimedCount(Callback<Integer> callback) {
        getApi().fetchTasksStatus().enqueue(new JsonObjectCallback<>((error, response) -> {
            if (response != null && callback != null) {
                // optInt yields 0 when "unclaimed" is missing; when there is no response or no
                // callback, nothing is called back.
                int leftCount = response.optInt("unclaimed");
                callback.onComplete(error, leftCount);
            }
        }, new PassthroughParser()));
    }

    public void claimReward(String task, BooleanCallback callback) {
        getApi().takeReward(task).enqueue(new JsonObjectCallback<>(callback, BooleanParser.create()));
    }
}
