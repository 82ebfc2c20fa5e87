/*
 * Lazily creates one shared preferences store using double-checked locking on a volatile field,
 * and reads and writes a single base URL entry through it.
 */
package iap.purchase;

import app.util2.PrefsStore;

import app.core.ui.context.AppContextHolder;

/**
 * Persists the API base URL in the preferences file named BaseUrlStorage. An unset value reads
 * back as ApiConstants.BASE_URL.
 */
public class BaseUrlStorage extends PrefsStore {

    private static final String API_BASE_URL_KEY = "api_base_url_key";

    public static volatile BaseUrlStorage  instance;
    public static BaseUrlStorage getInstance() {
        if (instance ==  null) {
            synchronized (BaseUrlStorage.class) {
                if (instance == null) {
                    instance = new BaseUrlStorage();
                }
            }
        }
        return instance;
    }

    public BaseUrlStorage() {
        super(AppContextHolder.getContext(), "BaseUrlStorage");
    }

    public String getBaseUrl() {
        return super.getString2(API_BASE_URL_KEY, app.core.config.ApiConstants.BASE_URL);
    }

    /**
     * PurchaseManager.Builder.setBaseUrl writes here as well as to the manager's in-memory field.
     */
    public void setBaseUrl(String value) {
        this.putString2(API_BASE_URL_KEY, value);
    }
}
