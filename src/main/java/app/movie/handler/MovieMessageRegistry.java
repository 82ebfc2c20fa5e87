/*
 * Movie-room dispatcher that puts handlers for the video_sync_resp and video_status message keys
 * into the inherited handler map.
 */
package app.movie.handler;

import app.chatroom.message.handler.MessageDispatcher;

public class MovieMessageRegistry extends MessageDispatcher {

    public MovieMessageRegistry() {
        this.handlers.put("video_sync_resp", new VideoSyncHandler());
        this.handlers.put("video_status", new VideoStatusHandler());
    }
}
