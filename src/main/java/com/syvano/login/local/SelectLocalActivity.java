/*
 * Lets the user pick a country and then one of its languages, and returns both to the calling
 * activity. The static starters pass an optional preselected country and language plus a "hasPits"
 * flag as intent extras. Once the widgets are set up, the locals load asynchronously, are filtered
 * by SIM region, and fill a two-type adapter. Tapping a country expands or collapses its language
 * rows inline. Choosing a language, either directly or through a confirmation dialog, ends the
 * activity with a result intent.
 */
package com.syvano.login.local;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.ui.activity.BaseAppCompatActivity;
import com.syvano.TGCountry;
import com.syvano.TGLanguage;
import com.syvano.TGLocal;
import com.syvano.compose.R;

import app.config3.DynamicConfig;
import app.core.CountryRepository;
import app.callback2.QuitListener;
import app.ui.adapter.DelegateAdapter;
import app.ui.adapter.holder.BaseViewHolder;
import device.info.DeviceRegion;
import e.i0.u0.country.CountryViewHolder;
import e.i0.u0.country.LanguageViewHolder;
import e.i0.u0.country.UpdateCountryDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectLocalActivity extends BaseAppCompatActivity {

    /**
     * Closes the activity without setting a result, so the caller gets the default cancelled
     * outcome.
     */
    public View backButtonView;
    public RecyclerView recyclerView;
    /**
     * Read from the "hasPits" extra in initWidgets; when true, a language tap goes through the
     * confirmation-dialog path instead of returning at once.
     */
    public boolean hasPits;
    /**
     * The country most recently toggled, which is returned alongside the chosen language in
     * setResultAndFinish.
     */
    public TGCountry selectedCountry;
    public DelegateAdapter<TGLocal, BaseViewHolder<TGLocal>> adapter;

    /**
     * Sends no extras, so nothing is preselected and the confirmation dialog is not used.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SelectLocalActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startWithSelection(Activity activity, int requestCode, String selectedCountry, String selectedLanguage) {
        startWithSelectionAndPits(activity, requestCode, selectedCountry, selectedLanguage, false);
    }

    public static void startWithSelectionAndPits(Activity activity, int requestCode, String selectedCountry, String selectedLanguage, boolean hasPits) {
        Intent intent = new Intent(activity, SelectLocalActivity.class);
        intent.putExtra("country", selectedCountry);
        intent.putExtra("language", selectedLanguage);
        intent.putExtra("hasPits", hasPits);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_country_list;
    }

    @Override
    public void initWidgets() {
        backButtonView = findViewById(R.id.back_button);
        backButtonView.setOnClickListener(v -> finish());
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(createAdapter());
        hasPits = getIntent().getBooleanExtra("hasPits", false);
        // The callback fills the adapter before selectInitialCountry runs, because that method
        // searches the adapter's items. The adapter field is assigned by createAdapter two lines
        // above, so it is ready when the callback fires.
        CountryRepository.getInstance().loadLocals(locals -> {
            this.adapter.addAll(filterLocals(locals));
            selectInitialCountry();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final DelegateAdapter<TGLocal, BaseViewHolder<TGLocal>> createAdapter() {

        adapter = new DelegateAdapter<TGLocal, BaseViewHolder<TGLocal>>() {
            @Override
            public int getItemViewType(int position) {
                // The item's own type value picks the view holder registered under the same key
                // below: 100 for country rows, 200 for language rows.
                return getItems().get(position).getItemType();
            }
        };
        adapter.register(100, R.layout.item_country, CountryViewHolder.class);
        adapter.register(200, R.layout.item_country, LanguageViewHolder.class);
        adapter.setOnItemClickListener((data, position) -> {
            switch (data.getItemType()) {
                case 100:
                    // Passing true lets a country with exactly one language be chosen straight
                    // away instead of expanding.
                    toggleCountry((TGCountry) data, position, true);
                    break;
                case 200:
                    TGLanguage language = (TGLanguage) data;
                    onLanguageClicked(language);
                    break;
            }
        });
        return adapter;
    }

    /**
     * Filtering only happens when the dynamic-config flag is on and a SIM country code is
     * available; otherwise the list is returned unchanged. For SIM code "IN" or "PK", every
     * TGCountry that lists the language "ar" is dropped, while language rows and the other
     * countries are kept in their order. Any other SIM code gets an unchanged copy of the list.
     */
    public final List<TGLocal> filterLocals(List<TGLocal> locals) {
        DynamicConfig dynamicConfig = DynamicConfig.getInstance();
        if (!dynamicConfig.isFilterArCountry()) {
            return locals;
        }
        String simCountryCode = DeviceRegion.getSimCountryCode();
        if (TextUtils.isEmpty(simCountryCode)) {
            return locals;
        }
        List<TGLocal> filterCountries = new ArrayList<>();
        if ("IN".equalsIgnoreCase(simCountryCode) || "PK".equalsIgnoreCase(simCountryCode)) {
            for (TGLocal local : locals) {
                if (local instanceof TGCountry) {
                    TGCountry tgCountry = (TGCountry) local;
                    if (tgCountry.hasLanguage("ar")) {
                        continue;
                    }
                }
                filterCountries.add(local);
            }
        } else {
            filterCountries.addAll(locals);
        }
        return filterCountries;
    }

    /**
     * Runs only after the adapter is filled. It expands the first row whose code matches the
     * "country" extra, ignoring case, scrolls that row into view, and then tries to preselect the
     * requested language. Without a matching row, nothing is selected.
     */
    public final void selectInitialCountry() {
        String initialCountryCode = getIntent().getStringExtra("country");
        if (TextUtils.isEmpty(initialCountryCode)) {
            return;
        }

        for (int index = 0; index < adapter.getItems().size(); index++) {
            TGLocal local = adapter.getItems().get(index);
            if (initialCountryCode.equalsIgnoreCase(local.code)) {
                // Passing false skips the single-language shortcut, so the country always toggles
                // open here instead of ending the activity.
                toggleCountry((TGCountry) local, index, false);
                recyclerView.getLayoutManager().scrollToPosition(index);
                selectLanguageFromIntent();
                break;
            }
        }
    }

    /**
     * Works only because the country was just expanded, so its language rows are already in the
     * adapter. It marks the first language anywhere in the list whose code matches the extra,
     * ignoring case, and then redraws.
     */
    public final void selectLanguageFromIntent() {
        String initialLanguageCode = getIntent().getStringExtra("language");
        if (TextUtils.isEmpty(initialLanguageCode)) {
            return;
        }

        for (int index = 0; index < adapter.getItems().size(); index++) {
            TGLocal local = adapter.getItems().get(index);
            if (!(local instanceof TGLanguage)) {
                continue;
            }

            if (initialLanguageCode.equalsIgnoreCase(local.code)) {
                TGLanguage tgLanguage = (TGLanguage) local;
                tgLanguage.selected = true;
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    public final void onLanguageClicked(TGLanguage language) {
        if (hasPits) {
            // Ask for confirmation before returning the chosen language.
            UpdateCountryDialog updateCountryDialog = UpdateCountryDialog.create(this, false);
            updateCountryDialog.setListener(new QuitListener() {
                @Override
                public void onConfirm() {
                    setResultAndFinish(language);
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            setResultAndFinish(language);
        }
    }

    /**
     * The selected country is recorded before any early return, so a single-language shortcut
     * still reports the right country. Expanding inserts the country's languages directly after
     * its row at position + 1. Collapsing instead scans the whole list and removes matching
     * language rows. For example, a country at index 3 with two languages fills indices 4 and 5.
     */
    public final void toggleCountry(TGCountry country, int position, boolean withAnimation) {
        this.selectedCountry = country;

        if (withAnimation && country.languages.size() == 1) {
            TGLanguage language = country.languages.get(0);
            onLanguageClicked(language);
            return;
        }

        if (adapter == null) {
            return;
        }


        country.expanded = !country.expanded;
        if (country.expanded) {
            adapter.getItems().addAll(position + 1, country.languages);
        } else {
            Iterator<TGLocal> iterator = adapter.getItems().iterator();
            while (iterator.hasNext()) {
                // Each call advances the iterator exactly once, so the loop's hasNext check stays
                // in step with it.
                removeMatchingLanguage(country, iterator);
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Removes the current row only when it is a type-200 row whose displayName equals the
     * country's code, ignoring case. Non-language rows are left in place.
     */
    public final void removeMatchingLanguage(TGCountry country, Iterator<TGLocal> iterator) {
        TGLocal temp = iterator.next();
        if (temp.getItemType() != 200) {
            return;
        }

        TGLanguage tgLanguage = (TGLanguage) temp;
        if (country.code != null && country.code.equalsIgnoreCase(tgLanguage.displayName)) {
            iterator.remove();
        }
    }

    /**
     * The chosen language and the current selectedCountry go back under the same "language" and
     * "country" keys that are used for the input extras.
     */
    public final void setResultAndFinish(TGLanguage language) {
        Intent intent = new Intent();
        intent.putExtra("language", language);
        intent.putExtra("country", selectedCountry);
        setResult(RESULT_OK, intent);
        finish();
    }
}
