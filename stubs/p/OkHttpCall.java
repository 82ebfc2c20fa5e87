// Stand-in for Retrofit's call under the names p.Call and p.b: one okhttp3 call, its body read by a converter.
// It is also a retrofit2.Call, so the served call adapters (RxJava2) and the app's retrofit2 callers take it.
package p;

import java.io.IOException;

import okhttp3.Request;

public class OkHttpCall<T> implements Call<T> {

    public final okhttp3.Call.Factory client;
    public final Request request;
    public final f_2<l.h0, T> converter;
    public final okhttp3.Call rawCall;

    public OkHttpCall(okhttp3.Call.Factory client, Request request, f_2<l.h0, T> converter) {
        this.client = client;
        this.request = request;
        this.converter = converter;
        this.rawCall = client.newCall(request);
    }

    /** Reads the raw response: a 2xx body through the converter, any other as the error body. */
    public retrofit2.Response<T> parse(okhttp3.Response raw) throws IOException {
        okhttp3.ResponseBody body = raw.body();
        okhttp3.Response stripped = raw.newBuilder().body(null).build();
        if (!raw.isSuccessful()) {
            okhttp3.ResponseBody error = okhttp3.ResponseBody.create(body.contentType(), body.bytes());
            return retrofit2.Response.error(error, stripped);
        }
        if (raw.code() == 204 || raw.code() == 205) {
            body.close();
            return retrofit2.Response.success(null, stripped);
        }
        return retrofit2.Response.success(converter.convert(l.ResponseBody.of(body)), stripped);
    }

    @Override
    public retrofit2.Response<T> execute() throws IOException {
        return parse(rawCall.execute());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void enqueue(final d_2<? super T> callback) {
        final d_2<T> target = (d_2<T>) callback;
        rawCall.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                target.a(OkHttpCall.this, e);
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response raw) {
                retrofit2.Response<T> response;
                try {
                    response = parse(raw);
                } catch (Throwable e) {
                    target.a(OkHttpCall.this, e);
                    return;
                }
                target.b(OkHttpCall.this, new r_2<>(response));
            }
        });
    }

    @Override
    public void H0(d_2<? super T> callback) {
        enqueue(callback);
    }

    @Override
    public void enqueue(final retrofit2.Callback<T> callback) {
        H0(new d_2<T>() {
            @Override
            public void a(b<T> call, Throwable throwable) {
                callback.onFailure(OkHttpCall.this, throwable);
            }

            @Override
            public void b(b<T> call, r_2<T> response) {
                callback.onResponse(OkHttpCall.this, response.response);
            }
        });
    }

    @Override
    public boolean isExecuted() {
        return rawCall.isExecuted();
    }

    @Override
    public void cancel() {
        rawCall.cancel();
    }

    @Override
    public boolean isCanceled() {
        return rawCall.isCanceled();
    }

    @Override
    public OkHttpCall<T> clone() {
        return new OkHttpCall<>(client, request, converter);
    }

    @Override
    public Request request() {
        return request;
    }

    @Override
    public okio.Timeout timeout() {
        return rawCall.timeout();
    }
}
