package app.chatroom.events;

import app.push.model.TextContent;

import g.a.a.c_2;

public class EventSender {

    /**
     * Wraps event and message in a TextContent and posts it through c_2.b().j.
     */
    public static void sendEvent(String event, String message) {
        c_2.b().j(new TextContent(event, message));
    }

}
