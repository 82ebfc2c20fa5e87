/*
 * Keeps per-country payment texts from Firebase Remote Config in a preferences store and serves
 * them with resource-string fallbacks. onConfigChanged runs parseConfig for three remote keys.
 * Each value is read as a JSON object from country to text, and every entry is stored under
 * "<country>_<key>". getText reads back with the same composite key. For example,
 * getBottomText("ID") reads "ID_payment_bottom_text" and returns the payment_description string
 * until a config has supplied that country.
 */
package e.u.payment.config;

import com.brivotec.payment.R;

import app.remoteconfig.RemoteConfig;
import app.core.ui.context.AppContextHolder;
import app.util2.PrefsStore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentRemoteConfig extends PrefsStore implements RemoteConfig.ConfigListener {

    public static volatile PaymentRemoteConfig instance = null;

    public PaymentRemoteConfig() {
        super(AppContextHolder.getContext(), "PaymentRemoteConfig");
    }

    /**
     * Lazily creates the single shared instance with double-checked locking on the volatile field.
     */
    public static PaymentRemoteConfig getInstance() {
        if (instance == null) {
            synchronized (PaymentRemoteConfig.class) {
                if (instance == null) {
                    instance = new PaymentRemoteConfig();
                }
            }
        }

        return instance;
    }

    public String getBottomText(String country) {
        String key = "payment_bottom_text";
        return getText(country, key, getContext().getString(R.string.payment_description));
    }

    public String getPendingInsideText(String country) {
        String key = "payment_pending_inside_text";
        return getText(country, key, getContext().getString(R.string.pending_purchase_contact_tips));
    }

    public final String getText(String country, String key, String defaultText) {
        key = country + "_" + key;
        return getString2(key, defaultText);
    }

    @Override
    public void onConfigChanged(FirebaseRemoteConfig remoteConfig) {
        parseConfig(remoteConfig, "payment_bottom_text");
        parseConfig(remoteConfig, "payment_pending_outside_text");
        parseConfig(remoteConfig, "payment_pending_inside_text");
    }

    /**
     * A value that isn't a JSON object throws JSONException, which is printed, and nothing is
     * stored for that key. Countries left out of a new value keep their earlier text because
     * nothing is removed.
     */
    public final void parseConfig(FirebaseRemoteConfig remoteConfig, String key) {
        String value = remoteConfig.getString(key);
        try {
            JSONObject json = new JSONObject(value);
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
                String country = iterator.next();
                String thisKey = country + "_" + key;
                // optString stores the string form of a non-string value.
                String text = json.optString(country);
                putString2(thisKey, text);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
