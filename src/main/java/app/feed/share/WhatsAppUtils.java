/*
 * Reports whether the com.whatsapp package is installed, via DisplayUtils.isAppInstalled.
 */
package app.feed.share;

import com.share.max.app.ShareMaxApp;

public class WhatsAppUtils {

    public static boolean isWhatsAppInstalled() {
        return app.core.ui.DisplayUtils.isAppInstalled(ShareMaxApp.getInstance(), "com.whatsapp");
    }
}
