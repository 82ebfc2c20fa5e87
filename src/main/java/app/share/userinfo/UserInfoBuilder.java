/*
 * Contract for turning a user plus two extra strings into the JSON object that describes that
 * user.
 */
package app.share.userinfo;

import com.brivotec.user.domain.User;

import org.json.JSONObject;

public interface UserInfoBuilder {

    JSONObject build(String token, User user, String deviceUserId);
}
