/*
 * Stores a playback position (0 by default) on top of the base player listener, and lets the
 * caller drop its listener by setting it to null.
 */
package feed.videoholder.listener;

import app.transfer.task.BasePlayerListener;

public class PlaybackState extends BasePlayerListener {
    public int position = 0;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void resetListener() {
        setListener(null);
    }

}
