/*
 * Keeps one shared, lazily created list of users and updates their online state in place. setUsers
 * replaces the contents only for non-empty input, so null or empty lists leave the cache as it is,
 * and getUsers hands out that same list.
 */
package app.feed.main;

import com.brivotec.user.domain.User;
import com.syvano.TGUser;

import e.u.ui.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TopUserCache {
    public static volatile TopUserCache instance;
    public List<TGUser> users = new ArrayList<>();

    public TopUserCache() {
        new ArrayList<>();
        new Random();
    }

    public static TopUserCache getInstance() {
        if (instance == null) {
            synchronized (TopUserCache.class) {
                if (instance == null) {
                    instance = new TopUserCache();
                }
            }
        }
        return instance;
    }

    public List<TGUser> getUsers() {
        return users;
    }

    public boolean hasUsers() {
        return CollectionUtils.isNotEmpty(users);
    }

    public void setUsers(List<TGUser> users) {
        if (CollectionUtils.isNotEmpty(users)) {
            this.users.clear();
            this.users.addAll(users);
        }
    }

    public void updateUser(TGUser user2) {
        if (!hasUsers() || user2 == null) {
            return;
        }

        // Copies online status from the first user with a matching id; ids of cached users must be
        // non-null.
        for (User user1 : users) {
            if (user1.id.equals(user2.id)) {
                user1.online = user2.online;
                break;
            }
        }
    }
}
