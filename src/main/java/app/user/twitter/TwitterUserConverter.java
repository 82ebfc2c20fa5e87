/*
 * Maps a Twitter SDK user to the app's User; a null input gives an empty User with no account type
 * set.
 */
package app.user.twitter;

import android.text.TextUtils;

import com.brivotec.user.domain.User;

import login.core.UserMapper;

/**
 * converter for twitter login api response to {@link User}
 */
public class TwitterUserConverter implements UserMapper<com.twitter.sdk.android.core.models.User> {

  @Override
  public User convert(com.twitter.sdk.android.core.models.User userResult) {
    User user = new User();
    if (userResult != null) {
      user.accountType = "twitter";
      user.timezone = userResult.a;
      // The same value b fills both phone and id.
      user.phone = user.id = userResult.b;
      user.nickname = userResult.f;
      // A null or empty d becomes "" rather than null.
      user.email = TextUtils.isEmpty(userResult.d) ? "" : userResult.d;
    }
    return user;
  }
}
