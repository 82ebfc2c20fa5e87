/*
 * Immutable holder of one User; the no-argument constructor leaves it null.
 */
package app.user.event;

import com.brivotec.user.domain.User;

public class UserEvent {
  public final User user;

  public UserEvent() {
    this(null);
  }

  public UserEvent(User obj) {
    this.user = obj;
  }
}
