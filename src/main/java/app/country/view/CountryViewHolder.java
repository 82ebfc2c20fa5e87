/*
 * Binds one country row: the constructor looks up the flag image and name text in the row view
 * once, and attachItem fills them for each item, loading the flag through a new CountryFlagLoader
 * and showing the item's name.
 */
package app.country.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.share.max.R;
import com.syvano.TGCountry;

import app.ui.adapter.holder.BaseViewHolder;
import e.i0.u0.country.CountryFlagLoader;

public class CountryViewHolder extends BaseViewHolder<TGCountry> {
    public ImageView countryIcon;
    public TextView countryName;

    public CountryViewHolder(View itemView) {
        super(itemView);

        countryIcon = (ImageView) findView(R.id.iv_country);
        countryName = (TextView) findView(R.id.tv_country);
    }

    @Override
    public void attachItem(TGCountry item, int position) {
        super.attachItem(item, position);

        CountryFlagLoader countryFlagLoader = new CountryFlagLoader();
        countryFlagLoader.loadFlag(item, countryIcon);
        countryName.setText(item.name);
    }
}
