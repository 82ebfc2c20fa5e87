package app.core.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The base URLs of the app's backend services. They all come from one setting, the system
 * property "api.base.url" (default http://localhost:8080/), so that a run points them at this
 * machine; each ends with "/".
 */
public class ApiConstants {

    public static final String BASE_URL = System.getProperty("api.base.url", "http://localhost:8080/");

    public static String baseUrl = BASE_URL;
    public static String uploadBaseUrl = BASE_URL;

    public static final String DEFAULT_SERVICE = BASE_URL;
    public static final String ACCOUNT_SERVICE = BASE_URL;
    public static final String FANS_SERVICE = BASE_URL;
    public static final String GIF_SERVICE_URL = BASE_URL;

    public static final String DEFAULT_HOST = BASE_URL;
    public static final String USER_HOST = BASE_URL;
    public static final String CONFIG_HOST = BASE_URL;

    /**
     * Audio, VIP and audio social services.
     */
    public static final String a = BASE_URL;
    public static final String d = BASE_URL;
    public static final String f = BASE_URL;

    /**
     * The user, chat room and purchase services that the family screens call, as the family
     * callback hands them on.
     */
    public static final String FAMILY_TITLE = BASE_URL;
    public static final String FAMILY_SUBTITLE = BASE_URL;
    public static final String FAMILY_ID = BASE_URL;

    /**
     * The game page URL set from the debug host dialog; when set, it replaces the room's game URL.
     */
    public static String gameUrl = "";
    /**
     * The key the push service is started with: the system property "push.app.key", empty when unset.
     */
    public static final String appKey = System.getProperty("push.app.key", "");

    /**
     * The hosts that the debug dialog shows and edits: the base and upload URLs first. They are kept
     * in memory only, so a full exit of the app restores them.
     */
    public static List<String> getDebugUrls() {
        return new ArrayList<>(Arrays.asList(baseUrl, uploadBaseUrl));
    }

    public static void saveDebugUrls(List<String> urls) {
        if (urls.size() > 0) {
            baseUrl = urls.get(0);
        }
        if (urls.size() > 1) {
            uploadBaseUrl = urls.get(1);
        }
    }
}
