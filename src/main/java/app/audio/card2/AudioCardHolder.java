/*
 * Holds a recycler view audio card: it looks up the tip text view and, on construction, resizes
 * the item view from the screen width. The social flag is set through a chained setter and read by
 * the guide card subclass when it binds text.
 */
package app.audio.card2;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivotec.audio.R;
import com.brivotec.view.MaxHeightRelativeLayout;
import com.syvano.audio.AudioTemplate;

import app.core.ui.DisplayUtils;
import app.ui.adapter.holder.BaseViewHolder;

public class AudioCardHolder extends BaseViewHolder<AudioTemplate> {
    public TextView tipView;
    public boolean social;

    public AudioCardHolder(View itemView) {
        super(itemView);
        this.tipView = (TextView) findView(R.id.tv_audio_card);
        adjustItemSize();
    }

    public AudioCardHolder setSocial(boolean social) {
        this.social = social;
        return this;
    }


    // card width is two thirds of the screen, max height keeps a 3:4 ratio
    public final void adjustItemSize() {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        // Example: a 1080 px wide screen gives a 720 px card and a 960 px height cap; the cast
        // expects the item view to already carry RecyclerView layout params.
        layoutParams.width = (int) (DisplayUtils.getScreenWidth() / 1.5f);
        itemView.setLayoutParams(layoutParams);
        if (this.itemView instanceof MaxHeightRelativeLayout) {
            MaxHeightRelativeLayout maxHeightRelativeLayout = (MaxHeightRelativeLayout) this.itemView;
            int maxHeight = (int) (((layoutParams.width / 3.0f) * 4.0f));
            maxHeightRelativeLayout.setMaxHeight(maxHeight);
        }
    }

}
