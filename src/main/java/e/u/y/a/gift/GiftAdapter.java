/*
 * Binds one page of gifts to a RecyclerView grid. Each row inflates the gift_item layout into a
 * GiftViewHolder, and a tap is sent to the supplied listener along with the RecyclerView it came
 * from.
 */
package e.u.y.a.gift;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.gift.sdk.R;

import app.gift.model.GiftInfo;
import app.ui.adapter2.ItemAdapter;

public class GiftAdapter extends ItemAdapter<GiftInfo, GiftViewHolder> {

    public final RecyclerView recyclerView;

    public GiftAdapter(RecyclerView recyclerView, GiftItemClickListener listener) {
        this.recyclerView = recyclerView;
        // The listener is null-checked on every click, so a null listener turns clicks into
        // no-ops.
        setOnItemClickListener((item, position) -> {
            if (listener != null) {
                listener.onItemClick(this.recyclerView, item, position);
            }
        });
    }

    @NonNull
    @Override
    public GiftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GiftViewHolder(inflate2(R.layout.gift_item, parent));
    }
}
