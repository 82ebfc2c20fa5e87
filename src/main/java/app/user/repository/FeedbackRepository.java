/*
 * Sends user feedback. buildRequestJson merges a FeedbackInfo with device and app details into one
 * JSON object, submitFeedback3 posts it and reports a Boolean, and uploadFeedback sends an
 * attached file through the UploadClient. The uploader is taken from LoginCenter's repository
 * factory once, in the constructor.
 */
package app.user.repository;

import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;

import com.brivotec.user.network.api.FeedbackRestfulApi;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import net.draberex.BaseRestApi;
import net.melsatia.JsonObjectCallback;
import app.callback4.Callback;
import app.core.net.parser.BooleanParser;
import app.core.ui.DisplayUtils;
import app.core.ui.context.AppContextHolder;
import login.core.LoginCenter;
import app.user.model.FeedbackInfo;
import app.share.upload.UploadClient;
import app.share.upload.UploadRequest;
import app.share.upload.UploadResult;

public class FeedbackRepository extends BaseRestApi<FeedbackRestfulApi> {

  public UploadClient uploader;

  public FeedbackRepository(String baseUrl) {
    super(baseUrl);
    uploader = LoginCenter.getInstance().getRepositoryFactory().getUploader();
  }


  public static String getResolution() {
    Point screenSize = DisplayUtils.getScreenSize(AppContextHolder.getContext());
    // Width then height joined by "*": a 1080 by 2400 screen gives "1080*2400".
    return screenSize.x + "*" + screenSize.y;
  }

  public static JSONObject buildRequestJson(FeedbackInfo feedback) {
    JSONObject params = new JSONObject();
    try {
      // org.json drops a key whose value is put as null, so a null content leaves "content" out of
      // the request.
      params.put("content", feedback.content);
      if (!TextUtils.isEmpty(feedback.contact)) {
        params.put("contact", feedback.contact);
      }
      // contact_type is sent only together with a non-empty contact.
      if (!TextUtils.isEmpty(feedback.contact) && !TextUtils.isEmpty(feedback.contactType)) {
        params.put("contact_type", feedback.contactType);
      }
      params.put("os", "android");
      params.put("size", "" + DisplayUtils.getAppSize(AppContextHolder.getContext()));
      params.put("download_channel", "gp");
      params.put("resolution", getResolution());
      params.put("app_version", DisplayUtils.getAppVersion(AppContextHolder.getContext()));
      params.put("phone_type", DisplayUtils.getPhoneType());
      if (!TextUtils.isEmpty(feedback.feedbackType)) {
        params.put("feedback_type", feedback.feedbackType);
      }
      // images is left out when it is null or empty, rather than sent as [].
      if (feedback.images != null && feedback.images.length() != 0) {
        params.put("images", feedback.images);
      }
    } catch (JSONException e) {
      // On a JSONException the partly filled object is still returned.
      e.printStackTrace();
    }
    return params;
  }

  public void submitFeedback3(FeedbackInfo feedback, BooleanCallback cb) {
    JSONObject params = buildRequestJson(feedback);
    getApi()
        .submitFeedback(toJsonBody(params))
        .enqueue(new JsonObjectCallback<>(cb, BooleanParser.getInstance()));
  }

  public void uploadFeedback(File userFile, Uri uri, Callback<UploadResult> cb) {
    UploadRequest request = new UploadRequest();
    request.setType("feedback");
    request.setFileAndUri(userFile, uri);
    // The upload result reaches cb; the third argument is passed as null.
    uploader.upload(request, cb, null);
  }
}
