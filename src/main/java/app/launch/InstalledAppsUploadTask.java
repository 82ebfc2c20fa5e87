package app.launch;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;


import net.melsatia.JsonObjectCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.bootstrap.AppInitializer;
import app.core.net.parser.BooleanParser;
import app.error2.RequestError;
import app.net.service.AdInfoApi;
import app.query.BooleanQuery;
import app.userconfig.UserSession;

/**
 * Sends the user's installed apps (their package names, system apps left out) with the user's ad
 * info, once: the mark is set when the backend has taken them, so a failed upload is tried again
 * at the next start.
 */
public class InstalledAppsUploadTask extends AsyncTask<Void, Void, JSONObject> {

    public static final String PREFS = "installed_apps";
    public static final String KEY_UPLOADED = "uploaded";

    public static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean shouldUpload(Context context) {
        return !prefs(context).getBoolean(KEY_UPLOADED, false);
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", UserSession.getInstance().getUser().id);
            JSONArray apps = new JSONArray();
            PackageManager pm = AppInitializer.getContext().getPackageManager();
            for (ApplicationInfo info : pm.getInstalledApplications(0)) {
                if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    apps.put(info.packageName);
                }
            }
            jsonObject.put("installed_apps", apps);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        AdInfoApi api = AdInfoApi.newInstance();
        api.getApi().submitAdInfo(AdInfoApi.toJsonBody(jsonObject)).enqueue(new JsonObjectCallback<Boolean>(new BooleanQuery() {
            @Override
            public void onComplete(RequestError error, Boolean response) {
                if (response != null && response) {
                    prefs(AppInitializer.getContext()).edit().putBoolean(KEY_UPLOADED, true).apply();
                }
            }
        }, BooleanParser.getInstance()));
    }
}
