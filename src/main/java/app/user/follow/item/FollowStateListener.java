/*
 * Receives the follow state after a follow request finishes.
 */
package app.user.follow.item;

public interface FollowStateListener {
    void update(boolean followed);
}
