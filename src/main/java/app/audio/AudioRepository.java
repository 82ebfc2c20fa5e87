/*
 * Issues audio REST calls through the API interface that BaseRestApi supplies, each built from the
 * given arguments and enqueued asynchronously. Every call pairs the caller's callback with a
 * parser in a JSON callback wrapper, so results reach callers only through those callbacks.
 */
package app.audio;

import app.callback4.Callback;
import app.core.config.ApiConstants;
import app.error2.RequestError;
import app.parse.audio.AudioTemplateParser;
import app.parse.feed.FeedListParser;
import app.query.BooleanQuery;
import app.query.DataQuery;
import com.syvano.Feed;
import com.syvano.api.audio.AudioRestfulApi;
import com.syvano.audio.AudioTemplate;
import e.u.ui.JsonBuilder;
import net.draberex.BaseRestApi;
import net.melsatia.JsonArrayCallback;
import net.melsatia.JsonObjectCallback;
import app.core.net.parser.BooleanParser;
import app.core.net.parser.DefaultMapper;

import java.util.List;

import org.json.JSONObject;

public class AudioRepository extends BaseRestApi<AudioRestfulApi> {

	public AudioRepository() {
		super(ApiConstants.a);
	}


	/**
	 * The page token goes through nullIfEmpty before the call, and FeedListParser parses the JSON
	 * object response into a list of feeds.
	 */
	public void fetchNextAudio2(String uid, String tplId, String pageToken, DataQuery<List<Feed>> callback) {
		pageToken = nullIfEmpty(pageToken);
		getApi().fetchNextAudio(uid, tplId, pageToken)
			.enqueue(new JsonObjectCallback<>(callback, FeedListParser.getInstance()));
	}


	/**
	 * 获取 现有的录制音频 模版
	 */
	public void fetchTemplate(String action, String pageToken, String lang, String country, DataQuery<List<AudioTemplate>> callback) {
		pageToken = nullIfEmpty(pageToken);

		// Unlike the feed call, this response is handled as a JSON array and parsed by
		// AudioTemplateParser.
		getApi().fetchTemplate(action, pageToken, lang, country)
			.enqueue(new JsonArrayCallback<>(callback, AudioTemplateParser.getInstance()));
	}


	/**
	 * fetch platform info of last message time.
	 */
	public void getLastMsgTime(Callback<Integer> callback) {
		// Turns the raw JSON response into an integer. The value reported is data.recent_msg_ts.
		// When the response or its data object is absent, the caller gets the request error with a
		// null value instead.
		Callback<JSONObject> innerCallback = new Callback<JSONObject>() {
			@Override
			public void onComplete(RequestError e, JSONObject result) {
				if (callback == null) {
					return;
				}

				if (result != null) {
					JSONObject data = result.optJSONObject("data");

					if (data != null) {
						// optInt yields 0 when the key is missing or not numeric, so a data object
						// without the timestamp reports 0 rather than an error.
						int lastMessageTime = data.optInt("recent_msg_ts");
						callback.onComplete(null, lastMessageTime);
						return;
					}
				}

				callback.onComplete(e, null);
			}
		};

		getApi().getLastMsgInfo()
			.enqueue(new JsonObjectCallback<>(innerCallback, DefaultMapper.getInstance()));
	}


	/**
	 * Builds a one-field JSON body, and BooleanParser reads the success flag from the response.
	 */
	public void uploadTemplate2(String uid, String templateId, BooleanQuery callback) {
		JsonBuilder.JsonParamsBuilder builder = new JsonBuilder.JsonParamsBuilder();
		builder.put("text", templateId);

		JSONObject json = builder.build();

		getApi().uploadTemplate(uid, toJsonBody(json))
			.enqueue(new JsonObjectCallback<>(callback, BooleanParser.getInstance()));
	}

}
