/*
 * Shows up to three language choices for a country and reports a click on one that differs from
 * the current code. bind tags the three views 0 to 2 and then loads the country through
 * CountryRepository. The result is posted to the handler, so onCountryLoaded runs on the looper of
 * the thread that built this object. Clicks that come before the country arrives are ignored,
 * because onClick needs a non-null country.
 */
package app.verify.login;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.syvano.TGCountry;
import com.syvano.TGLanguage;
import com.syvano.compose.R;

import app.core.CountryRepository;
import app.util2.PrefsStore;
import e.u.ui.CollectionUtils;
import app.core.ui.context.AppContextHolder;

public class LanguageSelector implements View.OnClickListener {

    public TGCountry country;
    public TextView lang1View;
    public TextView lang2View;
    public TextView lang3View;

    public String currentCode;
    public Handler handler;
    public LanguageSelector.OnLanguageSelectedListener listener;

    public interface OnLanguageSelectedListener {
        void onLanguageSelected(TGLanguage language);
    }

    public LanguageSelector(View view) {
        new PrefsStore(AppContextHolder.getContext(), "complete_user_country");
        // Binds the handler to the looper of the thread calling the constructor.
        handler = new Handler(Looper.myLooper());
        lang1View = view.findViewById(R.id.lang_1_tv);
        lang2View = view.findViewById(R.id.lang_2_tv);
        lang3View = view.findViewById(R.id.lang_3_tv);
    }

    public void bind(String countryCode, String currentLangCode, LanguageSelector.OnLanguageSelectedListener listener) {
        this.listener = listener;
        this.currentCode = currentLangCode;
        // Each tag is the index into country.languages that onClick reads back.
        lang1View.setTag(0);
        lang2View.setTag(1);
        lang3View.setTag(2);
        lang1View.setOnClickListener(this);
        lang2View.setOnClickListener(this);
        lang3View.setOnClickListener(this);
        CountryRepository.getInstance().findCountry(countryCode, country -> handler.post(() -> onCountryLoaded(country)));
    }

    public final void bindLanguage(TGCountry country, int index, TextView view) {
        TGLanguage language = country.languages.get(index);
        view.setText(language.name);
        // The slot is marked selected when its language code equals the current code.
        view.setSelected(currentCode.equals(language.code));
    }

    public final void onCountryLoaded(TGCountry country) {
        this.country = country;
        if (CollectionUtils.isNotEmpty(country.languages)) {
            // Falls through so that every language slot up to the list size is shown
            switch (country.languages.size()) {
                case 3:
                    lang3View.setVisibility(View.VISIBLE);
                    bindLanguage(country, 2, lang3View);
                case 2:
                    lang2View.setVisibility(View.VISIBLE);
                    bindLanguage(country, 1, lang2View);
                case 1:
                    lang1View.setVisibility(View.VISIBLE);
                    bindLanguage(country, 0, lang1View);
                // Lists longer than three land here, so no slot is made visible for them.
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null && country != null) {
            int index = (int) v.getTag();
            TGLanguage language = country.languages.get(index);
            // Choosing the language that is already current does not notify the listener, and
            // currentCode is not updated here.
            if (!currentCode.equals(language.code)) {
                listener.onLanguageSelected(language);
            }
        }
    }
}
