/*
 * Runs HomeApi against a local HttpServer on a free port. The handler stores each request body. It
 * answers the /api/homeInfo/v2.0 path with a fixed JSON CommonBean, and any other path with status
 * 500 and no body. await subscribes on the io scheduler, observes on the main thread, and pumps
 * the main looper until the observer has filled result. One test checks the posted JSON, the
 * parsed data and the thread onNext ran on. The other checks that a 500 arrives as an
 * HttpException.
 */
package app.api.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cocos.vs.core.bean.CommonBean;
import com.cocos.vs.core.bean.requestbean.RequestBean;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Retrofit;
import retrofit2.HttpException;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** The game home API as RetrofitClient builds it: Gson bodies, RxJava2 observables, results on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class HomeApiRxTest {

    public HttpServer server;
    public String requestBody;
    /**
     * Slot 0 holds the CommonBean from onNext or the Throwable from onError, and slot 1 holds the
     * thread onNext ran on; await polls slot 0 to know when to stop.
     */
    public final Object[] result = new Object[2];

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which api() reads back from the server's
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(body);
            // Kept so the test can compare it with the JSON Gson built for the request.
            requestBody = body.toString(StandardCharsets.UTF_8);
            boolean home = exchange.getRequestURI().getPath().equals("/api/homeInfo/v2.0");
            byte[] answer = "{\"code\":0,\"desc\":\"ok\",\"data\":\"games\",\"timestamp\":\"1700000000\"}"
                    .getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no response body, which is what the 500
            // answer uses.
            exchange.sendResponseHeaders(home ? 200 : 500, home ? answer.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (home) {
                    out.write(answer);
                }
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    public HomeApi api() {
        // A new Retrofit per call, with the base URL taken from the port this test's server was
        // given.
        return new Retrofit.Builder().baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(HomeApi.class);
    }

    public void await(io.reactivex.Observable<CommonBean> observable) throws InterruptedException {
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CommonBean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(CommonBean value) {
                result[0] = value;
                result[1] = Thread.currentThread();
            }

            @Override
            public void onError(Throwable throwable) {
                result[0] = throwable;
            }

            @Override
            public void onComplete() {
            }
        });
        // Delivery happens on the main looper, which Robolectric runs only when idled. The loop
        // therefore idles it every 10 ms and gives up after 500 rounds, about five seconds.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theHomeInfoIsPostedAsJsonAndReadOnTheMainThread() throws Exception {
        RequestBean<String> request = new RequestBean<>();
        request.setService("home");
        request.setDataContent("v2");

        await(api().getHomeInfo(request));

        // Gson leaves out null fields by default, so only the two fields set above appear.
        assertEquals("{\"service\":\"home\",\"dataContent\":\"v2\"}", requestBody);
        assertEquals("games", ((CommonBean) result[0]).getData());
        // Proves that observeOn(mainThread) moved delivery off the io thread.
        assertEquals(Looper.getMainLooper().getThread(), result[1]);
    }

    @Test
    public void aServerErrorReachesTheObserverAsTheHttpException() throws Exception {
        // getGameList's path is not the home path, so the server answers 500.
        await(api().getGameList(new RequestBean<>()));

        assertTrue(result[0] instanceof HttpException);
        assertEquals(500, ((HttpException) result[0]).code());
    }
}
