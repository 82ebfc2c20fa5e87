/*
 * Sends a user search request through the REST API and parses the JSON reply with UserListParser
 * before it reaches the callback.
 */
package app.user.search.repository;

import com.brivotec.search.repository.SearchApi;

import game.bridge.GameManager;
import net.draberex.BaseRestApi;
import app.callback4.Callback;
import net.melsatia.JsonObjectCallback;
import app.user.search.UserListResult;
import app.user.search.parser.UserListParser;

public class SearchRepository extends BaseRestApi<SearchApi> {
    public SearchRepository() {
        // The base API is constructed with the owner id read from the GameManager singleton at
        // creation time.
        super(GameManager.getInstance().getOwnerId());
    }

    public void searchUsers(String name, int offset, int limit, Callback<UserListResult> callback) {
        getApi().searchUsers(name, offset, limit).enqueue(new JsonObjectCallback<>(callback, new UserListParser()));
    }
}
