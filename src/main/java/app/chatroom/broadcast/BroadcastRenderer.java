/*
 * Contract for a view that draws one push message into the shared overlay container.
 */
package app.chatroom.broadcast;

import android.widget.FrameLayout;

import app.chatroom.model.PushMessage;

public interface BroadcastRenderer {

    void render(FrameLayout container, PushMessage message);

}
