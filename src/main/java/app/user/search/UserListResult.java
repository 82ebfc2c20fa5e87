/*
 * One page of users plus a flag saying whether more pages exist; setters return the object for
 * chaining.
 */
package app.user.search;

import com.brivotec.user.domain.User;

import java.util.List;

public class UserListResult<T extends User> {
    public boolean hasMore;
    public List<T> users;

    public List<T> getUsers() {
        return this.users;
    }

    public boolean isHasMore() {
        return this.hasMore;
    }

    /**
     * Setters return the raw type, so a chained call loses the element type T.
     */
    public UserListResult setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        return this;
    }

    public UserListResult setUsers(List<T> users) {
        this.users = users;
        return this;
    }
}
