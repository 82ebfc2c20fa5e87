/*
 * Fetches the system account list from the default host; SystemAccountParser turns the JSON answer
 * into MessageItems for the callback.
 */
package app.net.service;

import com.syvano.MessageItem;
import com.syvano.api.MessageApi;

import app.callback4.Callback;
import app.core.config.ApiConstants;
import app.parse.account.SystemAccountParser;
import net.draberex.BaseRestApi;
import net.melsatia.JsonObjectCallback;

import java.util.List;

/**
 * The system accounts shown at the top of the message tab.
 */
public class MessageService extends BaseRestApi<MessageApi> {

    public MessageService() {
        super(ApiConstants.DEFAULT_HOST);
    }

    public void fetchAccountList2(Callback<List<MessageItem>> callback) {
        // Enqueued, so this returns at once and the callback gets the list or the error later.
        getApi().fetchAccountList().enqueue(new JsonObjectCallback<>(callback, SystemAccountParser.getInstance()));
    }
}
