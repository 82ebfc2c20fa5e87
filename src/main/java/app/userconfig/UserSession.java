/*
 * App-wide session for the signed-in TGUser, one shared instance built on the base session with
 * "user_session_config" and UserParser. Every profile update goes through saveUser. It also writes
 * to DefaultSession, falls back to the empty default user, and for a valid user syncs the "g"
 * flag, sets the Firebase user id and country_lang property, and pushes region2 into
 * LanguageManager. On construction, a profile left in the older "user_profile" preferences is
 * imported once through the same path.
 */
package app.userconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.syvano.TGUser;
import com.syvano.net.R;

import e.u.session.DefaultSession;
import app.core.ui.context.AppContextHolder;
import login.core.LoginCenter;
import app.user.json.UserParser;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSession extends e.u.session.UserSession<TGUser> {
    /**
     * Name of the older preferences file, read only by loadLegacyProfile.
     */
    public static String prefsName = "user_profile";
    /**
     * One shared object, returned whenever no user is loaded.
     */
    public static final TGUser emptyUser = new TGUser();
    public static final UserSession instance = new UserSession();

    public UserSession() {
        super("user_session_config", UserParser.getInstance());
        // This runs while the static instance is being initialised, so AppContextHolder must
        // already hold a context when UserSession is first touched.
        loadLegacyProfile();
    }

    public static UserSession getInstance() {
        return instance;
    }

    public static UserSession getSession() {
        return instance;
    }

    public static UserSession getProfile() {
        return instance;
    }

    public TGUser parseUser(JSONObject json) {
        return saveUser(json);
    }

    @DrawableRes
    public int getGenderIcon() {
        return getCurrentUser().isGirl()
                ? R.drawable.icon_female
                : R.drawable.icon_male;
    }

    @DrawableRes
    public int getDefaultAvatarRes() {
        return getGenderIcon();
    }

    @Override
    public TGUser createDefaultUser() {
        return emptyUser;
    }

    public String getDisplayName() {
        String name = getInstance().getUserAlias();
        // The logout token is shown when no alias is set.
        String id = getInstance().getLogOutToken();
        return TextUtils.isEmpty(name) ? id : name;
    }

    public boolean hasBindInfo() {
        return !TextUtils.isEmpty(getCurrentUser().signature) ||
                !TextUtils.isEmpty(getCurrentUser().remark);
    }

    public final void loadLegacyProfile() {
        Context context = AppContextHolder.getContext();
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        String type = sp.getString("account_type", "");
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // account_type names the key under which the old profile JSON is kept.
        String profile = sp.getString(type, "");
        if (TextUtils.isEmpty(profile)) {
            return;
        }
        JSONObject object = null;
        try {
            object = new JSONObject(profile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        saveUser(object);
        // Clearing account_type makes the import happen once; later constructions stop at the
        // empty check.
        sp.edit().putString("account_type", "").apply();
    }

    public boolean isGFlagSet() {
        return getBoolean("g", false);
    }

    public boolean isPendingVerification() {
        return isLoggedIn() && !getCurrentUser().verified
                && !LoginCenter.getInstance().isUserIncomplete(getCurrentUser());
    }

    public final void syncGFlag(JSONObject profile) {
        // Once the flag is stored as true, later profiles never change it; while it is false, it
        // keeps being refreshed from each profile.
        if (isGFlagSet()) {
            return;
        }
        if (profile != null && profile.has("g")) {
            putBoolean("g", profile.optBoolean("g"));
        }
    }

    @Override
    public final TGUser saveUser(JSONObject ob) {
        DefaultSession.getInstance().saveUser(ob);
        super.saveUser(ob);
        // If the base save leaves currentUser null, the shared empty user is used instead and
        // returned to the caller.
        if (currentUser == null) {
            currentUser = createDefaultUser();
        }
        if (currentUser.isValid()) {
            syncGFlag(ob);
            FirebaseAnalytics.getInstance(AppContextHolder.getContext()).setUserId(currentUser.id);

            // The property is set only when both parts exist. For example, country "US" and
            // region2 "en" give "US_en".
            if (!TextUtils.isEmpty(currentUser.country) && !TextUtils.isEmpty(currentUser.region2)) {
                FirebaseAnalytics.getInstance(AppContextHolder.getContext()).setUserProperty("country_lang", currentUser.country+"_"+currentUser.region2);
            }
            // This runs for every valid user, so a profile update can change LanguagePrefs'
            // current language and, outside English mode, the UI language.
            LanguageManager.getInstance().saveLanguageCode(currentUser.region2);
        }
        return currentUser;
    }

    public void reloadFromCache() {
        try {
            // Reads the JSON that DefaultSession keeps under the current user's accountType. If
            // parsing fails, saveUser is skipped and the exception is only printed.
            String legacyCache = DefaultSession.getInstance()
                    .getString(DefaultSession.getInstance().getCurrentUser().accountType, "");
            saveUser(new JSONObject(legacyCache));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
