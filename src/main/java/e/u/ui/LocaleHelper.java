package e.u.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Locale;

/**
 * Puts the app's chosen language (a code such as "en", "ar" or "pt-BR") on a context, so that its
 * strings and layout direction follow it. An empty code leaves the context as it is.
 */
public class LocaleHelper {

    public static Locale toLocale(String language) {
        return Locale.forLanguageTag(language.replace('_', '-'));
    }

    /**
     * A context whose resources use the language, for attachBaseContext.
     */
    public static Context wrapContext(Context base, String language) {
        if (base == null || TextUtils.isEmpty(language)) {
            return base;
        }
        Locale locale = toLocale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        return base.createConfigurationContext(config);
    }

    public static Context wrap(Context base, String language) {
        return wrapContext(base, language);
    }

    public static Context attachLocale(Context base, String language) {
        return wrapContext(base, language);
    }

    /**
     * Switches the resources of an existing context (an activity) to the language.
     */
    @SuppressWarnings("deprecation")
    public static void applyLocale(Context context, String language) {
        if (context == null || TextUtils.isEmpty(language)) {
            return;
        }
        Locale locale = toLocale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public static void applyLanguage(Context context, String language) {
        applyLocale(context, language);
    }

    public static void updateLocale(Context context, String language) {
        applyLocale(context, language);
    }

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
