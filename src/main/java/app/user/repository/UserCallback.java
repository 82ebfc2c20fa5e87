/*
 * Callback specialized to a single User, as returned by fetchProfile2 and updateProfile.
 */
package app.user.repository;

import com.brivotec.user.domain.User;

import app.callback4.Callback;

public interface UserCallback extends Callback<User> {
}
