/*
 * Callback specialized to a List of User, used for the fans, following and visitor lists.
 */
package app.user.repository;

import com.brivotec.user.domain.User;

import java.util.List;

import app.callback4.Callback;

public interface UserListCallback extends Callback<List<User>> {
}
