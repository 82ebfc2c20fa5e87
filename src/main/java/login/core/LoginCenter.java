/*
 * Holds process-wide login configuration in one shared instance: the registered login platforms,
 * the repository provider, the request signer, the routers that open the login and profile
 * screens, and an optional rule for judging users incomplete. Setup goes through the chainable
 * setters or the nested Builder, which writes into that same instance and checks on build that a
 * repository provider is present. Presenters read getRepositoryFactory, so configuration has to
 * finish before they are created. The signer and the login router fall back to defaults on first
 * use, while the profile router has no default.
 */
package login.core;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.brivotec.user.domain.User;
import com.brivotec.user.platform.BaseLoginPlatform;

import app.user.repository.RepositoryProvider;
import app.share.userinfo.DefaultUserInfoBuilder;
import app.share.userinfo.UserInfoBuilder;
import app.user.login.CompleteProfileRouter;
import app.user.login.IntentRouter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LoginCenter {

    /**
     * Every Builder and every getInstance caller shares this one object, so a setting made
     * anywhere is seen everywhere.
     */
    public final static LoginCenter instance = new LoginCenter();

    public final List<BaseLoginPlatform> platforms = new ArrayList<>();

    public RepositoryProvider repositoryFactory;
    public UserInfoBuilder tokenSigner;
    public IntentRouter loginStarter;
    public IntentRouter profileStarter;
    public UserFilter userFilter;

    public boolean enabled = true;

    public static LoginCenter getInstance() {
        return instance;
    }

    public List<BaseLoginPlatform> getPlatforms() {
        return platforms;
    }

    public RepositoryProvider getRepositoryFactory() {
        return repositoryFactory;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public JSONObject signRequest(String method, User user, String accountType) {
        // The default signer is created on first use and kept, and a later setTokenSigner call
        // replaces it.
        if (tokenSigner == null) {
            tokenSigner = new DefaultUserInfoBuilder();
        }

        return tokenSigner.build(method, user, accountType);
    }

    public LoginCenter addPlatform(BaseLoginPlatform platform) {
        // Null and unavailable platforms are ignored, and a platform already in the list by equals
        // is not added twice.
        if (platform != null && platform.isAvailable() && !platforms.contains(platform)) {
            platforms.add(platform);
        }

        return instance;
    }

    public LoginCenter setLoginStarter(IntentRouter loginStarter) {
        this.loginStarter = loginStarter;
        return this;
    }

    public LoginCenter setTokenSigner(UserInfoBuilder signer) {
        this.tokenSigner = signer;
        return this;
    }

    public LoginCenter setRepositoryFactory(RepositoryProvider factory) {
        this.repositoryFactory = factory;
        return this;
    }

    public LoginCenter setUserFilter(UserFilter userFilter) {
        this.userFilter = userFilter;
        return this;
    }

    public LoginCenter setProfileStarter(IntentRouter profileStarter) {
        this.profileStarter = profileStarter;
        return this;
    }

    public final LoginCenter requireRepository() {
        // Throws IllegalArgumentException when no provider has been set; otherwise it returns this
        // so that calls can chain.
        if (repositoryFactory == null) {
            throw new IllegalArgumentException("Repository factory is null !");
        }

        return this;
    }

    public static LoginCenter validate(LoginCenter center) {
        center.requireRepository();
        return center;
    }

    public boolean isUserIncomplete(User user) {
        // A custom filter, when set, makes the decision on its own
        if (userFilter != null) {
            return userFilter.accept(user);
        }

        // Without a filter, a user counts as incomplete when it is missing or has no id, when
        // premium or notifyEnabled is set, when gender is empty, or when intro is empty while the
        // center is enabled. For example, a user with an id, a gender, both flags false and an
        // empty intro is incomplete while enabled is true, and complete once enabled is false.
        return user == null || !user.hasId()
                || user.premium
                || user.notifyEnabled
                || TextUtils.isEmpty(user.gender)
                || (LoginCenter.getInstance().isEnabled() && TextUtils.isEmpty(user.intro));
    }

    public void startLogin(Context context, Bundle extras) {
        // Falls back to CompleteProfileRouter on first use and keeps it.
        if (loginStarter == null) {
            loginStarter = new CompleteProfileRouter();
        }

        loginStarter.route(context, extras);
    }

    public void startProfile(Context context, Bundle extras) {
        // There is no default here: with no router set, the call only logs an error and opens
        // nothing.
        if (profileStarter == null) {
            Log.e("", "### 请设置 profile activity starter (LoginCenter)");
            return;
        }

        profileStarter.route(context, extras);
    }

    public BaseLoginPlatform findPlatform(String platform) {
        if (TextUtils.isEmpty(platform)) {
            return null;
        }

        // Names match case-insensitively and the first match in insertion order wins, so "Phone"
        // finds a platform named "phone". An empty name or no match gives null.
        for (BaseLoginPlatform loginPlatform : platforms) {
            if (loginPlatform.getName().equalsIgnoreCase(platform)) {
                return loginPlatform;
            }
        }

        return null;
    }

    public static class Builder {

        /**
         * Returns the shared instance after validation, so build throws if setRepositoryFactory
         * was never called.
         */
        public LoginCenter build() {
            return LoginCenter.validate(LoginCenter.getInstance());
        }

        public Builder addPlatform(BaseLoginPlatform platform) {
            instance.addPlatform(platform);
            return this;
        }

        public Builder setLoginStarter(IntentRouter starter) {
            instance.setLoginStarter(starter);
            return this;
        }

        public Builder setTokenSigner(UserInfoBuilder signer) {
            instance.setTokenSigner(signer);
            return this;
        }

        public Builder setProfileStarter(IntentRouter starter) {
            instance.setProfileStarter(starter);
            return this;
        }

        public Builder setRepositoryFactory(@NonNull RepositoryProvider factory) {
            instance.setRepositoryFactory(factory);
            return this;
        }

        public Builder setUserFilter(UserFilter filter) {
            instance.setUserFilter(filter);
            return this;
        }
    }

    /**
     * Its answer is used directly as the incomplete verdict in isUserIncomplete and replaces the
     * built-in checks.
     */
    public interface UserFilter {
        boolean accept(User user);
    }
}
