/*
 * Turns a finished Retrofit response into a RequestError and fans it out. execute installs
 * DefaultErrorParser the first time no parser is set, parses the response, then calls
 * notifyListeners. notifyListeners gives the error to the passed callback with null data and then
 * to each registered listener. The parser and listener set are public fields on the one shared
 * INSTANCE, so every user of the instance sees the same ones.
 */
package app.request;

import java.util.HashSet;
import java.util.Set;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;

import app.callback4.Callback;
import app.error2.RequestError;

/**
 * 网络请求分发器
 * 将请求结果以此分发给需要监听结果的类
 */
@SuppressWarnings("WeakerAccess")
public class RequestDispatcher {

    public static final RequestDispatcher INSTANCE = new RequestDispatcher();

    /**
     * 错误解析器
     */
    public ErrorParser errorParser;

    /**
     * 监听器列表
     */
    public Set<Listener> listeners = new HashSet<>();

    public static RequestDispatcher getInstance() {
        return INSTANCE;
    }


    /**
     * 通知网络请求状态
     *
     * @param response Response
     * @param callback data callback
     * @param <D>      数据类型
     */
    public <D> void execute(Response<ResponseBody> response, Callback<D> callback) {
        if (errorParser == null) {
            errorParser = new DefaultErrorParser();
        }

        RequestError requestError = errorParser.parse(response);
        notifyListeners(response, requestError, callback);
    }

    /**
     * 通知监听者
     *
     * @param response     Response
     * @param requestError 请求错误信息
     * @param callback     data callback
     * @param <D>          数据类型
     */
    public <D> void notifyListeners(Response<ResponseBody> response, RequestError requestError, Callback<D> callback) {
        // Data is always passed as null, so a BaseCallback takes its failure path whether or not
        // an error was parsed.
        if (callback != null) {
            callback.onComplete(requestError, null);
        }

        // Listeners run after the callback, in HashSet iteration order.
        for (Listener listener : listeners) {
            listener.onResult(response, requestError);
        }
    }

    public void addListener(Listener listener) {
        // Null listeners and listeners already registered are skipped.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public interface Listener {

        void onResult(Response<ResponseBody> response, RequestError error);
    }

    public interface ErrorParser {

        RequestError parse(Response<ResponseBody> response);
    }

    public static class DefaultErrorParser implements ErrorParser {

        @Override
        public RequestError parse(Response<ResponseBody> response) {
            // Expects an error body such as {"err_code":401,"err_msg":"..."}. optInt and optString
            // give 0 and empty text for missing keys. If reading or parsing throws, the HTTP
            // status and raw body text are used instead; for example, a 500 response with body
            // "oops" gives code 500 and reason "oops". If that fallback also throws, null is
            // returned.
            RequestError value = null;
            String raw = null;
            try {
                raw = response.errorBody().string();
                JSONObject body = new JSONObject(raw);
                int code = body.optInt("err_code");
                String msg = body.optString("err_msg");
                value = RequestError.create(code, msg);
            } catch (Throwable e) {
                e.printStackTrace();
                try {
                    value = RequestError.create(response.code(), raw != null ? raw : response.errorBody().string());
                } catch (Throwable e1) {
                    e1.printStackTrace();
                }
            }
            return value;
        }
    }
}
