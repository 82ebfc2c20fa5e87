/*
 * Turns a video_status message into a MovieStatusInfo and passes it to the movie room view.
 * Messages without a JSON body are ignored. Missing fields become an empty string or 0 through the
 * optString and optLong defaults.
 */
package app.movie.handler;

import com.brivotec.chat.chatroom.movie.ChatMovieRoomInterfaceView;

import app.chatroom.message.handler.MessageHandler;
import app.message.model.ChatMessage;
import app.movie.model.MovieStatusInfo;

import org.json.JSONObject;

public class VideoStatusHandler implements MessageHandler<ChatMovieRoomInterfaceView> {

    @Override
    public void handle(ChatMovieRoomInterfaceView view, ChatMessage message) {
        JSONObject content = message.getJson();
        if(content == null) {
            return;
        }
        MovieStatusInfo info = new MovieStatusInfo();
        info.videoId = content.optString("video_id");
        info.seekTs = content.optLong("seek_ts");
        info.action = content.optString("action");
        view.onMovieStatusAction(info);
    }
}
