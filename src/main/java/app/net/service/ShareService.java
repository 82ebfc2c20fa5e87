package app.net.service;

import com.syvano.api.ShareRestfulApi;

import org.json.JSONObject;

import app.core.config.ApiConstants;
import app.core.net.parser.DefaultMapper;
import app.query.DataQuery;
import net.draberex.BaseRestApi;
import net.melsatia.JsonObjectCallback;

/**
 * The share addresses the server gives out: the page that a shared status opens.
 */
public class ShareService extends BaseRestApi<ShareRestfulApi> {

    public ShareService() {
        super(ApiConstants.USER_HOST);
    }

    public void fetchStatusShareUrl(DataQuery<JSONObject> query) {
        getApi().getStatusShareUrl().enqueue(new JsonObjectCallback<>(query, DefaultMapper.getInstance()));
    }
}
