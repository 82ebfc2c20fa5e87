/*
 * Files user and room reports through ChatReportApi. sendReport assembles one JSON body from the
 * optional reported user and the report fields, posts it and discards the result. reportRoom and
 * reportUser are thin entry points that fix the report type and pass their other arguments on by
 * position.
 */
package app.chat.repo;

import com.brivotec.domain.ChatUser;
import com.brivotec.network.api.ChatReportApi;

import game.bridge.GameManager;
import net.draberex.BaseRestApi;
import net.melsatia.JsonObjectCallback;
import app.core.net.parser.BooleanParser;
import e.u.ui.JsonBuilder;

public class ChatReportRequest extends BaseRestApi<ChatReportApi> {

    public ChatReportRequest() {
        super(GameManager.getInstance().getOwnerId());
    }

    public final void sendReport(String type, ChatUser reportedUser, String nickName, int reportReason,
                            String roomId, String reportContent) {

        JsonBuilder.JsonParamsBuilder paramsBuilder = new JsonBuilder.JsonParamsBuilder();
        // User fields are added only when a user is given, which reportRoom never does.
        if (reportedUser != null) {
            int userIdInt = 0;
            try {
                // A non-numeric id is logged via printStackTrace, and 0 is sent as user_id.
                userIdInt = Integer.parseInt(reportedUser.id);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            paramsBuilder.putOptional("user_id", userIdInt);
            paramsBuilder.putOptional("avatar", reportedUser.avatarUrl);
            paramsBuilder.putOptional("name", reportedUser.name);
        }

        paramsBuilder.put("room_id", roomId);
        paramsBuilder.put("reporter_name", nickName);
        paramsBuilder.put("reason", reportReason);
        paramsBuilder.putOptional("type", type);
        paramsBuilder.putOptional("content", reportContent);

        // No caller callback is given, so nobody is told the outcome.
        this.getApi().report(toJsonBody(paramsBuilder.build())).enqueue(new JsonObjectCallback<>(null, BooleanParser.getInstance()));
    }

    public void reportRoom(String playerId, int theme, String timeArea, String url) {
        // Arguments map by position: playerId becomes reporter_name, theme the reason, timeArea
        // the room_id and url the content.
        this.sendReport("room", null, playerId, theme, timeArea, url);
    }

    public void reportUser(ChatUser selectedUser, String nickName, int reportReason, String roomId, String reportContent) {
        this.sendReport("", selectedUser, nickName, reportReason, roomId, reportContent);
    }
}
