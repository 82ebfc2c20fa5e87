/*
 * Keeps the user's country, language and English-mode choices in the "local_config" store and
 * keeps LanguagePrefs' current and UI language in step with them. Country and language codes come
 * from the current user first, then from stored values, then fall back to "US" and "en".
 * saveLanguage stores a picked TGLanguage and pushes its code through saveLanguageCode, which
 * changes the UI language only while English mode is off. initEnMode settles that mode once and
 * keeps it until clearLocaleState wipes the store.
 */
package app.userconfig;

import android.text.TextUtils;

import com.syvano.TGLanguage;
import com.syvano.TGUser;

import app.language2.LanguagePrefs;
import app.util2.PrefsStore;
import e.u.ui.JsonBuilder;

import org.json.JSONObject;

public class LanguageManager {
    public PrefsStore localConfig;    //记录用户选择的和国家相关的语系和国家信息

    public LanguageManager() {
        localConfig = new PrefsStore("local_config");
    }

    public static LanguageManager instance = new LanguageManager();

    public static LanguageManager getInstance() {
        return instance;
    }

    public void clearLocaleState() {
        LanguagePrefs.getInstance().setUiLanguage("");
        LanguagePrefs.getInstance().setCurrentLanguage("");
        localConfig.clear();
    }

    public String getCountryCode() {
        TGUser user = UserSession.getInstance().getCurrentUser();
        // A non-empty country on the user overrides the stored country_code.
        String code = user.country;
        if (TextUtils.isEmpty(code)) {
            code = localConfig.getString("country_code", "US");
        }
        return code;
    }

    public String getLanguageCode() {
        TGUser user = UserSession.getInstance().getCurrentUser();
        // The user's region2 field serves as the language code.
        String code = user.region2;
        if (TextUtils.isEmpty(code)) {
            code = localConfig.getString("language_code", "en");
        }
        return code;
    }

    public TGLanguage getLanguage() {
        String ele = localConfig.getString("language", "");
        if (TextUtils.isEmpty(ele)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(ele);
            TGLanguage language = new TGLanguage();
            language.code = object.optString("code");
            language.name = object.optString("name");
            // optString yields an empty string for a missing key. The pairing mirrors
            // saveLanguage: localName goes with country_name and displayName with country_code.
            language.localName = object.optString("country_name");
            language.displayName = object.optString("country_code");
            return language;
        } catch (Exception e) {
            e.fillInStackTrace();
            return null;
        }
    }

    /**
     * An explicit UI language wins; otherwise the user's or the stored language code is used.
     */
    public String getEffectiveLanguage() {
        String userModeLocale = LanguagePrefs.getInstance().getUiLanguage();
        if (TextUtils.isEmpty(userModeLocale)) {
            userModeLocale = getLanguageCode();
        }
        return userModeLocale;
    }

    public void initEnMode(boolean used) {
        // With used false, the mode is forced off and stored, replacing any earlier choice.
        if (!used) {
            setEnMode(false);
            return;
        }
        // -1 means no decision has been stored yet. Once 0 or 1 is saved, later calls with used
        // true leave it alone.
        int mode = localConfig.getInt("en_mode", -1);
        if (mode != -1) {
            return;
        }
        String systemLocale = LanguagePrefs.getInstance().getUiLanguage();
        String languageCode = getLanguageCode();
        // English mode is on only when the UI language is English and the user's language is not.
        // For example, UI "en" with language "de" gives true, and UI "en" with language "en" gives
        // false.
        boolean isEn = "en".equals(systemLocale) && !"en".equals(languageCode);
        setEnMode(isEn);
    }

    public boolean isEnMode() {
        int mode = localConfig.getInt("en_mode", -1);
        return mode == 1;
    }

    public void saveLanguage(TGLanguage language) {  //保存 语言相关信息，UI语言，地区
        // displayName is stored as the country code, matching how getLanguage reads it back.
        localConfig.putString("country_code", language.displayName);
        localConfig.putString("language_code", language.code);
        JsonBuilder.JsonParamsBuilder builder = new JsonBuilder.JsonParamsBuilder();
        builder.put("name", language.name);
        builder.put("code", language.code);
        builder.put("country_name", language.localName);
        builder.put("country_code", language.displayName);
        localConfig.putString("language", builder.build().toString());
        // 保存下来作为app的locale 选择，用以切换UI
        saveLanguageCode(language.code);
    }

    public void setEnMode(boolean newV) {
        localConfig.putInt("en_mode", newV ? 1 : 0);
    }

    public void saveLanguageCode(String languageCode) {
        LanguagePrefs.getInstance().setCurrentLanguage(languageCode);
        //locale不为英文, 自适应国家模式下的UI语言
        if (!isEnMode()) {
            LanguagePrefs.getInstance().setUiLanguage(languageCode);
        }
    }

}
