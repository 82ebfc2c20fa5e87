/*
 * Copies the video id, seek position and status from a video_sync_resp body into a MovieStateInfo
 * for the view's onMovieStateResp. A null body is skipped, and absent keys default to empty
 * strings and 0.
 */
package app.movie.handler;

import com.brivotec.chat.chatroom.movie.ChatMovieRoomInterfaceView;

import app.chatroom.message.handler.MessageHandler;
import app.message.model.ChatMessage;
import app.movie.model.MovieStateInfo;

import org.json.JSONObject;

public class VideoSyncHandler implements MessageHandler<ChatMovieRoomInterfaceView> {

    @Override
    public void handle(ChatMovieRoomInterfaceView view, ChatMessage message) {
        JSONObject data = message.getJson();
        if (data == null) {
            return;
        }

        MovieStateInfo info = new MovieStateInfo();
        info.videoId = data.optString("video_id");
        info.seekTs = data.optLong("seek_ts");
        info.status = data.optString("status");
        view.onMovieStateResp(info);
    }
}
