/*
 * Packs guardian data from a room JSON object into a MicSeat, with the nested guarder_info object
 * parsed by UserParser.
 */
package app.chat.json;

import app.chatroom.model.MicSeat;

import net.parser.JsonParser;

import org.json.JSONObject;

public class GuarderInfoParser implements JsonParser<MicSeat, JSONObject> {
    public static final GuarderInfoParser instance = new GuarderInfoParser();

    public static GuarderInfoParser getInstance() {
        return instance;
    }

    @Override
    public MicSeat parse(JSONObject jSONObject) {
        // The input must not be null, since it is read directly with no early return.
        MicSeat micSeat = new MicSeat();
        micSeat.user = UserParser.getInstance().parse(jSONObject.optJSONObject("guarder_info"));
        micSeat.speaking = jSONObject.optBoolean("is_guarder");
        micSeat.micOn = jSONObject.optBoolean("has_guarder");
        micSeat.seatIndex = jSONObject.optInt("guarder_contribution_gap");
        jSONObject.optInt("guarder_contribution");
        return micSeat;
    }
}
