/*
 * Robolectric tests that call the app's UserRestfulApi and GlobalConfigApi through Retrofit
 * against the server whose base URL Backend.start() returns. The client uses the app's
 * RequestInterceptor. The login tests first ask for an SMS code, read it from the backend's
 * smsInbox by phone number and register with a JSON user_info body built by loginBody. Each test
 * uses its own phone number, so the shared backend's inbox entries do not interfere between tests.
 */
package com.brivotec.user.network.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.request.RequestInterceptor;
import backend.Backend;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;
import retrofit2.Retrofit;

/** The app's user and config REST calls, answered by the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginApiTest {
    static UserRestfulApi userApi;
    static GlobalConfigApi configApi;

    @BeforeClass
    public static void startBackend() throws Exception {
        // The base URL is whatever Backend.start() returns, and every request passes through the
        // app's RequestInterceptor, so the backend sees the headers the app adds.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Backend.start())
                .client(new OkHttpClient.Builder().addInterceptor(RequestInterceptor.getInstance()).build())
                .build();
        userApi = retrofit.create(UserRestfulApi.class);
        configApi = retrofit.create(GlobalConfigApi.class);
    }

    static RequestBody json(JSONObject body) {
        // Uses OkHttp 3's create(MediaType, String) order; the body is the JSON text as UTF-8.
        return RequestBody.create(MediaType.get("application/json; charset=utf-8"), body.toString());
    }

    /**
     * Login payload: source "sms", with the phone used both as phone and as source_uid and the
     * code to check.
     */
    static JSONObject loginBody(String phone, String code) throws Exception {
        return new JSONObject().put("user_info", new JSONObject().put("lang", "en").put("source", "sms")
                .put("phone", phone).put("source_uid", phone).put("code", code));
    }

    @Test
    public void logsInWithTheCodeSentBySms() throws Exception {
        Response<ResponseBody> sent = userApi.getVerifyCode(json(new JSONObject().put("account_type", "sms")
                .put("account_id", "919800000001"))).execute();
        assertEquals("OK", new JSONObject(sent.body().string()).getString("status"));
        // The code is read from the backend's record of sent codes, keyed by account_id, instead
        // of from a phone.
        String code = Backend.get().user.smsInbox.get("919800000001");

        Response<ResponseBody> login = userApi.register(null, json(loginBody("919800000001", code))).execute();
        JSONObject user = new JSONObject(login.body().string());
        // A number never seen before is reported as a first login.
        assertTrue(user.getBoolean("is_first_time_login"));
        assertFalse(user.getString("token").isEmpty());
        assertEquals("919800000001", user.getString("phone"));

        JSONObject profile = new JSONObject(userApi.fetchProfile(user.getString("id")).execute().body().string());
        assertEquals("919800000001", profile.getString("phone"));
    }

    @Test
    public void aWrongCodeIsRefusedAndUsedCodesExpire() throws Exception {
        userApi.getVerifyCode(json(new JSONObject().put("account_type", "sms").put("account_id", "919800000002"))).execute();
        String code = Backend.get().user.smsInbox.get("919800000002");
        // Any six-digit code that differs from the real one works; if the real code is "000000",
        // "000001" is used instead.
        String wrong = code.equals("000000") ? "000001" : "000000";

        Response<ResponseBody> refused = userApi.register(null, json(loginBody("919800000002", wrong))).execute();
        assertEquals(400, refused.code());
        // A refused code comes back as HTTP 400 with an err_code in the error body.
        assertEquals(40001, new JSONObject(refused.errorBody().string()).getInt("err_code"));

        // The wrong attempt did not use up the real code, so the first login with it succeeds.
        assertEquals(200, userApi.register(null, json(loginBody("919800000002", code))).execute().code());
        // The same code used again is refused, so a code logs in once only.
        assertEquals(400, userApi.register(null, json(loginBody("919800000002", code))).execute().code());
    }

    @Test
    public void servesTheConfigThatTheAppReadsAtStart() throws Exception {
        JSONObject config = new JSONObject(configApi.fetchConfig().execute().body().string());
        // Reads the threshold from the "dalaba" object of the served config.
        assertEquals(5000, config.getJSONObject("dalaba").getInt("threshold"));
    }
}
