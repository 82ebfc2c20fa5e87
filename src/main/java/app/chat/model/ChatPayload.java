/*
 * Plain holder that pairs a Comment with integer fields: create fills player and type and leaves
 * startTime and endTime at 0, while createWithIndex fills startTime, endTime and player and sets
 * type to 0.
 */
package app.chat.model;

import app.core.Comment;

public class ChatPayload {

    public int type;

    public int startTime;
    public int endTime;

    public Comment player;

    public static ChatPayload create(Comment comment, int type) {
        ChatPayload payload = new ChatPayload();
        payload.player = comment;
        payload.type = type;
        return payload;
    }

    public static ChatPayload createWithIndex(int index, Comment commentData, int type) {
        ChatPayload payload = new ChatPayload();
        payload.type = 0;
        payload.startTime = index;
        payload.player = commentData;
        payload.endTime = type;
        return payload;
    }
}
