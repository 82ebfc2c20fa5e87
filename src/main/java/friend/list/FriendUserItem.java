/*
 * Wraps a single User so it can be posted as an event object.
 */
package friend.list;

import com.brivotec.user.domain.User;

public class FriendUserItem {

    public User user;

    public FriendUserItem(User user) {
        this.user = user;
    }

}
