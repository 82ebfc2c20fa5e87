/*
 * Binds one country row for the explore screen. The name is gray, cut to one line with a trailing
 * ellipsis, and is shown next to either a fixed "more" icon or the country's flag.
 */
package app.client.core.mvp.main.bottomnav.explore.country;

import android.text.TextUtils;
import android.view.View;

import com.brivotec.wish.R;
import com.syvano.TGCountry;

import e.i0.u0.country.CountryFlagLoader;

public class CountryViewHolder extends app.country.view.CountryViewHolder {

    public CountryViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void attachItem(TGCountry data, int position) {
        countryName.setText(data.name);
        countryName.setTextColor(getContext().getResources().getColor(R.color.color_666666));
        countryName.setMaxLines(1);
        countryName.setEllipsize(TextUtils.TruncateAt.END);
        // An entry whose id is "1" gets the more icon instead of a flag lookup.
        if (data.id.equals(String.valueOf(1))) {
            countryIcon.setImageResource(com.share.max.R.drawable.icon_more_light);
        } else {
            new CountryFlagLoader().loadFlag(data, countryIcon);
        }
    }
}
