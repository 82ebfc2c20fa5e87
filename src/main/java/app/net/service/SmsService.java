package app.net.service;

import com.syvano.api.SmsRestfulApi;

import net.draberex.BaseRestApi;
import net.melsatia.JsonObjectCallback;

import app.core.config.ApiConstants;
import app.core.net.parser.BooleanParser;
import app.query.BooleanQuery;
import e.u.ui.JsonBuilder;

import org.json.JSONObject;

/**
 * The SMS service of the app's REST API (com.syvano.api.SmsRestfulApi): asks for a code to be sent to a phone.
 */
public class SmsService extends BaseRestApi<SmsRestfulApi> {

    public SmsService() {
        super(ApiConstants.BASE_URL);
    }

    public void sendVerifyCode(String phone, String password, String numArea, BooleanQuery cb) {
        JSONObject body = new JSONObject();
        JsonBuilder.put(body, "account_type", "sms");
        JsonBuilder.put(body, "account_id", phone);
        JsonBuilder.put(body, "password", password);
        JsonBuilder.put(body, "num_area", numArea);
        getApi().getVerifyCode(toJsonBody(body)).enqueue(new JsonObjectCallback<>(cb, BooleanParser.getInstance()));
    }
}
