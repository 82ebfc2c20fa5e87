/*
 * Applies a fetched remote config. onConfigChanged reads each key from the Firebase config and
 * pushes it into app-wide singletons such as DynamicConfig, ChatConfig, GifConfig and
 * RemoteGuideConfig, and it notifies the listener and URL callback held in ConfigHandlers. Keys
 * that hold JSON go through static helpers that parse the string, then either read fixed fields
 * with defaults or copy every key-value pair through a setter. Each helper catches and logs its
 * own JSONException, so a malformed value sets nothing for that key and the remaining keys still
 * apply.
 */
package app.config3;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.remoteconfig.RemoteConfig;
import e.u.ui.event.EventTracker;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class RemoteConfigHandler implements RemoteConfig.ConfigListener {

    @Override
    public void onConfigChanged(FirebaseRemoteConfig source) {
        DynamicConfig.getInstance().setGroup(source.getString("group"));
        applyWhatsappShareText(source);
        DynamicConfig.getInstance().setUploadAvatar(source.getBoolean("upload_avatar"));
        DynamicConfig.getInstance().setTextStickerColor(source.getString("text_sticker_color"));
        DynamicConfig.getInstance().setTextFeedBgColor(source.getString("text_feed_bg_color"));
        DynamicConfig.getInstance().setPostIconV3(source.getString("post_icon_v3"));
        DynamicConfig.getInstance().setFeedSaveIconNew(source.getBoolean("feed_save_icon_new"));
        DynamicConfig.getInstance().setOpenStatus(source.getBoolean("open_status"));
        applyUserCardShareText(source);
        applyCardShareText(source);
        applyStatusShareText(source);
        DynamicConfig.getInstance().setHotTagStyle(source.getString("hot_tag_style"));
        applyFansGroupLink(source);
        DynamicConfig.getInstance().setChooseTagPageV2(source.getString("choose_tag_page_v2"));
        DynamicConfig.getInstance().setUploadFriendTime(source.getString("upload_friend_time"));
        applySplashScreen(source);
        DynamicConfig.getInstance().setSearchTagIcon(source.getString("search_tag_icon"));
        // Reads the user language from DynamicConfig, so the language must already be set for
        // language-specific URLs to be sent.
        preloadResources(source);
        DynamicConfig.getInstance().setDiscovery(source.getString("discovery"));

        DynamicConfig.getInstance().setStatusFastPost(source.getBoolean("status_fast_post"));
        DynamicConfig.getInstance().setDisableScreenshot(source.getBoolean("disable_screenshot"));
        DynamicConfig.getInstance().setTagTabIndex(source.getString("tag_tab_index"));
        DynamicConfig.getInstance().setTrendingCache(source.getString("trending_cache"));
        applyVideoPlayMethod(source);

        DynamicConfig.getInstance().setSendImpression2Event(source.getBoolean("send_impression2_event"));
        DynamicConfig.getInstance().setSendVideoLoadingEvent(source.getBoolean("send_video_loading_event"));
        DynamicConfig.getInstance().setTrendingNextClearData(source.getBoolean("trending_next_clear_data"));
        DynamicConfig.getInstance().setImageLoadingAni(source.getBoolean("image_loading_ani"));
        DynamicConfig.getInstance().parseFeedbackContacts(source.getString("copyright_issue_report"));

        ChatConfig.getInstance().setChatroomAdText(source.getString("feed_chatroom_ad_text"));
        RatingConfig.getInstance().applyConfig(source.getString("app_rating"));

        DynamicConfig.getInstance().setFilterArCountry(source.getBoolean("filter_ar_country"));
        // Only this step catches Throwable, so a NumberFormatException or any other error from the
        // GIF config is logged and the following keys still apply.
        try {
            applyGifConfig(source);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        LoginConfig.applyConfig(source.getString("login"));
        // The perf_disable flag reaches the BooleanCallback only when one is registered in
        // ConfigHandlers; this code stores it nowhere else.
        if (ConfigHandlers.listener != null) {
            ConfigHandlers.listener.onValueChanged(source.getBoolean("perf_disable"));
        }

        applyCacheSize(source);
        DynamicConfig.getInstance().setPartyDefaultCover(source.getString("party_default_cover"));
        ChatConfig.getInstance().setShowChatConfig(source.getString("chatroom_v2"));
        DynamicConfig.getInstance().setDetailPageTheme(source.getString("detail_page_theme"));
        applyGuide(source);
        AudioConfig.getInstance().onConfigChanged(source);
        DynamicConfig.getInstance().setDisplayBadge(source.getBoolean("display_badge"));
        DynamicConfig.getInstance().setSkipLoginEnable(source.getBoolean("skip_login_enable"));
        ChatConfig.getInstance().setGiftRechargeConfig(source.getString("display_gift_recharge"));
        DynamicConfig.getInstance().setCountryLangList(source.getString("country_lang_list"));
        ExploreConfig.getInstance().setExploreConfig(source.getString("explore_config"));
        DynamicConfig.getInstance().setMiraRexConfig(source.getString("top_fans_config"));

        // When will_pay is true, a prediction_payer event with an empty Bundle is logged on every
        // call; false logs nothing.
        if (source.getBoolean("will_pay")) {
            EventTracker.getInstance().logEvent("prediction_payer", new Bundle());
        }
    }

    /**
     * Expects an object such as {"video":200,"image":50}. A missing field falls back to 0, so
     * {"video":200} sets video to 200 and image to 0. An unparsable value sets neither.
     */
    public static void applyCacheSize(FirebaseRemoteConfig configure) {
        String json = configure.getString("cache_size");
        try {
            final JSONObject object = new JSONObject(json);
            DynamicConfig.getInstance().setVideoCacheSize(object.optInt("video", 0));
            DynamicConfig.getInstance().setImageCacheSize(object.optInt("image", 0));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Copies every pair of the object into the card share texts; for example, {"en":"Hi"} calls
     * setCheckCardShareText("en", "Hi"). Values arrive as strings through optString. Only keys
     * that are present are set, and nothing here removes earlier ones.
     */
    public static void applyCardShareText(FirebaseRemoteConfig configure) {
        String textJson = configure.getString("check_card_share_text");
        try {
            JSONObject textObject = new JSONObject(textJson);
            Iterator<String> keys = textObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                DynamicConfig.getInstance().setCheckCardShareText(key, textObject.optString(key));
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each field has its own default when absent: show true, refresh 1, tag 3, download 1, share
     * 3, post_btn 6. For {"tag":5} the feed tag moment becomes 5 and the rest take those defaults.
     * An unparsable value sets none of them.
     */
    public static void applyGuide(FirebaseRemoteConfig configure) {
        String configJson = configure.getString("guide");
        try {
            JSONObject configureObject = new JSONObject(configJson);
            RemoteGuideConfig.getInstance().setGuideShown(configureObject.optBoolean("show", true));
            RemoteGuideConfig.getInstance().setTrendingRefreshGuideMoment(configureObject.optInt("refresh", 1));
            RemoteGuideConfig.getInstance().setFeedTagGuideMoment(configureObject.optInt("tag", 3));
            RemoteGuideConfig.getInstance().setActionDownloadGuideMoment(configureObject.optInt("download", 1));
            RemoteGuideConfig.getInstance().setActionShareGuideMoment(configureObject.optInt("share", 3));
            RemoteGuideConfig.getInstance().setPostFeedMoment(configureObject.optInt("post_btn", 6));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same key-by-key copy as the share texts, into the splash screen entries: an object with
     * three keys makes three setSplashScreenV2 calls.
     */
    public static void applySplashScreen(FirebaseRemoteConfig configure) {
        String splashScreenJson = configure.getString("splash_screen_v2");
        try {
            JSONObject splashScreenObject = new JSONObject(splashScreenJson);
            Iterator<String> keys = splashScreenObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                DynamicConfig.getInstance().setSplashScreenV2(key, splashScreenObject.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies each pair into the status share texts; a parse failure skips the whole object, not
     * just one entry.
     */
    public static void applyStatusShareText(FirebaseRemoteConfig configure) {
        String statusShareTextJson = configure.getString("status_share_text");
        try {
            JSONObject statusShareTextObject = new JSONObject(statusShareTextJson);
            Iterator<String> keys = statusShareTextObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                DynamicConfig.getInstance().setStatusShareText(key, statusShareTextObject.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies each pair into the user card share texts. There is no emptiness check first, so a
     * non-object value is caught and logged and no setter is called.
     */
    public static void applyUserCardShareText(FirebaseRemoteConfig configure) {
        String userShareText = configure.getString("user_card_share_text");
        try {
            JSONObject userShareTextObject = new JSONObject(userShareText);
            Iterator<String> keys = userShareTextObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                DynamicConfig.getInstance().setUserCardShareText(key, userShareTextObject.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads play_button and cover, each defaulting to an empty string when missing, so
     * {"cover":"x"} sets the button value to empty and the cover to x.
     */
    public static void applyVideoPlayMethod(FirebaseRemoteConfig configure) {
        String videoPlayConfigJson = configure.getString("video_play_method");
        try {
            JSONObject record = new JSONObject(videoPlayConfigJson);
            DynamicConfig.getInstance().setPlayVideoBtnInList(record.optString("play_button", ""));
            DynamicConfig.getInstance().setPlayVideoCoverInList(record.optString("cover", ""));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Unlike the sibling helpers, an empty value is skipped before parsing, so nothing is logged
     * for it; non-empty text is copied pair by pair.
     */
    public static void applyWhatsappShareText(FirebaseRemoteConfig configure) {
        String whatsappShareTextJson = configure.getString("whatsapp_share_text");
        try {
            if (!TextUtils.isEmpty(whatsappShareTextJson)) {
                JSONObject whatsappShareTextObject = new JSONObject(whatsappShareTextJson);
                Iterator<String> keys = whatsappShareTextObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    DynamicConfig.getInstance().setWhatsappShareText(key, whatsappShareTextObject.optString(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies each key and its string value into the fans group links, one setFansGroupLink call
     * per key.
     */
    public static void applyFansGroupLink(FirebaseRemoteConfig configure) {
        String fansGroupJson = configure.getString("fans_group_link");
        try {
            JSONObject fansGroupObject = new JSONObject(fansGroupJson);
            Iterator<String> keys = fansGroupObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                DynamicConfig.getInstance().setFansGroupLink(key, fansGroupObject.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends resource URLs to ConfigHandlers.callback in two passes: first the shared all array,
     * then the array named by the user language. An entry is sent only if it is non-empty and
     * starts with http, which also admits https. With language en,
     * {"all":["http-a"],"en":["ftp-b","https-c"]} sends http-a, then https-c.
     */
    public static void preloadResources(FirebaseRemoteConfig configure) {
        String resJson = configure.getString("resource");
        JSONObject resObject;
        try {
            resObject = new JSONObject(resJson);
        } catch (JSONException ex) {
            ex.printStackTrace();
            // A null object marks a parse failure, so the method returns before any URL is sent.
            resObject = null;
        }

        if (resObject == null) {
            return;
        }

        JSONArray globalArray = resObject.optJSONArray("all");
        if (globalArray != null && globalArray.length() > 0) {
            for (int i = 0; i < globalArray.length(); i++) {
                String url = globalArray.optString(i);
                if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                    // The callback is checked for each URL, so with none registered the URLs are
                    // dropped.
                    if (ConfigHandlers.callback != null) {
                        ConfigHandlers.callback.onUrlReady(url);
                    }
                }
            }
        }

        String country = DynamicConfig.getInstance().getUserLang();
        // With no user language, only the shared URLs are sent and the language lookup is skipped.
        if (TextUtils.isEmpty(country)) {
            return;
        }

        // A missing or non-array entry for the language gives null, and no more URLs are sent.
        JSONArray countryArray = resObject.optJSONArray(country);
        if (countryArray != null && countryArray.length() > 0) {
            for (int i = 0; i < countryArray.length(); i++) {
                String url = countryArray.optString(i);
                if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                    if (ConfigHandlers.callback != null) {
                        ConfigHandlers.callback.onUrlReady(url);
                    }
                }
            }
        }
    }

    /**
     * Missing integer fields become 0 and missing flags become false through optInt and
     * optBoolean. So {"enable_gif_search":true} enables search, leaves trending off and sets the
     * three counts to 0.
     */
    public static void applyGifConfig(FirebaseRemoteConfig configure) throws NumberFormatException {
        try {
            JSONObject gifConfigJsonObj = new JSONObject(configure.getString("gif_config"));
            GifConfig.getInstance().setMaxWordsSearchGif(gifConfigJsonObj.optInt("max_words_search_gif"));
            GifConfig.getInstance().setMaxRecentCount(gifConfigJsonObj.optInt("max_recent_count"));
            GifConfig.getInstance().setShowSearchGifDuration(gifConfigJsonObj.optInt("show_search_gif_dur"));
            GifConfig.getInstance().setGifSearchEnabled(gifConfigJsonObj.optBoolean("enable_gif_search"));
            GifConfig.getInstance().setGifTrendingEnabled(gifConfigJsonObj.optBoolean("enable_gif_trending"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
