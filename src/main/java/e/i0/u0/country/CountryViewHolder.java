/*
 * Binds a country row in a list: its flag through CountryFlagLoader, its name, and an arrow icon
 * chosen by the country's popular flag.
 */
package e.i0.u0.country;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvano.TGCountry;
import com.syvano.compose.R;

import app.ui.adapter.holder.BaseViewHolder;

public class CountryViewHolder extends BaseViewHolder<TGCountry> {
    public final ImageView flagView;
    public final TextView nameView;
    public final CountryFlagLoader flagLoader;
    public final ImageView arrowView;

    public CountryViewHolder(View view) {
        super(view);
        view.setBackgroundResource(R.color.ui_color_ffffff);
        flagView = findView(R.id.iv_country_flag);
        nameView = findView(R.id.tv_country_name);
        arrowView = findView(R.id.arrow_iv);
        flagLoader = new CountryFlagLoader();
    }

    @Override
    public void attachItem(TGCountry country, int position) {
        super.attachItem(country, position);
        flagLoader.loadFlag(country, flagView);
        nameView.setText(country.name);

        // Popular countries show the down arrow and all others the right arrow; the icon is set on
        // every bind, so recycled rows don't keep the previous one.
        arrowView.setImageResource(country.popular ? R.drawable.ic_expand_arrow_down : R.drawable.icon_arrow_right);
    }
}
