/*
 * Message converter limited to text, local image and audio elements. It also fills the Tencent
 * offline push settings with a JSON ext holding the sender id and uses the message summary as the
 * description.
 */
package app.audio.card;

import android.text.TextUtils;

import com.tencent.imsdk.TIMMessageOfflinePushSettings;

import chat.router.PrivateChatIds;
import e.u.d0.message.Message2;
import app.im.tencent.MessageConverter;
import app.im.tencent.element.AudioElementConverter;
import app.im.tencent.element.LocalImageConverter;
import app.im.tencent.element.TextElementConverter;
import e.u.ui.JsonBuilder;

import org.json.JSONObject;

public class AudioPushSettings extends MessageConverter {
	public AudioPushSettings() {
		this.converters.clear();
		this.converters.add(new TextElementConverter());
		this.converters.add(new LocalImageConverter());
		this.converters.add(new AudioElementConverter());
	}

	@Override
	public TIMMessageOfflinePushSettings getOfflinePushSettings(Message2 msg) {
		offlinePushSettings = super.getOfflinePushSettings(msg);
		// A null from the base converter is passed straight through.
		if (offlinePushSettings == null) {
			return offlinePushSettings;
		}
		String senderId = msg.userId;
		// A non-empty id that does not already contain "_private_chat" gets the private-chat
		// suffix; an empty id is written unchanged.
		if (!TextUtils.isEmpty(senderId) && !senderId.contains("_private_chat")) {
			senderId = PrivateChatIds.addPrivateSuffix(msg.userId);
		}
		JsonBuilder.JsonParamsBuilder builder = JsonBuilder.createParams();
		builder.put("sender_id", senderId);
		JSONObject object = builder.build();
		offlinePushSettings.setExt(object.toString().getBytes());
		offlinePushSettings.setDescr(msg.getSummary());
		return offlinePushSettings;
	}
}
