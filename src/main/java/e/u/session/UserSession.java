/*
 * Keeps the signed-in user in a PrefsStore file: each account's JSON is stored under its account
 * type, and "account_type" names the active one. saveUser parses and stores JSON, and
 * getCurrentUser lazily loads and caches the active user. The setters change the cached object and
 * rewrite single fields of the stored JSON. setLevel also tells the registered LevelListeners, and
 * logOut calls clear2, keeps the last alias and drops the cache.
 */
package e.u.session;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.share.parser.UserObjectParser;
import app.core.ui.context.AppContextHolder;
import app.language2.LanguagePrefs;
import app.util2.PrefsStore;
import com.brivotec.user.domain.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UserSession<U extends User> extends PrefsStore {
    /**
     * Cache filled by getCurrentUser or saveUser and emptied by logOut; it may hold an invalid or
     * default user.
     */
    public U currentUser;

    public final UserObjectParser<U> userParser;
    /**
     * An ArrayList allows duplicates, so a listener added twice is told twice; remove drops one
     * entry.
     */
    public List<LevelListener> levelListeners = new ArrayList<>();

    public UserSession(String configFileName, @NonNull UserObjectParser<U> userParser) {
        super(AppContextHolder.getContext(), configFileName);
        this.userParser = userParser;
    }

    public void addLevelListener(LevelListener listener) {
        if (listener != null) {
            levelListeners.add(listener);
        }
    }

    public void setAccountType(String accountType) {
        putString2("account_type", accountType);
    }

    /**
     * The parsed user is returned even when invalid, and then nothing is stored or cached, so
     * callers must check isValid.
     */
    public User saveUser(JSONObject userJson) {
        U user = userParser.parse(userJson);
        if (userJson != null && user.isValid()) {
            this.currentUser = user;
            putString2(user.accountType, userJson.toString());
            setAccountType(user.accountType);
        }
        return user;
    }

    public void setNotCompleteRegister(boolean flag) {
        putBoolean2("not_complete_register", flag);
    }

    public boolean isNotCompleteRegister() {
        return getBoolean2("not_complete_register", false);
    }

    public void removeLevelListener(LevelListener listener) {
        if (listener != null) {
            levelListeners.remove(listener);
        }
    }

    public void setFansCount(int count) {
        // Negative counts clamp to zero, so -3 becomes 0; the follow and post counts work the same
        // way.
        count = Math.max(0, count);
        U user = getCurrentUser();
        user.followers = count;
        saveIntField(user, "fans_count", count);
    }

    public void setFollowCount(int count) {
        count = Math.max(0, count);
        U user = getCurrentUser();
        user.following = count;
        saveIntField(user, "follow_count", count);
    }

    public void setPostCount(int count) {
        count = Math.max(0, count);
        U user = getCurrentUser();
        user.postCount = count;
        saveIntField(user, "post_count", count);
    }

    public void setDalabaSendEnabled(boolean enabled) {
        putBoolean2("enable_dalaba_send", enabled);
    }

    public void setPicSendEnabled(boolean enabled) {
        putBoolean2("enable_pic_send", enabled);
    }

    public void setAvatar(String url, String originalUrl) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        User user = getCurrentUser();
        if (user == null) {
            return;
        }

        // The cached user takes url in four fields and originalUrl as displayName; only "avatar"
        // and "original_avatar" are written to the stored JSON, and only when that JSON exists.
        JSONObject userJson = readJson(user.accountType);
        try {
            user.email = url;
            user.displayName = originalUrl;
            user.avatar = url;
            user.avatarUrl = url;
            if (userJson != null) {
                userJson.put("avatar", url);
                userJson.put("original_avatar", originalUrl);
                putString2(user.accountType, userJson.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Read-modify-write of the stored JSON for the user's account type; with no stored JSON, the
     * change stays in memory only.
     */
    public void saveIntField(User user, String key, int value) {
        JSONObject userJson = readJson(user.accountType);
        if (userJson != null) {
            try {
                userJson.put(key, value);
                putString2(user.accountType, userJson.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void setLevel(int level) {
        U user = getCurrentUser();
        user.score = level;
        saveIntField(user, "level", level);

        // Listeners run synchronously after the save and must not add or remove listeners, since
        // the for-each loop would throw ConcurrentModificationException.
        for (LevelListener listener : this.levelListeners) {
            listener.onUpdateLevel(level);
        }
    }

    public String getUserSecret() {
        User user = getCurrentUser();
        return user.did;
    }

    public String getUserAlias() {
        return getCurrentUser().mobile;
    }

    /**
     * Once currentUser is non-null, even as the default user from loadUser, it is not re-read from
     * the store until saveUser or logOut replaces it. An invalid cached user makes every call
     * return createDefaultUser instead, so the invalid user is never returned.
     */
    public U getCurrentUser() {
        if (this.currentUser == null) {
            this.currentUser = loadUser(getAccountType());
        }

        if (this.currentUser != null && this.currentUser.isValid()) {
            return this.currentUser;
        }

        return createDefaultUser();
    }

    public U getUser() {
        return getCurrentUser();
    }

    public U requireCurrentUser() {
        // Returns the default user rather than throwing when nobody is logged in.
        return getCurrentUser();
    }

    public String getUserId() {
        return getCurrentUser().id;
    }

    public final boolean isSelf(String userId) {
        return isCurrentUser(userId);
    }

    /**
     * The token is the value saveUser's callers store under "token" (see getUserAlias).
     */
    public String getToken() {
        // Resolves to the current user's mobile field through getUserAlias.
        return getUserAlias();
    }

    public String getDid() {
        return getUserSecret();
    }

    public void updateAvatar(String url, String originalUrl) {
        setAvatar(url, originalUrl);
    }

    public void clearSession() {
        logOut();
    }

    public abstract U createDefaultUser();

    public String getAccountType() {
        return getString2("account_type", "");
    }

    /**
     * Parses the stored "android" account afresh on each call; nothing is cached.
     */
    public User getAndroidUser() {
        return loadUser("android");
    }

    public String getLogOutToken() {
        return getString2("log_out_user_token", "");
    }

    @NonNull
    public U loadUser(String accountType) {
        // readJson returns null for an empty or malformed entry, so both cases fall back to
        // createDefaultUser.
        JSONObject userJson = readJson(accountType);
        if (userJson != null) {
            return userParser.parse(userJson);
        }
        return createDefaultUser();
    }

    public JSONObject readJson(String accountType) {
        String userStr = getString2(accountType, "");
        if (!TextUtils.isEmpty(userStr)) {
            try {
                return new JSONObject(userStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public boolean isLoggedIn() {
        return getCurrentUser().isValid();
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    /**
     * A guest has only the account made for the device (type "android").
     */
    public boolean isGuest() {
        return getCurrentUser().isAndroid();
    }

    public final boolean isCurrentUser(String userId) {
        // Case-insensitive, and false for an empty id.
        return !TextUtils.isEmpty(userId) && getCurrentUser().id.equalsIgnoreCase(userId);
    }

    public boolean isVerified() {
        User user = getCurrentUser();
        return user != null && user.isValid() && !user.isAndroid();
    }

    public void logOut() {
        // The alias is read while the cached user is still set and written back as
        // "log_out_user_token" after clear2, so getLogOutToken returns it; nulling the cache last
        // makes the next getCurrentUser reload.
        String mobile = getUserAlias();
        clear2();
        putString2("log_out_user_token", mobile);
        LanguagePrefs.getInstance().setCurrentLanguage("");
        this.currentUser = null;
    }

    public boolean isDalabaSendEnabled() {
        return getBoolean2("enable_dalaba_send", false);
    }

    public boolean isPicSendEnabled() {
        return getBoolean2("enable_pic_send", false);
    }

    public interface LevelListener {

        void onUpdateLevel(int level);
    }
}
