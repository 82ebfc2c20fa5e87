/*
 * Tracks "api_error" events when the session's current user disagrees with what a request sent,
 * either in did or in language and country. reportRequestError turns a URL and method into an
 * OkHttp Request and hands it to reportDidError. Both report methods compare the request values
 * with UserSession's current user and return early on a match. They URL-encode each value as UTF-8
 * and still track the event if filling it fails partway.
 */
package app.core;

import android.text.TextUtils;

import com.brivotec.user.domain.User;
import com.syvano.TGUser;

import e.i0.eventlog.Event;
import e.i0.eventlog.EventManager;
import app.userconfig.UserSession;

import java.net.URLEncoder;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * 上传api错误的统计事件
 */
public final class ApiErrorReporter {

    /**
     * 上传请求出错的统计
     * @param requestDid 请求的did
     */
    public static void reportRequestError(final String requestDid, final String url, final String method) {
        // The Request only carries the method and URL into the report and is never sent. Errors
        // from url() or method() are printed, not thrown, so a method the builder rejects leaves
        // its default method in place.
        final Request.Builder builder = new Request.Builder();
        try {
            builder.url(url);
            builder.method(method, null);

        } catch (Exception e) {
            e.printStackTrace();
        }

        final Request request = builder.build();
        reportDidError(requestDid, request);
    }

    /**
     * 上传返回用户资料与请求资料的did不一致的统计
     * @param requestDid 请求的did
     * @param request 请求对象, 可为null
     */
    public static void reportDidError(final String requestDid, final Request request) {
        final User user = UserSession.getInstance().getCurrentUser();
        // Reporting is skipped only when the user's did is non-empty and equal to requestDid. For
        // example, user did "a" with request did "a" returns here, while an empty user did is
        // reported even when requestDid is also empty.
        if (!TextUtils.isEmpty(user.did) && user.did.equals(requestDid)) {
            //返回的did与请求的did一致，不上报
            return;
        }

        //把请求的did 与返回的did给上报给服务器
        Event event = new Event("api_error");
        // URLEncoder throws on a null value, which stops filling at that field. The catch still
        // lets the event be tracked with the fields put so far.
        try {
            //错误类型
            event.putString("error_type", URLEncoder.encode("did", "utf-8"));

            //返回用户资料
            event.putString("user_id", URLEncoder.encode(user.id, "utf-8"));

            if (request != null) {
                //请求的网络方法与路由
                event.putString("method", URLEncoder.encode(request.method(), "utf-8"));
                final HttpUrl url = request.url();
                // The route is the host plus the encoded path, with no query. Host "h" and path
                // "/p/q" give "h/p/q", which the encoding sends as "h%2Fp%2Fq".
                event.putString("route", URLEncoder.encode(url.host() + url.encodedPath(), "utf-8"));
            }

            //请求参数的did
            event.putString("req_did", URLEncoder.encode(requestDid, "utf-8"));

            //返回的资料的did
            event.putString("res_did", URLEncoder.encode(user.did, "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        EventManager.getInstance().track(event);
    }

    /**
     * 上报返回的用户语言与国家与请求参数中的语言与国家不对应的错误
     * @param requestLang 请求的语言
     * @param requestCountry 请求的国家
     * @param request 请求对象， 可为null
     */
    public static void reportLangCountryError(final String requestLang, final String requestCountry, final Request request) {
        final TGUser user = UserSession.getInstance().getCurrentUser();
        final String userLang = user.region2;
        final String userCountry = user.intro;
        // Both must match to skip: region2 and intro each non-empty and equal to the requested
        // language and country. One mismatch or one empty value reports.
        if (!TextUtils.isEmpty(userLang) && userLang.equals(requestLang)
                && !TextUtils.isEmpty(userCountry) && userCountry.equals(requestCountry)) {
            //请求的语言与国家与返回的一致，不上报
            return;
        }

        Event event = new Event("api_error");
        try {
            //错误类型
            event.putString("error_type", URLEncoder.encode("lang_country", "utf-8"));
            //返回的用户id
            event.putString("user_id", URLEncoder.encode(user.id, "utf-8"));
            //请求的语言
            event.putString("req_lang", URLEncoder.encode(requestLang, "utf-8"));
            //请求的国家
            event.putString("req_country", URLEncoder.encode(requestCountry, "utf-8"));
            //返回的用户语言
            event.putString("res_lang", URLEncoder.encode(userLang, "utf-8"));
            //返回的用户国家
            event.putString("res_country", URLEncoder.encode(userCountry, "utf-8"));
            //请求的网络方法与路由
            if (request != null) {
                event.putString("method", URLEncoder.encode(request.method(), "utf-8"));
                final HttpUrl url = request.url();
                event.putString("route", URLEncoder.encode(url.host() + url.encodedPath(), "utf-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventManager.getInstance().track(event);
    }
}
