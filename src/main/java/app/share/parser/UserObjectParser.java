/*
 * Contract for turning one JSON object into a User or one of its subtypes.
 */
package app.share.parser;

import com.brivotec.user.domain.User;

import org.json.JSONObject;

public interface UserObjectParser<U extends User> {

    U parse(JSONObject object);
}
