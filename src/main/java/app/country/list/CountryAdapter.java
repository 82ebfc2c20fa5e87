/*
 * Supplies country list rows. Each row inflates the country item layout and wraps it in a
 * CountryViewHolder.
 */
package app.country.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.share.max.R;
import com.syvano.TGCountry;

import app.country.view.CountryViewHolder;
import app.ui.adapter2.ItemAdapter;

public class CountryAdapter extends ItemAdapter<TGCountry, CountryViewHolder> {

    @NonNull
    @Override
    public CountryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself, while the parent
        // still supplies layout params.
        return createViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.country_item_layou, parent, false));
    }

    /**
     * Overriding this changes the holder type and keeps the inflation above.
     */
    public CountryViewHolder createViewHolder(View itemView) {
        return new CountryViewHolder(itemView);
    }
}
