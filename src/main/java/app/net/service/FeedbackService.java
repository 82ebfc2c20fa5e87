package app.net.service;

import android.net.Uri;
import android.text.TextUtils;

import com.syvano.api.FeedbackRestfulApi;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

import app.callback4.Callback;
import app.core.Payload;
import app.core.config.ApiConstants;
import app.core.net.parser.BooleanParser;
import app.share.upload.UploadClient;
import app.share.upload.UploadRequest;
import app.share.upload.UploadResult;
import app.user.repository.FeedbackRepository;
import net.draberex.BaseRestApi;
import net.melsatia.JsonObjectCallback;

/**
 * Sends the feedback screen's reports: its pictures are uploaded first, then the report, which a
 * failed login sends to the block feedback endpoint.
 */
public class FeedbackService extends BaseRestApi<FeedbackRestfulApi> {

    public UploadClient uploader = new UploadClient(ApiConstants.DEFAULT_HOST);

    public FeedbackService() {
        super(ApiConstants.DEFAULT_HOST);
    }

    public void uploadFeedbackFile(File file, Callback<UploadResult> callback) {
        UploadRequest request = new UploadRequest();
        request.setType("feedback");
        request.setFileAndUri(file, Uri.fromFile(file));
        uploader.upload(request, callback, null);
    }

    public void submitFeedback2(Payload payload, Callback<Boolean> callback) {
        getApi().submitFeedback(toJsonBody(toJson(payload))).enqueue(new JsonObjectCallback<>(callback, BooleanParser.getInstance()));
    }

    public void submitBlockFeedback2(Payload payload, Callback<Boolean> callback) {
        getApi().submitBlockFeedback(toJsonBody(toJson(payload))).enqueue(new JsonObjectCallback<>(callback, BooleanParser.getInstance()));
    }

    /**
     * The screen's payload as the feedback request: its text is the content, its type and text the
     * contact, its user name the feedback type, its urls the images and its extras the user's
     * login details.
     */
    public static JSONObject toJson(Payload payload) {
        JSONObject params = new JSONObject();
        try {
            params.put("content", payload.name);
            if (!TextUtils.isEmpty(payload.text)) {
                params.put("contact", payload.text);
                params.put("contact_type", payload.type);
            }
            params.put("os", "android");
            params.put("resolution", FeedbackRepository.getResolution());
            params.put("feedback_type", payload.userName);
            params.put("images", payload.items);
            params.put("user_info", payload.extras);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }
}
