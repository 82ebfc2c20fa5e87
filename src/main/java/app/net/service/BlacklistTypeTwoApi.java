/*
 * Block, list and unblock calls on the default service, each passing the fixed type "2" to the
 * blacklist interface, where BlacklistTypeOneApi passes "1" on the account service.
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

public class BlacklistTypeTwoApi extends BaseRestApi<BlacklistRestfulApi> {
    public BlacklistTypeTwoApi() {
        super(ApiConstants.DEFAULT_SERVICE);
    }

    public void block2(String from, String target, BooleanQuery callback) {
        getApi().block(from, target, "2").enqueue(new JsonObjectCallback<Boolean>(callback, BooleanParser.getInstance()));
    }

    public void fetchBlacklist(String from, String target, Callback<List<BlacklistItem>> callback) {
        // fetchBlackList takes the target first and the source user last, unlike block and
        // deleteBlack, which take the source user first.
        getApi().fetchBlackList(target, "2", from).enqueue(new JsonObjectCallback<>(callback, BlacklistParser.getInstance()));
    }

    public void unblock(String from, String target, BooleanQuery callback) {
        getApi().deleteBlack(from, target, "2").enqueue(new JsonObjectCallback<Boolean>(callback, BooleanParser.getInstance()));
    }
}
