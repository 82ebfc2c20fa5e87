/*
 * Resolves countries and their languages from a list of locale entries. loadLocals parses that
 * list from DynamicConfig on a background worker. If nothing comes out of it, a bundled asset is
 * used instead, and the result is posted to the main thread. findCountry and findLanguage are
 * chained on top of loadLocals, so their callbacks also arrive on the main thread. Every lookup
 * parses the list again, since nothing is kept between calls. getLanguageOrDefault is separate and
 * runs synchronously.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.syvano.TGCountry;
import com.syvano.TGLanguage;
import com.syvano.TGLocal;

import app.config3.DynamicConfig;
import app.language2.LanguagePrefs;
import app.parse.LocalListParser;
import e.u.ui.CollectionUtils;
import app.core.ui.context.AppContextHolder;
import app.lib.utils.io.StreamUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;

public final class CountryRepository {

    public static CountryRepository instance = new CountryRepository();
    /**
     * A single worker thread, so load requests run one at a time in the order they are submitted.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();

    public static CountryRepository getInstance() {
        return instance;
    }

    /**
     * An empty code gets null at once. Otherwise the code is matched case-insensitively against
     * items of type 100, and the first hit, or null when none matches, is passed back.
     */
    public void findCountry(String countryCode, Callback<TGCountry> callback) {
        if (callback == null) return;
        if (TextUtils.isEmpty(countryCode)) {
            callback.onResult(null);
            return;
        }

        this.loadLocals(new Callback<List<TGLocal>>() {
            @Override
            public void onResult(List<TGLocal> data) {
                TGCountry country = null;
                for (TGLocal item : data) {
                    if (item.getItemType() == 100 && countryCode.equalsIgnoreCase(item.code)) {
                        // The cast relies on items of type 100 being TGCountry instances.
                        country = (TGCountry) item;
                        break;
                    }
                }
                callback.onResult(country);
            }
        });
    }

    /**
     * The country lookup runs first, and a null country gives a null result. Inside the country
     * the language code is compared case-insensitively, and an unknown code yields the first
     * listed language: a country with [hi, ta] and code "xx" gives hi. Null also comes back when
     * the country's language list is empty.
     */
    public void findLanguage(String countryCode, String languageCode, Callback<TGLanguage> callback) {
        if (callback == null) return;
        findCountry(countryCode, new Callback<TGCountry>() {
            @Override
            public void onResult(TGCountry data) {
                if (data == null) {
                    callback.onResult(null);
                    return;
                }
                TGLanguage language = null;
                for (TGLanguage item : data.languages) {
                    if (item.code.equalsIgnoreCase(languageCode)) {
                        language = item;
                        break;
                    }
                }
                // Fall back to the country's first language
                if (language == null && !CollectionUtils.isEmpty(data.languages)) {
                    language = data.languages.get(0);
                }
                callback.onResult(language);
            }
        });
    }

    @Nullable
    public String getLanguageOrDefault(String language) {
        if (TextUtils.isEmpty(language)) {
            language = LanguagePrefs.getInstance().getCurrentLanguage();
            if (TextUtils.isEmpty(language) || "en".equalsIgnoreCase(language)) {
                language = "hi";
            }
        }
        return language;
    }

    public void loadLocals(Callback<List<TGLocal>> callback) {
        if (callback == null) return;
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // Built on the worker thread and handed to the main thread only after all
                // additions are done.
                List<TGLocal> locals = new ArrayList<>();

                try {
                    JSONArray localArray = new JSONArray(DynamicConfig.getInstance().getCountryLangList());
                    locals.addAll(LocalListParser.getInstance().parse(localArray));
                } catch (Throwable e) {
                    // Any config or parse failure leaves the list empty, so the asset fallback
                    // below takes over.
                    e.printStackTrace();
                }

                if (CollectionUtils.isEmpty(locals)) {
                    List<TGLocal> infos = loadDefaultLocals();
                    locals.addAll(infos);
                }

                // Delivers on the main thread, so callers may touch views inside the callback.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) callback.onResult(locals);
                    }
                });
            }
        });
    }

    /**
     * Reads the bundled default_local_info.json synchronously on the calling thread. Any failure
     * returns an empty list instead of throwing.
     */
    public final List<TGLocal> loadDefaultLocals() {
        List<TGLocal> locals = new ArrayList<>();
        try {
            InputStream stream = AppContextHolder.getAppContext().getAssets().open("default_local_info.json");
            JSONArray array = new JSONArray(StreamUtil.readToString(stream));
            locals.addAll(LocalListParser.getInstance().parse(array));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return locals;
    }

    public interface Callback<T> {

        void onResult(T data);
    }
}
