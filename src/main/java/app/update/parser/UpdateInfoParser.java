/*
 * Builds an UpdateInfo from a JSON object; when the object is null it returns a default instance
 * with mode 2 and null URLs.
 */
package app.update.parser;

import android.text.TextUtils;

import app.update.model.UpdateInfo;

import org.json.JSONObject;

public class UpdateInfoParser {
  public UpdateInfo parse(JSONObject ext, String language) {
    UpdateInfo update = new UpdateInfo();
    if (ext != null) {

      // Missing keys fall back to defaults: mode to 2, vcode to 0, and strings to the empty
      // string.
      update.mode = ext.optInt("mode", 2);
      ext.optString("last_version");
      ext.optString("message");
      String apkUrl = ext.optString("apk_download_link");
      String imageUrl = "";
      // The image URL is chosen by the language key, falling back to the default key when that
      // entry is empty or absent.
      if (ext.has("img_url")) {
        JSONObject imageUrls = ext.optJSONObject("img_url");
        imageUrl = imageUrls.optString(language);
        if (TextUtils.isEmpty(imageUrl)) {
          imageUrl = imageUrls.optString("default");
        }
      }

      update.downloadUrl = apkUrl;
      update.imageUrl = imageUrl;
      update.packageName = ext.optString("package_name", "");
      update.versionCode = ext.optInt("vcode");
    }

    return update;
  }
}
