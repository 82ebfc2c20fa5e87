/*
 * Client for user endpoints: profiles, levels, fans, following, visitors, follow state,
 * verification codes, registration, and profile and avatar updates. Most methods build parameters,
 * enqueue one asynchronous API call, and adapt the JSON answer to the caller's callback type
 * through a parser or an inline Callback. Some adapters also write into DefaultSession: follow and
 * unfollow store the new follow count, while the current user's profile fetch and profile updates
 * save the user. Failed registrations are also posted as a ResultEvent on the default EventBus.
 */
package app.user.repository;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.brivotec.user.domain.User;
import com.brivotec.user.network.api.UserRestfulApi;

import org.json.JSONObject;

import net.draberex.BaseRestApi;
import net.melsatia.JsonArrayCallback;
import net.melsatia.JsonObjectCallback;
import app.error2.RequestError;
import app.callback4.Callback;
import app.core.net.parser.BooleanParser;
import app.core.net.parser.DefaultMapper;
import e.u.ui.JsonBuilder;
import app.language2.LanguagePrefs;
import e.u.session.DefaultSession;
import login.core.LoginCenter;
import app.user.event.ResultEvent;
import app.user.model.ExpInfo;
import app.share.parser.LevelParser;
import app.share.parser.UserListParser;
import app.share.parser.UserParser;
import okhttp3.RequestBody;
import org.greenrobot.eventbus.EventBus;
import retrofit2.Call;

public class UserRepository extends BaseRestApi<UserRestfulApi> {

  public UserRepository(String baseUrl) {
    super(baseUrl);
  }

  /**
   * Returns a callback that first forwards to cb, if there is one. Only on error does it then post
   * a ResultEvent carrying requestJson, which holds the request parameters and not the server
   * response, so subscribers see the event after the caller has handled the error.
   */
  public static Callback<JSONObject> wrapWithResultEvent(Callback<JSONObject> cb, JSONObject requestJson) {
    Callback<JSONObject> wrapped = new Callback<JSONObject>() {
      @Override
      public void onComplete(RequestError err, JSONObject responseJson) {
        if (cb != null) {
          cb.onComplete(err, responseJson);
        }
        if (err != null) {
          EventBus.getDefault().post(new ResultEvent(requestJson, err));
        }
      }
    };
    return wrapped;
  }

  public RequestBody toRequestBody(JSONObject params) {
    return toJsonBody(params);
  }

  public void fetchBilling(Callback<JSONObject> cb) {
    getApi()
        .fetchBillingData()
        .enqueue(new JsonObjectCallback<>(cb, DefaultMapper.getInstance()));
  }


  /**
   * A user's visitors, the latest first, after the cursor (the last listed visitor's oid).
   */
  public void fetchContacts(String token, String cursor, UserListCallback cb) {
    // The visitors arrive in the "user_infos" array of a JSON object; if that array is missing,
    // optJSONArray hands null to the parser.
    getApi()
        .fetchVisitors(token, nullIfEmpty(cursor))
        .enqueue(new JsonObjectCallback<>(cb, json -> UserListParser.getInstance().parse(json.optJSONArray("user_infos"))));
  }

  public void fetchFans3(String userId, String cursor, UserListCallback cb) {
    String safeCursor = nullIfEmpty(cursor);
    // Unlike fetchContacts, the whole response is read as a JSON array by JsonArrayCallback.
    getApi()
        .fetchFans(userId, safeCursor)
        .enqueue(new JsonArrayCallback<>(cb, UserListParser.getInstance()));
  }

  public void fetchFollowing3(String userId, String cursor, UserListCallback cb) {
    String safeCursor = nullIfEmpty(cursor);
    getApi()
        .fetchFollowing(userId, safeCursor)
        .enqueue(new JsonArrayCallback<>(cb, UserListParser.getInstance()));
  }

  // user profile
  public void fetchProfile2(final String userId, final UserCallback cb) {
    final DefaultSession session = DefaultSession.getInstance();
    // Whether the user is the current one is decided when the request is made, not when the answer
    // arrives.
    final boolean isCurrentUser = session.isCurrentUser(userId);
    Callback<JSONObject> cbWrapper = new Callback<JSONObject>() {
      @Override
      public void onComplete(RequestError error, JSONObject response) {
        // An error ends here with a null user, and nothing is written to the session.
        if (error != null) {
          cb.onComplete(error, null);
          return;
        }
        if (response != null) {
          // The session's user alias is written into the response under "token" before the
          // response is saved or parsed.
          JsonBuilder.put(response, "token", DefaultSession.getInstance().getUserAlias());
        }
        // For the signed-in user, saveUser stores the response and also supplies the returned
        // User; other profiles are parsed without touching the session.
        User user = isCurrentUser ?
            DefaultSession.getInstance().saveUser(response) : UserParser.getInstance().parse(response);
        cb.onComplete(null, user);
      }
    };
    getApi()
        .fetchProfile(userId)
        .enqueue(new JsonObjectCallback<>(cbWrapper, DefaultMapper.getInstance()));
  }

  public void fetchUserLevel2(String userId, Callback<ExpInfo> cb) {
    getApi()
        .fetchUserLevel(userId)
        .enqueue(new JsonObjectCallback<>(cb, LevelParser.getInstance()));
  }

  /**
   * 关注用户
   */
  public void follow(String userId, String followId, BooleanCallback cb) {
    followUser3(userId, followId, null, cb);
  }

  public void followUser3(String userId, String followId, String source, BooleanCallback cb) {
    // Wrapping the callback in FollowCallback means a successful follow also updates the session's
    // follow count.
    String safeSource = nullIfEmpty(source);
    String safeId = nullIfEmpty(followId);
    getApi()
        .followUser(userId, safeId, safeSource)
        .enqueue(new JsonObjectCallback<>(new FollowCallback(cb), DefaultMapper.getInstance()));
  }

  public void requestVerifyCode(String accountId, String region, String signature, BooleanCallback cb) {
    // account_type is always "sms"; mode and app_hash come from region and signature.
    JsonBuilder.JsonParamsBuilder params = JsonBuilder.newBuilder();
    params.put("account_type", "sms");
    params.put("account_id", accountId);
    params.putValue("mode", region);
    params.putValue("app_hash", signature);
    JSONObject param = params.build();

    getApi()
        .getVerifyCode(toJsonBody(param))
        .enqueue(new JsonObjectCallback<>(cb, BooleanParser.getInstance()));
  }


  public void checkFollowed(String followId, final BooleanCallback cb) {
    Call<okhttp3.ResponseBody> call = getApi().isFollowedUser(followId);
    Callback<JSONObject> cb2 = new Callback<JSONObject>() {
      @Override
      public void onComplete(RequestError err, JSONObject responseJson) {
        // followed is false whenever there is no response or no true "followed" field, errors
        // included; the error is passed along with it.
        boolean followed = responseJson != null &&
            responseJson.optBoolean("followed");
        if (cb != null) {
          cb.onComplete(err, followed);
        }
      }
    };
    call.enqueue(new JsonObjectCallback<>(cb2, DefaultMapper.getInstance()));
  }

  /**
   * 注册用户
   */
  public final void register2(String region, User user, String signature, String alias, Callback<JSONObject> callback) {
    // The signed params serve both as the request body and as the payload of any failure
    // ResultEvent.
    JSONObject params = LoginCenter.getInstance().signRequest(region, user, signature);
    // With a non-empty alias, the authorization argument is "HIN " plus the alias, so alias abc
    // gives "HIN abc"; otherwise null is passed.
    String authorization = !TextUtils.isEmpty(alias) ? "HIN " + alias : null;
    // The wrapping is done before enqueue, so the given callback sees every result and failures
    // are also broadcast.
    callback = wrapWithResultEvent(callback, params);
    getApi()
        .register(authorization, toRequestBody(params))
        .enqueue(new JsonObjectCallback<>(callback, DefaultMapper.getInstance()));
  }

  /**
   * 注册用户
   */
  public void registerUser(User user, String signature, Callback<JSONObject> callback) {
    // The alias comes from the session and the region from the current language setting.
    String alias = DefaultSession.getInstance().getUserAlias();
    String region = LanguagePrefs.getInstance().getCurrentLanguage();
    register2(region, user, signature, alias, callback);
  }

  /**
   * 注册用户
   */
  public void registerWithLocalToken(User user, Callback<JSONObject> callback) {
    String alias = DefaultSession.getInstance().getUserAlias();
    if (TextUtils.isEmpty(alias)) {
      // When the session has no alias, the stored logout token is used instead; the signature is
      // always "".
      alias = DefaultSession.getInstance().getLogOutToken();
    }
    String region = LanguagePrefs.getInstance().getCurrentLanguage();
    register2(region, user, "", alias, callback);
  }

  public void unfollow(String userId, String followId, BooleanCallback cb) {
    String safeId = nullIfEmpty(followId);
    Call<okhttp3.ResponseBody> call = getApi().unFollowUser(userId, safeId);
    // Uses the same FollowCallback as followUser3, so a successful unfollow also stores the
    // returned count.
    call.enqueue(new JsonObjectCallback<>(new FollowCallback(cb), DefaultMapper.getInstance()));
  }

  /**
   * Adapts a JSON answer to a BooleanCallback: success means no error and BooleanParser reading
   * the response as true.
   */
  public static class FollowCallback implements Callback<JSONObject> {
    public final BooleanCallback callback;

    public FollowCallback(BooleanCallback cb) {
      callback = cb;
    }

    @Override
    public void onComplete(RequestError error, JSONObject response) {
      if (callback != null) {
        boolean success = error == null && BooleanParser.getInstance().parse(response);
        // The follow count is written only on success, taken from response "count"; optInt reads a
        // missing count as 0. With a null callback nothing runs, not even the count update.
        if (success) {
          DefaultSession.getInstance().setFollowCount(response.optInt("count"));
        }
        callback.onComplete(error, success);
      }
    }
  }

  public void updateProfile(User user, @NonNull final DefaultSession session, final UserCallback cb) {
    JsonBuilder.JsonParamsBuilder params = JsonBuilder.newBuilder();
    params.put("announcement", user.signature);
    params.put("name", user.nickname);
    params.put("birthday", user.birthday);
    params.put("phone", user.phone);
    params.put("eighteen", user.eighteen);
    params.put("address", user.address);
    params.putValue("gender", user.gender);
    params.putValue("country", user.country);
    JSONObject body = params.build();

    Call<okhttp3.ResponseBody> call = getApi().updateUserProfile(user.id, toJsonBody(body));
    Callback<JSONObject> updateCb = new Callback<JSONObject>() {
      @Override
      public void onComplete(RequestError error, JSONObject response) {
        // Unlike fetchProfile2, there is no early return on error. The alias is added to any
        // non-null response, saveUser runs on whatever arrived, and the error and the saved user
        // are passed on together.
        if (response != null) {
          JsonBuilder.put(response, "token", session.getUserAlias());
        }
        cb.onComplete(error, session.saveUser(response));
      }
    };
    call.enqueue(new JsonObjectCallback<>(updateCb, DefaultMapper.getInstance()));
  }

  public void updateCurrentProfile(User user, UserCallback cb) {
    updateProfile(user, DefaultSession.getInstance(), cb);
  }

  public void updateAvatar(String userId, String avatarUrl, String originUrl, String fileId, UserCallback cb) {
    JSONObject body = new JSONObject();
    JsonBuilder.put(body, "avatar", avatarUrl);
    JsonBuilder.put(body, "original_avatar", originUrl);
    JsonBuilder.put(body, "file_id", fileId);

    // UserParser maps the response directly to the User given to cb.
    getApi()
        .updateUserAvatar(userId, toJsonBody(body))
        .enqueue(new JsonObjectCallback<>(cb, UserParser.getInstance()));
  }
}
