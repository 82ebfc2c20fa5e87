/*
 * Process-wide setup: init stores the application context, hands it to AppContextHolder and
 * SdkInitializer, and registers a RequestDispatcher listener that passes each reported request
 * error to ErrorToaster. init must run before getAppContext or AppContextHolder is read. The debug
 * flag must be set before init for the SDK to receive it.
 */
package app.global;

import android.content.Context;

import app.core.ErrorToaster;
import app.core.ui.context.AppContextHolder;
import app.error2.RequestError;
import app.request.RequestDispatcher;
import app.sdk.SdkInitializer;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class AppContext {

    public static boolean debug = false;
    public static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        AppContextHolder.init(appContext);
        SdkInitializer.getInstance().init(appContext, debug);

        RequestDispatcher.getInstance().addListener(new RequestDispatcher.Listener() {
            @Override
            public void onResult(Response<ResponseBody> response, RequestError error) {
                ErrorToaster.handleError(error);
            }
        });
    }
}
