/*
 * Fetches the movie list for an owner's room, parsing the JSON array into KeyedItem entries with a
 * fresh YoutubeVideoParser on each call.
 */
package app.chat.repo;

import com.brivotec.network.api.ChatMovieApi;

import app.chat.json.YoutubeVideoParser;
import game.bridge.GameManager;
import app.chatroom.model.KeyedItem;
import net.draberex.BaseRestApi;
import net.melsatia.JsonArrayCallback;
import app.callback4.Callback;

import java.util.List;

public class ChatMovieRepo extends BaseRestApi<ChatMovieApi> {
    public ChatMovieRepo() {
        super(GameManager.getInstance().getOwnerId());
    }

    public void fetchMovieList(String ownerId, Callback<List<KeyedItem>> callback) {
        getApi().fetchRoomMovieList(ownerId).enqueue(new JsonArrayCallback<>(callback, new YoutubeVideoParser()));
    }
}
