/*
 * The two callbacks a player makes on its controller: onShow after init, and onHide on release.
 */
package app.video.player;

public interface PlayerLifecycle {

    void onShow();
    void onHide();
}
