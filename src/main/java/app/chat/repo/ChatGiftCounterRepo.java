/*
 * Drives a room's gift counter through ChatGiftCounterApi: starting it with a mode and optional
 * limits, closing it, and reading its detail as TimestampItem entries parsed by TagIdListParser.
 * The list of selectable modes is built locally from string resources, with no request. Start and
 * close report success as a Boolean produced by BooleanParser.
 */
package app.chat.repo;

import com.brivotec.chat.R;
import com.brivotec.network.api.ChatGiftCounterApi;

import app.chat.json.TagIdListParser;
import game.bridge.GameManager;
import app.chatroom.model.OptionItem;
import app.chatroom.model.TimestampItem;
import net.draberex.BaseRestApi;
import net.melsatia.JsonArrayCallback;
import net.melsatia.JsonObjectCallback;
import app.callback4.Callback;
import app.core.net.parser.BooleanParser;
import app.user.repository.BooleanCallback;
import e.u.ui.JsonBuilder;
import app.core.ui.context.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

public class ChatGiftCounterRepo extends BaseRestApi<ChatGiftCounterApi> {

    public ChatGiftCounterRepo() {
        super(GameManager.getInstance().getOwnerId());
    }

    public void startGiftCounter(String roomId, int mode, long duration, long score, BooleanCallback callback) {
        JsonBuilder.JsonParamsBuilder builder = new JsonBuilder.JsonParamsBuilder();
        builder.put("mode", mode);

        // Zero or negative values leave the key out of the body; for example, mode 2 with duration
        // 60 and score 0 sends only mode and dur.
        if (duration > 0) {
            builder.put("dur", duration);
        }

        if (score > 0) {
            builder.put("score", score);
        }

        getApi().beginGiftCounter(roomId, toJsonBody(builder.build())).enqueue(new JsonObjectCallback<>(callback, BooleanParser.getInstance()));
    }

    public void closeGiftCounter(String roomId, BooleanCallback callback) {
        getApi().closeGiftCounter(roomId).enqueue(new JsonObjectCallback<>(callback, BooleanParser.getInstance()));
    }

    public void fetchGiftCounterDetail(String roomId, Callback<List<TimestampItem>> callback) {
        getApi().getGiftCounterDetail(roomId).enqueue(new JsonArrayCallback<>(callback, TagIdListParser.getInstance()));
    }

    public void fetchGiftCounterModes(Callback<List<OptionItem>> callback) {
        // Ids 1 to 4 are fixed here, in this order, with labels read from the app context's
        // resources.
        List<OptionItem> list = new ArrayList<>();
        list.add(new OptionItem(1, AppContextHolder.get().getString(R.string.normal_calculator)));
        list.add(new OptionItem(2, AppContextHolder.get().getString(R.string.time_limit)));
        list.add(new OptionItem(3, AppContextHolder.get().getString(R.string.single_challenge)));
        list.add(new OptionItem(4, AppContextHolder.get().getString(R.string.team_challenge)));

        // The result is delivered synchronously, before this method returns, and always with a
        // null error.
        if (callback != null) {
            callback.onComplete(null, list);
        }
    }
}
