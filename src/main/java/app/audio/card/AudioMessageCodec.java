/*
 * Converts chat messages to and from Tencent IM custom elements. Decoding parses the element bytes
 * as JSON, checks the payload, and asks the message factory registry to build a message of the
 * payload's type. Encoding stores a chat message's summary as the description and its payload JSON
 * as the data. Only names added through addAllowedType match.
 */
package app.audio.card;

import android.text.TextUtils;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;

import chat.message.ChatMessage;
import e.u.d0.message.Message2;
import e.u.d0.message.factory.MessageFactoryRegistry;
import app.im.tencent.element.BaseElementConverter;
import e.u.ui.JsonBuilder;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

public class AudioMessageCodec extends BaseElementConverter<TIMCustomElem> {
	public Set<String> allowedTypes;

	public AudioMessageCodec() {
		super("", TIMElemType.Custom);
		allowedTypes = new HashSet<>();
	}

	@Override
	public boolean matchesName(String name) {
		return allowedTypes.contains(name);
	}

	@Override
	public Message2 fromElement(TIMMessage timMessage, TIMCustomElem timCustomElem, String senderId) {
		// Null, missing or zero-length data yields null, as does an invalid payload or a type the
		// registry cannot build.
		if (timCustomElem == null || timCustomElem.getData() == null || timCustomElem.getData().length <= 0) {
			return null;
		}
		JSONObject object = JsonBuilder.parseJson(new String(timCustomElem.getData()));
		ChatMessage.Payload payload = ChatMessage.Payload.from(object);
		if (!payload.isValid()) {
			return null;
		}
		Message2 message = MessageFactoryRegistry.getInstance().create(payload.getType(), payload.getBody().toString());
		if (message != null) {
			message.setSenderId(senderId);
		}
		return message;
	}

	@Override
	public TIMCustomElem toElement(Message2 message) {
		if (!(message instanceof ChatMessage)) {
			return null;
		}
		TIMCustomElem elem = new AudioCustomElem();
		ChatMessage chatMessage = (ChatMessage) message;
		elem.setDesc(chatMessage.getSummary());
		elem.setData(chatMessage.getPayloadJson().getBytes());
		return elem;
	}

	/**
	 * Null or empty types are ignored.
	 */
	public void addAllowedType(String type) {
		if (!TextUtils.isEmpty(type)) {
			allowedTypes.add(type);
		}
	}
}
