/*
 * Login data holder: the constructor copies the user's id into userId and its online flag into
 * isVerified, so user must be non-null; accountType and nickname stay "".
 */
package app.user.event;

import com.brivotec.user.domain.User;

import app.user.follow.item.FollowStateListener;

public class UserLoginEvent {
  public String accountType = "";
  public String userId = "";
  public boolean isVerified = false;
  public String nickname = "";

  public UserLoginEvent(User user, int delayedTime, FollowStateListener followListener) {
    this.userId = user.id;
    this.isVerified = user.online;
  }
}
