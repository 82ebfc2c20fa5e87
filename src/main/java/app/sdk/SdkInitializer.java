package app.sdk;

import android.app.Application;
import android.content.Context;

/**
 * Sets up the game SDK's manager with the application and the debug flag.
 */
public class SdkInitializer {

    public static final SdkInitializer INSTANCE = new SdkInitializer();

    public static SdkInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Context context, boolean debug) {
        SdkManager.getInstance().setDebugMode(debug).init2((Application) context.getApplicationContext());
    }
}
