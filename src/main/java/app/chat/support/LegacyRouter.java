package app.chat.support;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.core.ui.context.AppContextHolder;

/**
 * Where content this version can't show leads: the app's store page, to update. Tries the Play
 * Store app first and falls back to the web listing.
 */
public class LegacyRouter {

    public static void openPlayStore() {
        Context context = AppContextHolder.getContext();
        String packageName = context.getPackageName();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            intent.setPackage("com.android.vending");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void route() {
        openPlayStore();
    }

    public static void open() {
        openPlayStore();
    }
}
