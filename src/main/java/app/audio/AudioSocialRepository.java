/*
 * Wraps the social-audio endpoints: card listing, like and dislike, report, rewind, posting and
 * fetching the user's own audio card, and gender checks and updates. Each method enqueues a call
 * on the API from BaseRestApi. Simple methods hand the caller's callback straight to a parser.
 * Others wrap it in an inner callback that reads the raw JSON (via PassthroughParser or
 * DefaultMapper), extracts the data, user_info or audio_card object or an error object, and then
 * calls back. Several methods read the uid from UserSession's current user, so that user must be
 * set before they are called.
 */
package app.audio;

import app.callback4.Callback;
import app.core.config.ApiConstants;
import app.error2.RequestError;
import app.parse.PassthroughParser;
import app.parse.audio.AudioSocialCardParser;
import app.query.BooleanQuery;
import app.query.DataQuery;
import app.user.json.GenderParser;
import app.user.json.UserParser;
import app.userconfig.UserSession;
import com.syvano.TGUser;
import com.syvano.api.audio.AudioSocialRestfulApi;
import com.syvano.audio.AudioSocialCard;
import e.u.ui.JsonBuilder;
import net.draberex.BaseRestApi;
import net.melsatia.JsonArrayCallback;
import net.melsatia.JsonObjectCallback;
import app.core.net.parser.BooleanParser;
import app.core.net.parser.DefaultMapper;

import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioSocialRepository extends BaseRestApi<AudioSocialRestfulApi> {

	public AudioSocialRepository() {
		super(ApiConstants.f);
	}


	/**
	 * GenderParser turns the JSON object response into the string delivered to the caller.
	 */
	public void isGenderBlocked(String gender, DataQuery<String> callback) {
		getApi().checkIsGenderBlocked(gender)
			.enqueue(new JsonObjectCallback<>(callback, new GenderParser()));
	}

	public void isApproved(String uid, BooleanQuery callback) {
		retrofit2.Call api = getApi().checkIsSocialAudioApproved(uid);

		Callback<JSONObject> innerCallback = new Callback<JSONObject>() {
			@Override
			public void onComplete(RequestError e, JSONObject result) {
				if (callback == null) {
					return;
				}

				// The boolean is parsed from the data object only. Whatever BooleanParser returns,
				// including null, is passed on together with the original request error.
				JSONObject data = (result != null) ? result.optJSONObject("data") : null;

				Boolean r = BooleanParser.getInstance().parse(data);
				callback.onComplete(e, r);
			}
		};

		api.enqueue(new JsonObjectCallback<>(innerCallback, DefaultMapper.getInstance()));
	}

	public void dislike2(String uid, String audioCardId, BooleanQuery callback) {
		retrofit2.Call api = getApi().dislike(uid, audioCardId);

		DataQuery<JSONObject> innerCallback = new DataQuery<JSONObject>() {
			@Override
			public void onComplete(RequestError error, JSONObject jsonObject) {
				if (callback == null) {
					return;
				}

				// A transport failure or an empty body reports false along with the original
				// error.
				if (error != null || jsonObject == null) {
					callback.onComplete(error, false);
				} else {
					// A body that carries an error object becomes a RequestError built from
					// err_code and err_msg. In that branch the value passed is null, not false.
					JSONObject errorObj = jsonObject.optJSONObject("error");

					// parse error object, if error object is found
					if (errorObj != null) {
						RequestError requestError = new RequestError();
						requestError.code = errorObj.optInt("err_code");
						requestError.reason = errorObj.optString("err_msg");
						callback.onComplete(requestError, null);
					} else {
						// no error object: success when status is OK
						boolean result = "OK".equalsIgnoreCase(jsonObject.optString("status"));
						callback.onComplete(null, result);
					}
				}
			}
		};

		api.enqueue(new JsonObjectCallback<>(innerCallback, new PassthroughParser()));
	}

	public void fetchCards2(int pageSize, String cursor, DataQuery<List<AudioSocialCard>> callback) {
		// The cursor is passed as is, unlike the page tokens in AudioRepository, and the array
		// response is parsed into cards.
		getApi().fetchCards(pageSize, cursor)
			.enqueue(new JsonArrayCallback<>(callback, AudioSocialCardParser.getInstance()));
	}

	/**
	 * fetch mine audio card for me.
	 */
	public void fetchMineAudio2(DataQuery<AudioSocialCard> callback) {
		// Reads the uid from the session's current user, so that user must be set before this is
		// called.
		String uid = UserSession.getInstance().getCurrentUser().id;

		retrofit2.Call innerApi = getApi().fetchMineAudio(uid);

		DataQuery<JSONObject> innerCallback = new DataQuery<JSONObject>() {
			@Override
			public void onComplete(RequestError error, JSONObject result) {
				if (callback == null) {
					return;
				}

				if (error != null || result == null) {
					callback.onComplete(error, null);
				} else {
					// A missing audio_card key gives null to parseSocialCard, and the parser
					// decides what that yields.
					JSONObject audioCardJson = result.optJSONObject("audio_card");
					AudioSocialCard audioSocialCard = AudioSocialCardParser.getInstance().parseSocialCard(audioCardJson);
					callback.onComplete(null, audioSocialCard);
				}
			}
		};

		innerApi.enqueue(new JsonObjectCallback<>(innerCallback, new PassthroughParser()));
	}


	public void like2(String uid, String audioCardId, DataQuery<TGUser> callback) {
		retrofit2.Call innerApi = getApi().like(uid, audioCardId);

		DataQuery<JSONObject> innerCallback = new DataQuery<JSONObject>() {
			@Override
			public void onComplete(RequestError error, JSONObject result) {
				if (callback == null) {
					return;
				}

				if (error != null || result == null) {
					callback.onComplete(error, null);
				} else {
					// Uses the same error-object convention as dislike2: err_code and err_msg
					// become a RequestError, delivered with a null user.
					JSONObject errorObj = result.optJSONObject("error");

					// parse error object, if error object is found.
					if (errorObj != null) {
						RequestError requestError = new RequestError();
						requestError.code = errorObj.optInt("err_code");
						requestError.reason = errorObj.optString("err_msg");
						callback.onComplete(requestError, null);
					} else {
						// get user info. json object
						JSONObject uInfo = result.optJSONObject("user_info");
						TGUser user = UserParser.getInstance().parse(uInfo);

						callback.onComplete(null, user);
					}
				}
			}
		};

		innerApi.enqueue(new JsonObjectCallback<>(innerCallback, new PassthroughParser()));
	}

	public void postAudio2(String fileId, String callId, DataQuery<AudioSocialCard> callback) {
		// JSONObject.put declares JSONException. If it is thrown, the exception is only printed
		// and the callback is not invoked.
		try {
			String uid = UserSession.getInstance().getCurrentUser().id;
			JSONObject json = new JSONObject();
			json.put("file_id", fileId);
			// callId is sent as the audio_tpl_id field.
			json.put("audio_tpl_id", callId);

			RequestBody body = toJsonBody(json);
			retrofit2.Call innerApi = getApi().postAudio(uid, body);

			DataQuery<JSONObject> innerCallback = new DataQuery<JSONObject>() {
				@Override
				public void onComplete(RequestError error, JSONObject result) {
					if (callback == null) {
						return;
					}

					if (error != null || result == null) {
						callback.onComplete(error, null);
					} else {
						JSONObject audioCardJson = result.optJSONObject("audio_card");
						AudioSocialCard audioSocialCard = AudioSocialCardParser.getInstance().parseSocialCard(audioCardJson);
						callback.onComplete(null, audioSocialCard);
					}
				}
			};

			innerApi.enqueue(new JsonObjectCallback<>(innerCallback, new PassthroughParser()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void report2(String uid, String cardId, int reason, String reasonCtx, BooleanQuery callback) {
		try {
			JSONObject json = new JSONObject();
			// reason is sent as a number and reasonCtx as the content text. The boolean result
			// comes straight from BooleanParser.
			json.put("reason", reason);
			json.put("content", reasonCtx);
			json.put("audio_card_id", cardId);

			RequestBody body = toJsonBody(json);
			getApi().report(uid, body)
				.enqueue(new JsonObjectCallback<>(callback, BooleanParser.getInstance()));

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void rewind2(String uid, String cardId, BooleanQuery callback) {
		getApi().rewind(uid, cardId)
			.enqueue(new JsonObjectCallback<>(callback, BooleanParser.getInstance()));
	}


	/**
	 * update gender of current user to server.
	 *
	 * @param callback success or failed.
	 */
	public void updateUserGender2(String gender, BooleanQuery callback) {
		JsonBuilder.JsonParamsBuilder builder = JsonBuilder.newParams();
		builder.put("gender", gender);

		JSONObject params = builder.build();
		RequestBody body = toJsonBody(params);

		String uid = UserSession.getInstance().getCurrentUser().id;
		retrofit2.Call api = getApi().updateUserGender(uid, body);

		Callback<JSONObject> innerCallback = new Callback<JSONObject>() {
			@Override
			public void onComplete(RequestError e, JSONObject result) {
				if (callback == null) {
					return;
				}
				// Starts as false so that a null response, or a null parse of the data object,
				// reaches the caller as false rather than null. The request error is forwarded
				// either way.
				Boolean res = false;
				if (result != null) {
					JSONObject data = result.optJSONObject("data");

					res = BooleanParser.getInstance().parse(data);
					if (res == null) {
						res = false;
					}
				}
				callback.onComplete(e, res);
			}
		};

		api.enqueue(new JsonObjectCallback<>(innerCallback, DefaultMapper.getInstance()));
	}
}
