package app.chatroom.events;

import app.push.model.TextContent;

import de.greenrobot.event.EventBus;

public class EventSender {

    /**
     * Wraps event and message in a TextContent and posts it through EventBus.getDefault().post.
     */
    public static void sendEvent(String event, String message) {
        EventBus.getDefault().post(new TextContent(event, message));
    }

}
