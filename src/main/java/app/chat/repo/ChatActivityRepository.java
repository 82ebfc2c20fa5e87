/*
 * Wraps the chat activity endpoints of ChatActivitiesApi, and each method issues one asynchronous
 * call whose response a parser-backed callback turns into a typed result for the caller's
 * listener. Most calls end in a Boolean through BooleanParser, or in a list through ActivityParser
 * or DurationParser. Create and update instead read the raw JSON themselves and pass on only the
 * returned activity id. The methods share no state beyond the API proxy from the superclass, so
 * they can be called in any order.
 */
package app.chat.repo;

import com.brivotec.domain.ChatActivities;
import com.brivotec.network.api.ChatActivitiesApi;

import game.bridge.GameManager;
import app.chatroom.model.StatusInfo;
import net.draberex.BaseRestApi;
import net.melsatia.JsonArrayCallback;
import net.melsatia.JsonObjectCallback;
import app.error2.RequestError;
import app.callback4.Callback;
import app.core.net.parser.BooleanParser;
import app.core.net.parser.DefaultMapper;
import app.chat.json.ActivityParser;
import app.chat.json.DurationParser;
import app.user.repository.BooleanCallback;
import e.u.ui.JsonBuilder;

import java.util.List;

import org.json.JSONObject;

public class ChatActivityRepository extends BaseRestApi<ChatActivitiesApi> {

    public ChatActivityRepository() {
        super(GameManager.getInstance().getOwnerId());
    }

    public void advertiseActivities2(String chatMid, Callback<Boolean> listener) {
        this.getApi().advertiseActivities(chatMid).enqueue(new JsonObjectCallback<>(listener, BooleanParser.getInstance()));
    }

    /**
     * Builds the request body from four fields of the activity and reports back only the id the
     * server assigns.
     */
    public void createActivity2(String chatMid, ChatActivities activity, Callback<String> listener) {
        JsonBuilder.JsonParamsBuilder paramsBuilder = new JsonBuilder.JsonParamsBuilder();

        paramsBuilder.put("title", activity.name);
        paramsBuilder.put("desc", activity.avatar);
        paramsBuilder.put("start_at", activity.time);
        paramsBuilder.put("dur", activity.duration);

        // The raw JSONObject is mapped here rather than by a parser, so the listener receives just
        // a String.
        this.getApi().createActivity(chatMid, toJsonBody(paramsBuilder.build())).enqueue(new JsonObjectCallback<>(new Callback<JSONObject>() {
            @Override
            public void onComplete(RequestError error, JSONObject data) {
                if (listener != null) {
                    // Starts empty so the listener always gets a non-null id, and it stays empty
                    // on a null response or one without "act_id", since optString yields "" for a
                    // missing key. For example, {"act_id":"a9"} gives "a9" and {} gives "".
                    String actId = "";
                    if (data != null) {
                        actId = data.optString("act_id");
                    }
                    // The error is forwarded unchanged next to the id, so callers must check it
                    // rather than treat an empty id as the only failure signal.
                    listener.onComplete(error, actId);
                }
            }
        }, DefaultMapper.getInstance()));
    }

    public void deleteActivity2(String chatMid, String actMid, BooleanCallback listener) {
        this.getApi().deleteActivity(chatMid, actMid).enqueue(new JsonObjectCallback<>(listener, BooleanParser.getInstance()));
    }

    /**
     * Lists the chat's activities, optionally narrowed by actMid, with the response array mapped
     * by ActivityParser into ChatActivities.
     */
    public void fetchActivities2(String chatMid, String actMid, Callback<List<ChatActivities>> listener) {
        this.getApi().fetchActivities(chatMid, nullIfEmpty(actMid)).enqueue(new JsonArrayCallback<>(listener, ActivityParser.getInstance()));
    }

    public void fetchActivityDurations(String chatMid, Callback<List<StatusInfo>> listener) {
        this.getApi().getActivityDurations(chatMid).enqueue(new JsonArrayCallback<>(listener, DurationParser.getInstance()));
    }

    public void fetchRoomActivities2(String chatMid, Callback<List<ChatActivities>> listener) {
        this.getApi().fetchRoomActivities(chatMid).enqueue(new JsonArrayCallback<>(listener, ActivityParser.getInstance()));
    }

    /**
     * The ability object reaches the caller as a JSONObject, and reading its fields is left to
     * them.
     */
    public void queryActivitiesAbility(String chatMid, Callback<JSONObject> listener) {
        this.getApi().queryActivitiesAblilty(chatMid).enqueue(new JsonObjectCallback<>(listener, DefaultMapper.getInstance()));
    }

    public void subscribeActivity2(String chatMid, BooleanCallback listener) {
        this.getApi().subscribeActivity(chatMid).enqueue(new JsonObjectCallback<>(listener, BooleanParser.getInstance()));
    }

    public void unsubscribeActivity2(String chatMid, BooleanCallback listener) {
        this.getApi().unsubscribeActivity(chatMid).enqueue(new JsonObjectCallback<>(listener, BooleanParser.getInstance()));
    }

    /**
     * Unlike creation, only title and desc are sent, so start time and duration cannot be changed
     * through this call. The reply is reduced to its "act_id" the same way as in createActivity2.
     */
    public void updateActivity2(String chatMid, String actMid, ChatActivities activity, Callback<String> listener) {
        JsonBuilder.JsonParamsBuilder paramsBuilder = new JsonBuilder.JsonParamsBuilder();

        paramsBuilder.put("title", activity.name);
        paramsBuilder.put("desc", activity.avatar);

        this.getApi().updateActivity(chatMid, actMid, toJsonBody(paramsBuilder.build())).enqueue(new JsonObjectCallback<>(new Callback<JSONObject>() {
            @Override
            public void onComplete(RequestError error, JSONObject data) {
                if (listener != null) {
                    String actId = "";
                    if (data != null) {
                        actId = data.optString("act_id");
                    }
                    listener.onComplete(error, actId);
                }
            }
        }, DefaultMapper.getInstance()));
    }

}
