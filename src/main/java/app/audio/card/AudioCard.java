/*
 * Chat message of type "audio_card" whose JSON is parsed once, at construction, into a social
 * card; its chat summary is always "[audio]".
 */
package app.audio.card;

import com.syvano.audio.AudioSocialCard;

import chat.message.ChatMessage;
import e.u.ui.JsonBuilder;
import app.parse.audio.AudioSocialCardParser;

public class AudioCard extends ChatMessage {
	public final AudioSocialCard socialCard;

	public AudioCard(String json) {
		super("audio_card", json);
		this.socialCard = AudioSocialCardParser.getInstance().parseSocialCard(JsonBuilder.parseJson(json));
	}

	@Override
	public String getSummary() {
		return "[audio]";
	}

	public AudioSocialCard getSocialCard() {
		return socialCard;
	}
}
