/*
 * Thin wrappers that put event parameters into a Bundle and hand it, with a fixed event name, to
 * the EventTracker singleton, either directly or through logEventWithBundle. Boolean flags are
 * sent as int 1 or 0. The parameter keys are not uniform across events: follow and unfollow put
 * their source under "pos", and share_profile puts the platform under "type".
 */
package app.user.analytics;

import android.os.Bundle;
import android.text.TextUtils;

import e.u.ui.event.EventTracker;

public class Analytics {
  public static void logEvent(String eventName) {
    // Bundle.EMPTY is a shared, immutable empty bundle, so events without parameters need no new
    // Bundle.
    logEventWithBundle(eventName, Bundle.EMPTY);
  }

  public static void logEventWithBundle(String eventName, Bundle bundle) {
    EventTracker.getInstance().logEvent(eventName, bundle);
  }

  public static void logLoginPhoneFail(int reason) {
    Bundle bundle = new Bundle();
    bundle.putInt("type", reason);
    logEventWithBundle("login_phone_fail2", bundle);
  }

  public static void logClickPersonalPage(String source) {
    Bundle bundle = new Bundle();
    bundle.putString("source", source);
    logEventWithBundle("click_personal_page", bundle);
  }

  public static void logFollow(String source) {
    Bundle bundle = new Bundle();
    bundle.putString("pos", source);
    logEventWithBundle("follow", bundle);
  }

  public static void logEventWithSource(String eventName, String source) {
    Bundle bundle = new Bundle();
    // The source key is left out entirely when source is null or "", rather than sent with an
    // empty value.
    if (!TextUtils.isEmpty(source)) {
      bundle.putString("source", source);
    }
    logEventWithBundle(eventName, bundle);
  }

  public static void logSubmitUserInfo(boolean isEdit, boolean hasAvatar, String userName, String gender, boolean adult) {
    Bundle bundle = new Bundle();
    // For example, isEdit true and adult false give is_change 1 and eighteen_plus 0.
    bundle.putInt("is_change", isEdit ? 1 : 0);
    bundle.putInt("avatar", hasAvatar ? 1 : 0);
    bundle.putString("name", userName);
    bundle.putString("gender", gender);
    bundle.putInt("eighteen_plus", adult ? 1 : 0);
    // Calls the tracker directly instead of logEventWithBundle; the result is the same, because
    // that method only forwards.
    EventTracker.getInstance().logEvent("submit_userinfo2", bundle);
  }

  public static void logPlatformEvent(String eventName, String platform) {
    Bundle bundle = new Bundle();
    bundle.putString("platform", platform);
    logEventWithBundle(eventName, bundle);
  }

  public static void logThirdPartyFailed(String platform, int type) {
    Bundle bundle = new Bundle();
    bundle.putString("platform", platform);
    bundle.putInt("type", type);
    logEventWithBundle("login_third_party_failed", bundle);
  }

  public static void logUnfollow(String source) {
    Bundle bundle = new Bundle();
    bundle.putString("pos", source);
    logEventWithBundle("unfollow", bundle);
  }

  public static void logUserInfoShow(String source) {
    Bundle bundle = new Bundle();
    bundle.putString("source", source);
    EventTracker.getInstance().logEvent("userinfo_show2", bundle);
  }

  public static void logShareProfile(String platform) {
    Bundle bundle = new Bundle();
    bundle.putString("type", platform);
    logEventWithBundle("share_profile", bundle);
  }

  public static void logVisitUserPage(String source) {
    Bundle bundle = new Bundle();
    bundle.putString("source", source);
    logEventWithBundle("visit_user_page", bundle);
  }
}
