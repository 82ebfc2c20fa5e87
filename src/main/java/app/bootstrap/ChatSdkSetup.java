/*
 * Initializes the image downloader and the ConfigHandlers debug flag, then registers a URL
 * callback that downloads each non-empty URL it receives.
 */
package app.bootstrap;

import android.content.Context;
import android.text.TextUtils;

import app.config.callback.BooleanCallback;
import app.config.callback.UrlCallback;
import app.config3.ConfigHandlers;
import app.net.download.ImageDownloader;

public class ChatSdkSetup {
    public static void initChatSdk(Context context, boolean debug) {
        ImageDownloader.getInstance().init(context);
        ConfigHandlers.setDebug(debug);
        ConfigHandlers.setListener(new BooleanCallback() {
            @Override
            public void onValueChanged(boolean isDebug) {
            }
        });
        ConfigHandlers.setCallback(new UrlCallback() {
            @Override
            public void onUrlReady(String url) {
                // Null or empty URLs are ignored; any other URL is loaded with a null second
                // argument.
                if (!TextUtils.isEmpty(url)) {
                    ImageDownloader.getInstance().load(url, null);
                }
            }
        });
    }


}
