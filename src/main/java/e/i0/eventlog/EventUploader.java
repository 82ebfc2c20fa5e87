/*
 * Sends event batches as JSON POSTs through a Volley queue to a base URL. Device details are fixed
 * at construction, and user and language details are added per request. send groups events by
 * channel, and each batch is posted to the base URL plus the channel path plus the query string. A
 * failed post is retried on the main thread after 5 seconds until the batch's retry count is
 * exhausted, and a successful one hands the events to the caller's EventCallback. When the queue
 * or the manager's uploader is not ready, events are written to LogManager instead of being sent.
 */
package e.i0.eventlog;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;

import e.u.ui.CollectionUtils;
import app.core.ui.DisplayUtils;
import e.u.ui.PermissionUtils;
import app.core.ui.context.AppContextHolder;
import app.error2.RequestError;
import e.i0.v0.logs.LogManager;
import app.query.BooleanQuery;
import app.userconfig.LanguageManager;
import app.userconfig.UserSession;
import app.network.volley.VolleyHelper;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class EventUploader {

    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public String baseUrl = "";
    /**
     * Query string built once in the constructor and starting with "?"; buildUrl appends
     * per-request fields to it.
     */
    public String params = "";
    public RequestQueue queue;

    public EventUploader(Context context, String baseUrl) {
        this.baseUrl = baseUrl;
        queue = createQueue(context);
        params = buildQueryString(context);
    }

    public static void retryBatch(final EventUploader uploader, final EventBatch batch, final EventCallback callback) {
        uploader.scheduleRetry(batch, callback);
    }

    public static void reupload(final EventUploader uploader, final EventBatch batch, final EventCallback callback) {
        uploader.uploadBatch(batch, callback);
    }

    public static JSONObject toPayload(EventBatch batch) {
        JSONObject payload = new JSONObject();
        try {
            // Produces a body of the form {"data": [event data, ...]}; if put fails, an empty
            // object is returned.
            payload.put("data", batch.toJson());
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return payload;
    }

    public static String screenSize(Context context) {
        // Height comes first, so a portrait screen 1080 wide and 1920 high gives "1920*1080".
        return context.getResources().getDisplayMetrics().heightPixels + "*" + context.getResources().getDisplayMetrics().widthPixels;
    }

    public static String buildQueryString(Context context) {
        StringBuilder qsb = new StringBuilder();
        qsb.append("?");
        // Locale.US keeps a dot as the decimal separator, so 5.5 becomes "5.50"; if the result
        // does not parse, a fixed fallback value is used.
        String size = String.format(Locale.US, "%.2f", DisplayUtils.getScreenInches(context));
        try {
            Float.valueOf(size);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            size = "4.67";
        }
        qsb.append("size=").append(size);
        // No need to encode.
        qsb.append("&resolution=").append(screenSize(context));
        // If any step here throws, the remaining fields in this block are skipped, but the fields
        // below are still appended.
        try {
            qsb.append("&model=").append(URLEncoder.encode(Build.MODEL, "utf-8"));
            String timezone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
            qsb.append("&timezone=").append(URLEncoder.encode(timezone, "utf-8"));
            qsb.append("&android_id=").append(DisplayUtils.getAndroidId(context));
        } catch (Throwable t) {
            t.printStackTrace();
        }
        qsb.append("&os=android");
        qsb.append("&os_v=").append(Build.VERSION.SDK_INT);
        qsb.append("&app_v=").append(DisplayUtils.getAppVersion(context));
        qsb.append("&mac=").append(DisplayUtils.getMacAddress(context));
        qsb.append("&imei=").append(DisplayUtils.getImei(context));
        qsb.append("&pkg=").append(context.getPackageName());
        return qsb.toString();
    }

    public static RequestQueue createQueue(Context ctx) {
        RequestQueue queue = null;
        try {
            // The shared VolleyHelper queue is used when there is no context or building the
            // private queue fails; the private queue caches under cacheDir/volley and runs 2
            // network threads.
            if (ctx == null) {
                queue = VolleyHelper.getInstance().getQueue();
            } else {
                File file = new File(ctx.getCacheDir(), "volley");
                queue = new RequestQueue(new DiskBasedCache(file), new BasicNetwork(new HurlStack()), 2);
                queue.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //单例创建的队列
        if (queue == null) {
            return VolleyHelper.getInstance().getQueue();
        }
        return queue;
    }

    public final void enqueue(String url, JSONObject jbody, final BooleanQuery callback, UploadErrorListener listener) {
        Request<JSONObject> request =
                new JsonObjectRequest(Request.Method.POST,
                        url,
                        jbody,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                if (callback != null) {
                                    // Any successful response counts as success; the response body
                                    // is not inspected.
                                    callback.onComplete(null, true);
                                }
                            }
                        }, listener);
        request.setShouldCache(false);
        // Sets a 30 second timeout with no Volley-level retries; scheduleRetry handles retries
        // instead.
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1));
        // The listener is filled in before the request is queued, so its callback is set before
        // any error can arrive.
        listener.request = request;
        listener.body = jbody;
        listener.callback = callback;
        this.queue.add(request);
    }

    public final String buildUrl(String path, String params) {
        StringBuilder paramsBuilder = new StringBuilder(params);
        // Device id, user id and phone-state permission are appended every time; country, language
        // and UI language are appended only when non-empty.
        paramsBuilder.append("&did=").append(UserSession.getInstance().getDid());
        paramsBuilder.append("&uid=").append(UserSession.getInstance().requireCurrentUser().id);
        paramsBuilder.append("&phone_state=").append(PermissionUtils.hasPhoneStatePermission(AppContextHolder.getAppContext()));
        String countryCode = LanguageManager.getInstance().getCountryCode();
        if(!TextUtils.isEmpty(countryCode)) {
            paramsBuilder.append("&country_code=").append(countryCode);
        }
        String langCode = LanguageManager.getInstance().getLanguageCode();
        if(!TextUtils.isEmpty(langCode)) {
            paramsBuilder.append("&lang=").append(langCode);
        }
        String uiLang = LanguageManager.getInstance().getEffectiveLanguage();
        if(!TextUtils.isEmpty(uiLang)) {
            paramsBuilder.append("&ui_lang=").append(uiLang);
        }
        // The path sits between base URL and query, as in base + "logs/" + "?size=...&did=...".
        return this.baseUrl + path + paramsBuilder.toString();
    }

    public final void post(final String url, JSONObject body, final BooleanQuery callback) {
        UploadErrorListener errorListener = new UploadErrorListener();
        enqueue(url, body, callback, errorListener);
    }

    public boolean isReady() {
        return !TextUtils.isEmpty(baseUrl) && queue != null;
    }

    public final void uploadBatch(final EventBatch batch, final EventCallback callback) {
        // Null, empty or exhausted batches are dropped here, which is what ends the retry chain.
        if (batch == null || batch.isExhausted() || CollectionUtils.isEmpty(batch.events)) {
            return;
        }
        String url = buildUrl(batch.dir, params);
        JSONObject body = toPayload(batch);
        post(url, body, new BooleanQuery() {
            @Override
            public void onComplete(RequestError error, Boolean value) {
                // Success means value is true; any other outcome, including an error reported by
                // UploadErrorListener, schedules a retry.
                if (value != null && value) {
                    if (callback != null) {
                        callback.onBatch(batch.events);
                    }
                } else if (error == null && value != null && value) {
                } else {
                    retryBatch(EventUploader.this, batch, callback);
                }
            }
        });
    }

    public final void scheduleRetry(final EventBatch batch, final EventCallback callback) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Incremented before re-upload, so the third retry reaches retryCount 3 and
                // uploadBatch drops it.
                batch.retryCount++;
                reupload(EventUploader.this, batch, callback);
            }
        }, 5000L);
    }

    public void send(List<Event> events, EventCallback callback) {
        // Not ready means there is no queue, no base URL or no uploader in EventManager; the
        // events are then persisted for flushStored to pick up.
        if (queue == null || !EventManager.getInstance().isUploaderReady()) {
            LogManager.insertAll(events);
            return;
        }
        EventGrouper grouper = new EventGrouper(events);
        for (final EventBatch batch : grouper.toBatches()) {
            uploadBatch(batch, callback);
        }
    }


    public class UploadErrorListener implements Response.ErrorListener {
        public BooleanQuery callback;
        public JSONObject body;
        public Request request;

        @Override
        public void onErrorResponse(VolleyError e) {
            if (callback != null) {
                // Every Volley error becomes RequestError code -1 with the error's message and the
                // value false.
                callback.onComplete(RequestError.create(-1, e.getMessage()), false);
            }
        }
    }
}
