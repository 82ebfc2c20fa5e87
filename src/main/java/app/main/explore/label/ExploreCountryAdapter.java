/*
 * Reuses the country list adapter but builds each row with the explore screen's CountryViewHolder.
 */
package app.main.explore.label;

import android.view.View;

import app.country.list.CountryAdapter;
import app.country.view.CountryViewHolder;

public class ExploreCountryAdapter extends CountryAdapter {

    @Override
    public CountryViewHolder createViewHolder(View view) {
        return new app.client.core.mvp.main.bottomnav.explore.country.CountryViewHolder(view);
    }
}
