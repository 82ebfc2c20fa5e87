/*
 * Tests the app's Retrofit interfaces against an HttpServer on a free loopback port, started
 * before each test and stopped after it. The server checks each path in turn: paths ending in
 * /game_types/ or containing leaderboard get fixed JSON, paths containing missing get a 404, and
 * every other request is echoed back as method, path, query and body. Each test builds Retrofit on
 * baseUrl with a plain OkHttpClient. await enqueues a call and drains the main looper until the
 * callback runs, returning either the Response or the Throwable. text requires status 200 and
 * returns the body as a string.
 */
package com.brivotec.store.net.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.store.parse.GameTabsParser;
import app.talrilix.bean.TalriLixResponse;

import com.brivotec.store.domain.GameTabs;

import com.brivotec.rank.repository.TalriLixApi;
import com.share.max.app.AppStart;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import net.melsatia.JsonObjectCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The app's REST interfaces, built as BaseRestApi builds them, against a loopback server that answers each
 * request with its method, path, query and body.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsApiRestTest {

    public HttpServer server;
    public String baseUrl;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getRawPath();
            String query = exchange.getRequestURI().getRawQuery();
            byte[] answer;
            int code = 200;
            // The checks run in order, so a path matching more than one condition gets the
            // earliest answer.
            if (path.endsWith("/game_types/")) {
                answer = "{\"list\":[{\"name\":\"Ludo\",\"type\":\"game\"}],\"game_tab_ver\":3}".getBytes(StandardCharsets.UTF_8);
            } else if (path.contains("leaderboard")) {
                answer = "{\"leaderboard\":[],\"updated\":7}".getBytes(StandardCharsets.UTF_8);
            } else if (path.contains("missing")) {
                code = 404;
                answer = "{\"err_code\":404}".getBytes(StandardCharsets.UTF_8);
            } else {
                // A null query adds no "?". An empty body still leaves the trailing space, which
                // is why the GET expectations end with a space.
                answer = (exchange.getRequestMethod() + " " + path + (query != null ? "?" + query : "") + " "
                        + read(exchange.getRequestBody())).getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The exact byte length is sent as the content length, so the client reads just these
            // bytes.
            exchange.sendResponseHeaders(code, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        // The base URL ends in a slash, which Retrofit requires of a base URL with a path.
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Reads the stream to its end and decodes it as UTF-8; an empty body gives "".
     */
    public static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    /** Built as BaseRestApi.initRetrofit builds it, with a converter factory where one is given. */
    public Retrofit retrofit(retrofit2.Converter.Factory... converterFactories) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);
        builder.client(new okhttp3.OkHttpClient());
        // With no factory given, only Retrofit's built-in converters apply, which handle
        // ResponseBody and RequestBody but not arbitrary types.
        for (retrofit2.Converter.Factory factory : converterFactories) {
            builder.addConverterFactory(factory);
        }
        return builder.build();
    }

    /** Waits for the call's callback: the response, or the failure. */
    public static Object await(Call<ResponseBody> call) throws InterruptedException {
        // Written by whichever callback runs; both paths release the latch, so the wait ends on a
        // failure as well as a response.
        Object[] result = new Object[1];
        CountDownLatch done = new CountDownLatch(1);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                result[0] = throwable;
                done.countDown();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                result[0] = response;
                done.countDown();
            }
        });
        // Retrofit hands the callback to the main thread, as on a device.
        AppStart.idleUntil(() -> done.getCount() == 0);
        return result[0];
    }

    public static String text(Object response) throws IOException {
        // An unchecked cast: a Throwable from await throws ClassCastException here instead of
        // failing on the status.
        Response<ResponseBody> r = (Response<ResponseBody>) response;
        assertEquals(200, r.code());
        return r.body().string();
    }

    @Test
    public void goodsCallsCarryTheirMethodPathQueryAndBody() throws Exception {
        GoodsApi api = retrofit().create(GoodsApi.class);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{\"goods_id\":3}");

        // The space in "vip frame" is encoded as %20 in the path.
        assertEquals("GET /api/v1/market/goods_types/vip%20frame/goodsInfo/ ", text(await(api.fetchGoodsDetail("vip frame"))));
        assertEquals("GET /api/v3/market/goods/?type=frame ", text(await(api.fetchGoodsList("frame"))));
        assertEquals("GET /api/v1/market/goodsdetails/?goodsid=42 ", text(await(api.fetchGoodsDetail(42L))));
        assertEquals("POST /api/v1/tools/ {\"goods_id\":3}", text(await(api.activateGoods(body))));
        // A path with a leading slash leaves the base URL's path.
        assertEquals("PUT /v1/tools/ {\"goods_id\":3}", text(await(api.dropGoods(body))));
    }

    @Test
    public void anErrorStatusIsAResponseAndNoServerAFailure() throws Exception {
        // Appending missing/ puts "missing" in every path, so the server answers 404, which
        // Retrofit delivers as a Response with that code rather than through onFailure.
        baseUrl += "missing/";
        Response<ResponseBody> notFound = (Response<ResponseBody>) await(retrofit().create(GoodsApi.class).fetchGoodsList("frame"));
        assertEquals(404, notFound.code());

        // With the server stopped, the connection is refused and onFailure receives an
        // IOException.
        server.stop(0);
        assertTrue(await(retrofit().create(GoodsApi.class).fetchGoodsList("frame")) instanceof IOException);
    }

    @Test
    public void theGsonConverterReadsTheAnnotatedFieldNames() throws Exception {
        // execute() runs synchronously on the test thread, so no looper draining is needed; Gson
        // fills the response from the server's leaderboard JSON.
        retrofit2.Response<TalriLixResponse> response = retrofit(retrofit2.converter.gson.GsonConverterFactory.create(new com.google.gson.Gson())).create(TalriLixApi.class)
                .fetchTalriLixData("r1", "day", 1, 20).execute();

        assertEquals(7, response.body().getUpdated());
        assertEquals("/api/v1/leaderboard/room_rank/", response.raw().request().url().encodedPath());
        // The query is expected with exactly these names, in this order.
        assertEquals("room_id=r1&time_span=day&page=1&pageNum=20", response.raw().request().url().encodedQuery());
    }

    @Test
    public void theGameTabsReachTheListenerParsedOnTheMainThread() throws Exception {
        GameTabs[] tabs = new GameTabs[1];
        Thread[] thread = new Thread[1];
        // JsonObjectCallback parses the body with GameTabsParser and hands the result to the
        // lambda, which also records the thread it ran on.
        retrofit().create(GoodsApi.class).fetchGameTabs().enqueue(new JsonObjectCallback<>((error, data) -> {
            tabs[0] = data;
            thread[0] = Thread.currentThread();
        }, GameTabsParser.getInstance()));
        for (int i = 0; i < 500 && tabs[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(3, tabs[0].getGameTabVer());
        assertEquals("Ludo", tabs[0].getList().get(0).name);
        // The listener is expected to have run on the main looper's thread.
        assertEquals(Looper.getMainLooper().getThread(), thread[0]);
    }
}
