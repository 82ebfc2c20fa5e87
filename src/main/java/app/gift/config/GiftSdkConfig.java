/*
 * Preference-backed settings store named gift_sdk_config, shared as a single instance that is
 * created on first use from the application context. It holds one flag, new_free_gift, which is
 * read and written through isNewFreeGift and setNewFreeGift and defaults to false.
 */
package app.gift.config;

import android.content.Context;

import app.core.ui.context.AppContextHolder;
import app.util2.PrefsStore;

public class GiftSdkConfig extends PrefsStore {

    public static GiftSdkConfig instance;


    public GiftSdkConfig(Context context) {
        super(context, "gift_sdk_config");
    }

    public static GiftSdkConfig getInstance() {
        if (instance == null) {
            instance = new GiftSdkConfig(AppContextHolder.getContext());
        }
        return instance;
    }

    public boolean isNewFreeGift() {
        return getBoolean2("new_free_gift", false);
    }

    public void setNewFreeGift(boolean newFreeGift) {
        putBoolean2("new_free_gift", newFreeGift);
    }

}
