/*
 * Uploads install attribution data, the referrer and the ad campaign ids, together with the
 * session user's id to the default service. buildAdInfo always starts with user_id, then each put
 * helper adds its fields only while its upload flag in the AppInstallInfo singleton is unset. An
 * empty stored value sets that flag at once, so it is never sent. submitAdInfo2 skips the request
 * when only user_id is present and sets both flags once the server answers true, so later builds
 * stop early.
 */
package app.net.service;

import android.os.Build;
import android.text.TextUtils;

import net.draberex.BaseRestApi;
import net.melsatia.JsonObjectCallback;
import app.error2.RequestError;
import app.core.net.parser.BooleanParser;
import app.core.ui.DisplayUtils;
import app.core.AppInstallInfo;
import app.core.config.ApiConstants;
import app.query.BooleanQuery;
import app.userconfig.UserSession;
import app.bootstrap.AppInitializer;
import com.syvano.TGUser;
import com.syvano.api.AdInfoRestfulApi;

import org.json.JSONException;
import org.json.JSONObject;

public class AdInfoApi extends BaseRestApi<AdInfoRestfulApi> {
    public AdInfoApi() {
        super(ApiConstants.DEFAULT_SERVICE);
    }

    public static AdInfoApi newInstance() {
        return new AdInfoApi();
    }

    /**
     * A JSONException from any put is printed and the object is returned with whatever fields were
     * added before it.
     */
    public final JSONObject buildAdInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", UserSession.getInstance().getUser().id);
            putReferrerInfo(jsonObject);
            putCampaignInfo(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Campaign and ad set ids go out only together with a non-empty ad id; with no ad id the flag
     * is set so this block is skipped from then on.
     */
    public final void putCampaignInfo(JSONObject jsonObject) throws JSONException {
        if (AppInstallInfo.getInstance().isFblinkUpload()) {
            return;
        }
        String adId = AppInstallInfo.getInstance().getAdId();
        if (TextUtils.isEmpty(adId)) {
            AppInstallInfo.getInstance().markFblinkUpload();
        } else {
            jsonObject.put("campaign_id", AppInstallInfo.getInstance().getCampaignId());
            jsonObject.put("ad_set_id", AppInstallInfo.getInstance().getAdSetId());
            jsonObject.put("ad_id", adId);
        }
    }

    /**
     * Referrer, OS release and SDK version are sent as one group, only when a referrer exists; an
     * empty referrer sets the flag instead.
     */
    public final void putReferrerInfo(JSONObject jsonObject) throws JSONException {
        if (AppInstallInfo.getInstance().isReferrerUpload()) {
            return;
        }

        String referrer = AppInstallInfo.getInstance().getReferrer();
        if (TextUtils.isEmpty(referrer)) {
            AppInstallInfo.getInstance().markReferrerUpload();
        } else {
            jsonObject.put("referrer", referrer);
            jsonObject.put("os_version", Build.VERSION.RELEASE);
            jsonObject.put("sdk_version", DisplayUtils.getSdkVersion(AppInitializer.getContext()));
        }
    }

    public void submitAdInfo2() {
        JSONObject jsonObject = buildAdInfo();
        // only the user id is present, nothing to upload
        if (jsonObject.length() <= 1) {
            return;
        }

        getApi().submitAdInfo(toJsonBody(jsonObject)).enqueue(new JsonObjectCallback<Boolean>(new BooleanQuery() {
            @Override
            public void onComplete(RequestError error, Boolean response) {
                // A null or false response, as on an error, leaves both flags unset so the next
                // call retries; success sets both, even if one group was empty.
                if (response != null && response) {
                    AppInstallInfo.getInstance().markReferrerUpload();
                    AppInstallInfo.getInstance().markFblinkUpload();
                }
            }
        }, BooleanParser.getInstance()));
    }
}
