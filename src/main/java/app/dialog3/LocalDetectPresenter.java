/*
 * Works out which language to report to the view. A language already held by LanguageManager wins.
 * Otherwise the country list is loaded from CountryRepository and matched against the SIM country
 * code. detectLanguage is the entry point. requestLocal passes loadLanguage as the load callback,
 * which sets countryCode before matchLanguage reads it. Both paths end in onDetectLocalComplete,
 * and every miss falls back to a fixed English default.
 */
package app.dialog3;

import android.content.Context;
import android.text.TextUtils;

import app.core.CountryRepository;
import device.info.DeviceRegion;
import app.userconfig.LanguageManager;

import com.simple.mvp.SafePresenter;
import com.syvano.TGCountry;
import com.syvano.TGLanguage;
import com.syvano.TGLocal;
import com.syvano.login.DetectLocalMvpView;

import e.u.ui.CollectionUtils;

import java.util.List;

public class LocalDetectPresenter extends SafePresenter<DetectLocalMvpView> {
    public String countryCode;

    @Override
    public void i(Context context, DetectLocalMvpView mvpView) {
        super.i(context, mvpView);
    }

    /**
     * Builds a fresh object on each call, so a caller that changes the returned language does not
     * alter later fallbacks.
     */
    public final TGLanguage defaultLanguage() {
        TGLanguage tgLanguage = new TGLanguage();
        tgLanguage.code = "en";
        tgLanguage.name = "English";
        tgLanguage.localName = "USA";
        tgLanguage.displayName = "us";
        return tgLanguage;
    }

    public void detectLanguage() {
        TGLanguage tgLanguage = LanguageManager.getInstance().getLanguage();
        if (tgLanguage == null) {
            requestLocal();
        } else {
            m().onDetectLocalComplete(tgLanguage);
        }
    }

    public final void requestLocal() {
        CountryRepository.getInstance().loadLocals(this::loadLanguage);
    }

    private void loadLanguage(List<TGLocal> serverLocals) {
        // Must be set before matchLanguage runs, because an empty code short-circuits straight to
        // the default.
        countryCode = DeviceRegion.getSimCountryCode();
        m().onDetectLocalComplete(matchLanguage(serverLocals));
    }

    public final TGLanguage matchLanguage(List<TGLocal> serverLocals) {
        if (TextUtils.isEmpty(countryCode)) {
            return defaultLanguage();
        }

        for (TGLocal tgLocal : serverLocals) {
            // only country entries carry a language list
            if (tgLocal.getItemType() != 100) {
                continue;
            }

            // The first country entry whose code equals the SIM code, ignoring case, decides the
            // result; for example SIM code "US" matches an entry coded "us", and that entry's
            // first language is returned.
            if (countryCode.equalsIgnoreCase(tgLocal.code)) {
                List<TGLanguage> languages = ((TGCountry) tgLocal).languages;
                if (CollectionUtils.isNotEmpty(languages)) {
                    return languages.get(0);
                } else {
                    return defaultLanguage();
                }
            }
        }

        // No matching country entry, and likewise an empty list, gives the default.
        return defaultLanguage();
    }
}
