/*
 * Configures LoginCenter through a LoginCenter.Builder. It sets a JSON user filler, a converter
 * from User to request JSON and repositories bound to fixed API hosts. It adds five login
 * platforms and routes for opening profiles and completing users. The nested classes are the
 * pieces plugged into that builder.
 */
package app.bootstrap;

import android.content.Context;
import android.os.Bundle;

import app.core.config.ApiConstants;
import app.core.ReferrerTracker;
import login.core.LoginCenter;
import app.login.facebook.FacebookLoginPlatform;
import app.login.google.GoogleLoginPlatform;
import e.i0.u0.loginroute.CompleteUserRoute;
import e.i0.u0.loginroute.SmsLoginRoute;
import app.login.route.SmsVerifyRoute;
import app.login.sms.SmsLoginPlatform;
import app.login.truecaller.TrueCallerLoginPlatform;
import app.net.service.UserService;
import app.share.parser.UserParser;
import app.share.upload.UploadClient;
import app.share.userinfo.UserInfoBuilder;
import app.user.repository.ConfigRepository;
import app.user.repository.FeedbackRepository;
import app.user.repository.RepositoryProvider;
import app.user.repository.UserRepository;
import app.user.twitter.TwitterLoginPlatform;
import com.brivotec.user.domain.User;
import com.share.max.R;
import com.share.max.mvp.user.profile.ProfileActivity;
import com.syvano.TGUser;
import com.syvano.verify.signin.CompleteUserActivity;

import org.json.JSONObject;

public class LoginSetup {


    /**
     * Opens ProfileActivity with the parcelable under "userKey" and the string under "source". A
     * null bundle or context does nothing, but a missing key is passed on as null.
     */
    public final void openProfileFromBundle(Context context, Bundle bundle) {
        if (bundle == null || context == null) {
            return;
        }

        ProfileActivity.start(context, (User) bundle.getParcelable("userKey"), bundle.getString("source"));
    }

    public void setupLogin() {
        UserParser.getInstance().setUserFiller(new TGUserParser());
        LoginCenter.Builder builder = new LoginCenter.Builder();
        builder.setTokenSigner(new UserJsonConverter());
        builder.setRepositoryFactory(new LoginServiceFactory());
        // The lambda ignores its user argument; the decision rests only on
        // CompleteUserActivity.shouldCompleteUserInfo().
        builder.setUserFilter(user -> CompleteUserActivity.shouldCompleteUserInfo());
        builder.addPlatform(new FacebookLoginPlatform());
        builder.addPlatform(new TrueCallerLoginPlatform());
        builder.addPlatform(new GoogleLoginPlatform());
        builder.addPlatform(new TwitterLoginPlatform());
        builder.addPlatform(createSmsAuthMethod());
        // Method reference, so LoginCenter opens profiles through openProfileFromBundle.
        builder.setProfileStarter(this::openProfileFromBundle);
        builder.setLoginStarter(new CompleteUserRoute());
        builder.build();
    }

    /**
     * Builds the SMS platform with the phone icon and wires in a verify route and a login route.
     */
    public final SmsLoginPlatform createSmsAuthMethod() {
        SmsLoginPlatform smsLoginPlatform = new SmsLoginPlatform("sms", R.drawable.icon_phone);
        smsLoginPlatform.setVerifyLauncher(SmsVerifyRoute.create());
        smsLoginPlatform.setLoginLauncher(new SmsLoginRoute());
        return smsLoginPlatform;
    }

    /**
     * Lets UserParser produce TGUser objects: each starts empty and is then filled from the JSON
     * by the json UserParser.
     */
    public static class TGUserParser extends UserParser.UserFiller<TGUser> {
        @Override
        public TGUser createUser() {
            return new TGUser();
        }

        @Override
        public void fillFields(TGUser user, JSONObject json) {
            app.user.json.UserParser.getInstance().fillUser(user, json);

        }
    }

    /**
     * Each getter builds a new repository or client. Feedback and upload use the default host,
     * users use the user host and config uses the config host.
     */
    public static class LoginServiceFactory implements RepositoryProvider {
        @Override
        public FeedbackRepository getFeedbackRepository() {
            return new FeedbackRepository(ApiConstants.DEFAULT_HOST);
        }

        @Override
        public UserRepository getUserRepository() {
            return new UserRepository(ApiConstants.USER_HOST);
        }

        @Override
        public UploadClient getUploader() {
            return new UploadClient(ApiConstants.DEFAULT_HOST);
        }

        @Override
        public ConfigRepository getConfigRepository() {
            return new ConfigRepository(ApiConstants.CONFIG_HOST);
        }
    }

    public static class UserJsonConverter implements UserInfoBuilder {
        @Override
        public JSONObject build(String source, User user, String takeRewards) {
            TGUser tgUser;
            if (user instanceof TGUser) {
                tgUser = (TGUser) user;
            } else {
                tgUser = new TGUser(user.accountType, user.language);
                tgUser.nickname = user.nickname;
                tgUser.id = user.id;
                tgUser.email = user.email;
                tgUser.gender = user.gender;
                tgUser.timezone = user.timezone;
            }

            // The current referrer is handed to UserService before the JSON is built from the user
            // and takeRewards.
            UserService.setReferrerCode(ReferrerTracker.getInstance().getReferrer());
            JSONObject userInfo = UserService.buildUserInfo(tgUser, takeRewards);
            return userInfo;
        }
    }
}
