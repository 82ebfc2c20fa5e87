/*
 * Binds gift-history records into list rows. onCreateViewHolder inflates the same row layout for
 * every view type, and the holder fills in the count, name and image for each item.
 */
package gift.cache.history;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivotec.gift.sdk.R;

import com.bumptech.glide.Glide;

import app.gift.model.GiftHistoryItem;
import app.ui.adapter2.ItemAdapter;
import app.ui.adapter.holder.BaseViewHolder;

public class GiftHistoryAdapter
    extends ItemAdapter<GiftHistoryItem, GiftHistoryAdapter.GiftHistoryViewHolder> {

  @NonNull
  @Override
  public GiftHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = inflate2(R.layout.gift_histroy_gift_list_item, parent);
    return new GiftHistoryViewHolder(view);
  }

  public static class GiftHistoryViewHolder
      extends BaseViewHolder<GiftHistoryItem> {

    /**
     * Java runs these initializers right after super(itemView) returns. The lookups therefore
     * happen once per holder, and anything findView relies on must already be set by that
     * constructor.
     */
    public TextView countView = (TextView) findView(R.id.gift_item_count);
    public TextView nameView = (TextView) findView(R.id.gift_item_name);
    public ImageView imageView = (ImageView) findView(R.id.gift_item_image);

    public GiftHistoryViewHolder(@NonNull View itemView) {
      super(itemView);
    }

    @Override
    public void attachItem(GiftHistoryItem data, int position) {
      // The count is turned into a String first, because passing a bare int to setText would pick
      // the resource-id overload.
      countView.setText(String.valueOf(data.getCount()));
      nameView.setText(data.getName());
      // Glide loads the URL asynchronously and writes the image into imageView when it is ready.
      // Starting a new request on the same view when the row is rebound replaces the earlier one.
      Glide.with(context)
          .load(data.getImageUrl())
          .into(imageView);
    }
  }
}
