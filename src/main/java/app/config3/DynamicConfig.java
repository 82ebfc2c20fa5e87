/*
 * Holds general app settings from remote config in the "dynamic-config" preference store, created
 * with the application context behind one lazily created shared instance. Setters write raw or
 * lightly converted values, and getters read them back with fixed defaults, several of them per
 * country through key prefixes. Two kinds of value are also parsed into structures: string arrays
 * through parseStringArray, and the per-country top_fans_config object cached in the config field.
 * getConfigData exposes the whole store at once.
 */
package app.config3;

import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import app.util2.PrefsStore;
import e.u.ui.JsonBuilder;
import app.core.ui.context.AppContextHolder;

public class DynamicConfig extends PrefsStore {

  public DynamicConfig() {
    super(AppContextHolder.getAppContext(), "dynamic-config");
  }

  public static volatile DynamicConfig instance;

  public static synchronized DynamicConfig getInstance() {
    if (instance == null) {
      synchronized (DynamicConfig.class) {
        if (instance == null) {
          instance = new DynamicConfig();
        }
      }
    }
    return instance;
  }

  public void setDisplayBadge(boolean display) {
    putBoolean2("display_badge", display);
  }

  public boolean isDisplayBadge() {
    return getBoolean2("display_badge", false);
  }

  public void setPartyDefaultCover(String url) {
    putString2("party_default_cover", url);
  }

  /**
   * trim() runs before storing, so surrounding whitespace is dropped and a null style throws.
   */
  public void setHotTagStyle(String style) {
    putString2("hot_tag_style", style.trim());
  }

  public void setChooseTagPageV2(String text) {
    putString2("choose_tag_page_v2", text.trim());
  }

  public void setDiscovery(String discovery) {
    putString2("discovery", discovery);
  }

  public void setStatusFastPost(boolean enabled) {
    putBoolean2("status_fast_post", enabled);
  }

  /**
   * The remote value is text: " 12 " is stored as 12, while "abc" throws NumberFormatException,
   * caught here, leaving the earlier value in place.
   */
  public void setTrendingCache(String cache) {
    try {
      putInt2("trending_cache", Integer.valueOf(cache.trim()));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setUploadFriendTime(String time) {
    putString2("upload_friend_time", time);
  }

  public void setPostIconV3(String url) {
    putString2("post_icon_v3", url);
  }

  public void setTagTabIndex(String json) {
    putString2("tag_tab_index", json);
  }

  public void setTrendingNextClearData(boolean clear) {
    putBoolean2("trending_next_clear_data", clear);
  }

  /**
   * A non-empty group is also set as the Firebase Analytics user property "group"; an empty or
   * null group is stored but leaves the analytics property unchanged.
   */
  public void setGroup(String group) {
    putString2("group", group);

    if (!TextUtils.isEmpty(group)) {
      FirebaseAnalytics.getInstance(AppContextHolder.getAppContext()).setUserProperty("group", group);
    }
  }

  public void setDetailPageTheme(String theme) {
    putString2("detail_page_theme", theme);
  }

  public String getGroup() {
    return getString2("group", "");
  }

  /**
   * Stores true only for "list_page" in any letter case, e.g. "LIST_PAGE"; any other value, null
   * included, stores false.
   */
  public void setPlayVideoCoverInList(String type) {
    putBoolean2("play_video_cover_in_list", "list_page".equalsIgnoreCase(type));
  }

  public void setPlayVideoBtnInList(String type) {
    putBoolean2("play_video_btn_in_list", "list_page".equalsIgnoreCase(type));
  }

  public void setImageLoadingAni(boolean enabled) {
    putBoolean2("image_loading_ani", enabled);
  }

  public void setFeedSaveIconNew(boolean enabled) {
    putBoolean2("feed_save_icon_new", enabled);
  }

  public String getDiscovery() {
    return getString2("discovery", "");
  }

  public boolean isSendImpression2Event() {
    return getBoolean2("send_impression2_event", false);
  }

  public void setSendImpression2Event(boolean enabled) {
    putBoolean2("send_impression2_event", enabled);
  }

  public boolean isSendVideoLoadingEvent() {
    return getBoolean2("send_video_loading_event", false);
  }

  public void setSendVideoLoadingEvent(boolean enabled) {
    putBoolean2("send_video_loading_event", enabled);
  }

  /**
   * Zero or negative stored values, including the unset default 0, turn into 70.
   */
  public int getVideoCacheSize() {
    int cache = getInt2("video_cache_size", 0);
    return cache > 0 ? cache : 70;
  }

  public void setVideoCacheSize(int size) {
    putInt2("video_cache_size", size);
  }

  public boolean isPlayVideoCoverInList() {
    return getBoolean2("play_video_cover_in_list", false);
  }

  public boolean isPlayVideoBtnInList() {
    return getBoolean2("play_video_btn_in_list", true);
  }

  public boolean isImageLoadingAni() {
    return getBoolean2("image_loading_ani", true);
  }

  public int getTrendingCache() {
    return getInt2("trending_cache", 8);
  }

  public String getPostIconV3() {
    return getString2("post_icon_v3", "");
  }

  /**
   * The default maps tab names to positions: hot 0, new 1, rank 2.
   */
  public String getTagTabIndex() {
    return getString2("tag_tab_index", "{\"hot\":0,\"new\":1,\"rank\":2}");
  }

  public boolean isStatusFastPost() {
    return getBoolean2("status_fast_post", false);
  }

  public boolean isTrendingNextClearData() {
    return getBoolean2("trending_next_clear_data", true);
  }

  /**
   * An unset theme defaults to "dark", so this returns true until another theme is stored.
   */
  public boolean isDetailPageDark() {
    return getString2("detail_page_theme", "dark").equals("dark");
  }

  /** The immersive feed pages follow the detail page's theme. */
  public boolean isImmerseDarkMode() {
    return isDetailPageDark();
  }

  public String getUploadFriendTime() {
    return getString2("upload_friend_time", "");
  }

  /**
   * Reads the stored JSON array under key, defaulting to "[]". optString turns each element into a
   * string, so [1,"#fff"] gives {"1","#fff"}. Unparsable text yields an empty array.
   */
  public final String[] parseStringArray(String key) {
    try {
      JSONArray array = new JSONArray(getString2(key, "[]"));
      String[] colors = new String[array.length()];
      for (int i = 0; i < array.length(); i++) {
        colors[i] = array.optString(i);
      }
      return colors;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return new String[0];
  }

  public void setTextStickerColor(String json) {
    putString2("text_sticker_color", json);
  }

  public void setTextFeedBgColor(String json) {
    putString2("text_feed_bg_color", json);
  }

  public String[] getTextStickerColors() {
    return parseStringArray("text_sticker_color");
  }

  public void setUserLang(String userLang) {
    putString2("user_lang", userLang);
  }

  public String getUserLang() {
    return getString2("user_lang", "");
  }

  public void setCountryLangList(String countryLang) {
    putString2("country_lang_list", countryLang);
  }

  public String getCountryLangList() {
    return getString2("country_lang_list", "");
  }

  /**
   * Per-country values use the code as prefix: code "IN" stores "IN_fans_group_link". The getters
   * below read the same keys with "" as default.
   */
  public void setFansGroupLink(String code, String url) {
    putString2(code + "_fans_group_link", url);
  }

  public void setWhatsappShareText(String code, String text) {
    putString2(code + "_whatsapp_share_text", text);
  }

  public void setCheckCardShareText(String code, String text) {
    putString2(code + "_check_card_share_text", text);
  }

  public void setUserCardShareText(String code, String text) {
    putString2(code + "_user_card_share_text", text);
  }

  public void setStatusShareText(String code, String text) {
    putString2(code + "_status_share_text", text);
  }

  public String getFansGroupLink(String code) {
    return getString2(code + "_fans_group_link", "");
  }

  public String getWhatsappShareText(String code) {
    return getString2(code + "_whatsapp_share_text", "");
  }

  public String getCheckCardShareText(String code) {
    return getString2(code + "_check_card_share_text", "");
  }

  public String getUserCardShareText(String code) {
    return getString2(code + "_user_card_share_text", "");
  }

  public String getStatusShareText(String code) {
    return getString2(code + "_status_share_text", "");
  }

  /**
   * Reads "wa" and "email". optString stores "" for a missing field, and that stored "" then
   * replaces the getter's built-in default because a value now exists. Empty input returns early,
   * and invalid JSON stores nothing.
   */
  public void parseFeedbackContacts(String json) {
    try {
      if (TextUtils.isEmpty(json)) {
        return;
      }
      JSONObject obj = new JSONObject(json);
      setFeedbackWhatsApp(obj.optString("wa"));
      setFeedbackEmail(obj.optString("email"));
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public final void setFeedbackEmail(String feedbackEmail) {
    putString2("feedback_email_address", feedbackEmail);
  }

  public final void setFeedbackWhatsApp(String feedbackWa) {
    putString2("feedback_whats_app_address", feedbackWa);
  }

  public String getFeedbackEmail() {
    return getString2("feedback_email_address", "support@mail.example");
  }

  public String getFeedbackWhatsApp() {
    return getString2("feedback_whats_app_address", "+91 00000 00000");
  }

  /**
   * Parsed top_fans_config cache, filled by setMiraRexConfig or lazily by isMiraRexEnabled.
   */
  public JSONObject config;

  /**
   * The cache is assigned before storing, and invalid JSON throws before the assignment, so
   * neither changes.
   */
  public void setMiraRexConfig(String json) {
    try {
      config = new JSONObject(json);
      putString2("top_fans_config", json);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Keyed per country, e.g. "IN_splash_screen_v2"; an unset country gives "{}".
   */
  public String getSplashScreenV2(String countryCode) {
    return getString2(countryCode + "_splash_screen_v2", "{}");
  }

  public void setSkipLoginEnable(boolean enabled) {
    putBoolean2("skip_login_enable", enabled);
  }

  public void setSplashScreenV2(String countryCode, String json) {
    putString2(countryCode + "_splash_screen_v2", json);
  }

  public boolean isSkipLoginEnabled() {
    return getBoolean2("skip_login_enable", false);
  }

  /**
   * Expects country code → boolean, e.g. {"IN":true}; a missing or non-boolean entry gives false.
   * The cache is parsed from storage only while it is null.
   */
  public boolean isMiraRexEnabled(String countryCode) {
    if (config == null) {
      config = JsonBuilder.parseJsonObject(getString2("top_fans_config", "{}"));
    }
    if (config != null) {
      return config.optBoolean(countryCode, false);
    }
    return false;
  }

  public void setSearchTagIcon(String icon) {
    putString2("search_tag_icon", icon);
  }

  public void setOpenStatus(boolean enabled) {
    putBoolean2("open_status", enabled);
  }

  public boolean isOpenStatus() {
    return getBoolean2("open_status", false);
  }

  public boolean isFilterArCountry() {
    return getBoolean2("filter_ar_country", true);
  }

  public void setFilterArCountry(boolean enabled) {
    putBoolean2("filter_ar_country", enabled);
  }

  public void setDisableScreenshot(boolean disableScreenshot) {
    putBoolean2("disable_screenshot", disableScreenshot);
  }

  public boolean isUploadAvatar() {
    return getBoolean2("upload_avatar", false);
  }

  public void setUploadAvatar(boolean enabled) {
    putBoolean2("upload_avatar", enabled);
  }

  /**
   * Zero or negative stored values, including the unset default, turn into 30.
   */
  public int getImageCacheSize() {
    int cache = getInt2("image_cache_size", 0);
    return cache > 0 ? cache : 30;
  }

  public void setImageCacheSize(int size) {
    putInt2("image_cache_size", size);
  }

  /** The stored config values, or null when the store has none yet. */
  public Map<String, ?> getConfigData() {
    Map<String, ?> data = getPreferences().getAll();
    return data.isEmpty() ? null : data;
  }
}
