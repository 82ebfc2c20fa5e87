/*
 * Block, list and unblock calls on the account service, each passing the fixed type "1" to the
 * blacklist interface, where BlacklistTypeTwoApi passes "2".
 */
package app.net.service;

import com.syvano.BlacklistItem;
import com.syvano.api.BlacklistRestfulApi;
import net.draberex.BaseRestApi;
import net.melsatia.JsonObjectCallback;
import app.callback4.Callback;
import app.core.net.parser.BooleanParser;
import app.core.config.ApiConstants;
import app.parse.BlacklistParser;
import app.query.BooleanQuery;

import java.util.List;

public class BlacklistTypeOneApi extends BaseRestApi<BlacklistRestfulApi> {
    public BlacklistTypeOneApi() {
        super(ApiConstants.ACCOUNT_SERVICE);
    }

    public void block3(String from, String target, BooleanQuery callback) {
        getApi().block(from, target, "1").enqueue(new JsonObjectCallback<Boolean>(callback, BooleanParser.getInstance()));
    }

    public void fetchBlacklist(String from, String target, Callback<List<BlacklistItem>> callback) {
        // fetchBlackList takes the target first and the source user last, unlike block and
        // deleteBlack, which take the source user first.
        getApi().fetchBlackList(target, "1", from).enqueue(new JsonObjectCallback<>(callback, BlacklistParser.getInstance()));
    }

    public void unblock(String from, String target, BooleanQuery callback) {
        getApi().deleteBlack(from, target, "1").enqueue(new JsonObjectCallback<Boolean>(callback, BooleanParser.getInstance()));
    }
}
