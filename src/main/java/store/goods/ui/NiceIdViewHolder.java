/*
 * A grid cell that makes itself square and, after the base binding, shows the item's iconUrl in
 * its nice-id text view.
 */
package store.goods.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.store.R;
import com.brivotec.store.domain.Goods;

public class NiceIdViewHolder extends GoodsViewHolder {

    public TextView niceIdText;

    public NiceIdViewHolder(View view) {
        super(view);
        this.niceIdText = (TextView) findView(R.id.nice_id_tv);
    }

    @Override
    public void attachItem(Goods data, int position) {
        // The base binding runs first, so the cell is sized and the shared sections are filled
        // before the text is set.
        super.attachItem(data, position);
        niceIdText.setText(data.iconUrl);
    }

    @Override
    public void layoutByPosition(int position) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        params.width = itemWidth;
        // The only difference from the base layout: the height equals the shared itemWidth, which
        // makes the cell square.
        params.height = itemWidth;

        if (position % 2 == 0) {
            params.setMarginStart(edgeMargin);
            params.setMarginEnd(gapMargin);
        } else {
            params.setMarginStart(gapMargin);
            params.setMarginEnd(edgeMargin);
        }

        itemView.setLayoutParams(params);
    }
}
