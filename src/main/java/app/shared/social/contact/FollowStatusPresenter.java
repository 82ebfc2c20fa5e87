package app.shared.social.contact;

import app.callback4.Callback;
import app.chat.repo.PrivateMessageRepo;

/**
 * Asks the backend how two users stand: whether they are friends, and whether the first follows
 * the second.
 */
public class FollowStatusPresenter {
    public final PrivateMessageRepo relationApi = new PrivateMessageRepo();

    public void loadFollowStatus(String me, String targetId, Callback<Boolean> friendCallback, Callback<Boolean> followedCallback) {
        relationApi.checkFriendRelation(me, targetId, friendCallback, followedCallback);
    }
}
