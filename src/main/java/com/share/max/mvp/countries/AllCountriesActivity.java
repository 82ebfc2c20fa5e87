/*
 * Shows all countries as a four-column grid, where tapping a country opens the chat list for that
 * country. The list is parsed from a JSON array string held in `DynamicConfig`. When parsing
 * fails, the error is printed and an empty list is used, so the screen shows an empty grid.
 */
package com.share.max.mvp.countries;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.ui.widgets.recycler.FixedGridLayoutManager;
import com.share.max.R;
import com.share.max.base.BaseActionBarActivity;
import com.share.max.mvp.main.bottomnav.chat.ChatListActivity;
import com.syvano.TGCountry;

import app.country.list.CountryAdapter;
import app.config3.DynamicConfig;
import app.parse.CountryListParser;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AllCountriesActivity extends BaseActionBarActivity {

    public RecyclerView countriesView;
    public TextView titleView;

    public CountryAdapter countriesAdapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, AllCountriesActivity.class);
        context.startActivity(intent);
    }

    public final List<TGCountry> getCountries() {
        try {
            // `JSONArray` throws `JSONException` when the config string is not a valid JSON array,
            // and that falls through to the empty list below.
            JSONArray jsonArray = new JSONArray(DynamicConfig.getInstance().getCountryLangList());
            return CountryListParser.getInstance().parse(jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return Collections.emptyList();
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        this.titleView = findViewById(R.id.toolbar_title);
        this.countriesView = findViewById(R.id.rv_countries);

        titleView.setText(R.string.country);
        this.countriesAdapter = new CountryAdapter();
        countriesView.setAdapter(countriesAdapter);
        // Four columns per row.
        countriesView.setLayoutManager(new FixedGridLayoutManager(this, 4));
        countriesAdapter.addAll2(getCountries());
        countriesAdapter.setOnItemClickListener((country, position) -> ChatListActivity.startByCountry(this, country));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_all_countries_layout;
    }
}
