/*
 * Fans each app event out to three places: the logger held by AnalyticsLoggerRegistry, the
 * EventManager tracker through logEvent2, and, for a fixed set of event names, one Facebook App
 * Events standard event. dispatchEvent maps app event names to fb_* events and creates the
 * AppEventsLogger lazily on first use. Each Facebook helper below it does nothing until that
 * logger exists. logAppDuration separately sends an app_duration event with user, time, language
 * and version fields, but only for logged-in users.
 */
package app.analytics;

import android.os.Bundle;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.Currency;
import java.util.Locale;
import java.util.Set;

import e.i0.eventlog.Event;
import e.i0.eventlog.EventManager;
import e.u.session.DefaultSession;
import com.facebook.appevents.AppEventsLogger;
import app.core.ui.DisplayUtils;
import app.core.ui.context.AppContextHolder;
import e.u.ui.event.EventLogger;
import app.userconfig.LanguageManager;

public class FacebookEventReporter implements EventLogger {

    /**
     * Null until the first dispatchEvent call with a non-empty event name creates it; shared by
     * all the Facebook helper methods.
     */
    public AppEventsLogger fbLogger;


    /**
     * 通过 EventManager 上报 app_duration 事件
     */

    public static void logAppDuration() {
        // Returns early without a session, so getCurrentUser().id is only read while a user is
        // logged in.
        if (!DefaultSession.getInstance().isLoggedIn()) return;
        Event eventBean = new Event("app_duration");
        String uid = DefaultSession.getInstance().getCurrentUser().id;
        eventBean.putString("user_id", URLEncoder.encode(uid));
        // Time is sent in whole seconds: for example, 12345 ms becomes "12" after integer
        // division.
        String timeStamp = URLEncoder.encode(String.valueOf(System.currentTimeMillis() / 1000));
        eventBean.putString("timestamp", timeStamp);
        String lang = URLEncoder.encode(LanguageManager.getInstance().getLanguageCode());
        eventBean.putString("lang", lang);
        eventBean.putString("vcode", URLEncoder.encode(DisplayUtils.getVersionCode(AppContextHolder.getContext())));
        EventManager.getInstance().track(eventBean);
    }


    /**
     * Copies every bundle entry into an EventManager event, URL-encoding String values and passing
     * other types through unchanged. An empty or null name drops the event. A null bundle sends
     * the event with no parameters.
     */
    public static void logEvent2(String event, Bundle params) {
        if (TextUtils.isEmpty(event)) {
            return;
        }

        Event ebean = new Event(event);
        if (params != null) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                Object val = params.get(key);
                if (val instanceof String) {
                    val = URLEncoder.encode((String) val);
                }
                // The "type" key is renamed before it is stored: for example, {type: "a b"}
                // arrives as type2="a+b", because URLEncoder turns spaces into '+'.
                if ("type".equals(key)) {
                    key = "type2";
                }
                ebean.put(key, val);
            }
        }
        EventManager.getInstance().track(ebean);
    }

    @Override
    public void logEvent(String eventName, Bundle params) {
        // Order of delivery: the registry logger first, then EventManager, then the Facebook
        // mapping.
        AnalyticsLoggerRegistry.getLogger().logEvent(eventName, params);
        logEvent2(eventName, params);
        dispatchEvent(eventName, params);
    }

    /**
     * 按事件名上报对应的 fb 标准事件
     * @param eventId
     * @param data
     */
    public final void dispatchEvent(String eventId, Bundle data) {

        if (TextUtils.isEmpty(eventId)) {
            return;
        }

        // The logger is built once from the application context held by AppContextHolder and
        // reused for all later events.
        if (null == fbLogger) {
            fbLogger = AppEventsLogger.newLogger(AppContextHolder.getContext());
        }

        // The isEmpty check above also excludes null, which a String switch would otherwise reject
        // with a NullPointerException. Names not listed here are ignored.
        switch (eventId) {

            //加入购物车
            case "click_recharge_method":
                logAddToCart();
                break;

            //加入愿望清单
            case "get_recharge_methods":
                logAddToWishlist();
                break;

            //开始试用
            case "chatroom_queue":
                logStartTrial();
                break;

            //成就解锁
            case "creat_chatroom":
                logAchievement();
                break;

            //获取等级
            case "cr_user_sit_down":
            // Both seat and queue-success events map to the same level-achieved event.
            case "chatroom_queue_success":
                logLevelAchieved();
                break;

            //查看商品
            case "getin_chatroom_success":
                logContentView();
                break;

            //购买
            case "recharge_success":
                logRecharge();
                break;

            //搜索
            case "day2open":
                // The day2open event is reported to Facebook as a search event.
                logSearch();
                break;

            //花费货币
            case "chatroom_send_gift":
                logSpentCredits();
                break;


            default:
                break;
        }
    }

    /**
     * 购买商品
     */
    public final void logRecharge() {
        if (null != fbLogger) {
            // Each recharge is reported as a purchase of exactly one US dollar with no extra
            // parameters, whatever the real amount.
            fbLogger.logPurchase(BigDecimal.ONE, Currency.getInstance(Locale.US), new Bundle());
        }

    }

    /**
     * 搜索
     */
    public final void logSearch() {
        if (null != fbLogger) {
            Bundle bundle = new Bundle();
            bundle.putString("fb_content_type", "contentType");
            bundle.putString("fb_content", "contentData");
            bundle.putString("fb_content_id", "contentId");
            bundle.putString("fb_search_string", "searchString");
            bundle.putInt("fb_success", 1);
            fbLogger.logEvent("fb_mobile_search", bundle);
        }
    }

    /**
     * 花费货币
     */
    public final void logSpentCredits() {
        if (null != fbLogger) {
            Bundle bundle = new Bundle();
            bundle.putString("fb_content", "contentData");
            bundle.putString("fb_content_id", "contentId");
            bundle.putString("fb_content_type", "contentType");
            // The 1.0 argument is the valueToSum of the event; the parameters are fixed literal
            // strings, not data from the app event.
            fbLogger.logEvent("fb_mobile_spent_credits", 1.0, bundle);
        }
    }

    /**
     * 开始试用
     */
    public final void logStartTrial() {
        if (null != fbLogger) {
            Bundle bundle = new Bundle();
            bundle.putString("fb_order_id", "orderId");
            bundle.putString("fb_currency", "currency");
            fbLogger.logEvent("StartTrial", 1.0, bundle);
        }
    }

    /**
     * 创建房间
     */
    public final void logAchievement() {
        if (null != fbLogger) {
            Bundle bundle = new Bundle();
            bundle.putString("fb_description", "description");
            fbLogger.logEvent("fb_mobile_achievement_unlocked", bundle);
        }
    }

    /**
     * 查看内容
     */
    public final void logContentView() {
        if (null != fbLogger) {
            Bundle bundle = new Bundle();
            bundle.putString("fb_content_type", "contentType");
            bundle.putString("fb_content", "contentData");
            bundle.putString("fb_content_id", "contentId");
            bundle.putString("fb_currency", "currency");
            fbLogger.logEvent("fb_mobile_content_view", 1.0, bundle);
        }

    }

    /**
     * 达到等级
     */
    public final void logLevelAchieved() {
        if (null != fbLogger) {
            Bundle bundle = new Bundle();
            bundle.putString("fb_level", "level");
            fbLogger.logEvent("fb_mobile_level_achieved", bundle);
        }
    }

    /**
     * 添加到购物车
     */
    public final void logAddToCart() {
        if (null != fbLogger) {
            Bundle bundle = new Bundle();
            bundle.putString("fb_content", "contentData");
            bundle.putString("fb_content_id", "contentId");
            bundle.putString("fb_content_type", "contentType");
            bundle.putString("fb_currency", "currency");
            fbLogger.logEvent("fb_mobile_add_to_cart", 1.0, bundle);
        }

    }

    /**
     * 添加到愿望清单
     */
    public final void logAddToWishlist() {
        if (null != fbLogger) {
            Bundle bundle = new Bundle();
            bundle.putString("fb_content", "contentData");
            bundle.putString("fb_content_id", "contentId");
            bundle.putString("fb_content_type", "contentId");
            bundle.putString("fb_currency", "currency");
            fbLogger.logEvent("fb_mobile_add_to_wishlist", 1.0, bundle);
        }
    }
}
