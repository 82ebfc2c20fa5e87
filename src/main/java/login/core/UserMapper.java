/*
 * Converts a raw value of type U into the app's User model.
 */
package login.core;

import com.brivotec.user.domain.User;

public interface UserMapper<U> {

    User convert(U raw);
}
