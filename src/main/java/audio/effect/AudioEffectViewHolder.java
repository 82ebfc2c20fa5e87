/*
 * Binds one effect row to its icon for the current selection state, its name string and the row's
 * selected state. It also pads each row from the screen width, and that padding is computed once
 * and cached in static fields.
 */
package audio.effect;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotec.audio.R;

import app.core.ui.DisplayUtils;
import app.ui.adapter.holder.BaseViewHolder;

public class AudioEffectViewHolder extends BaseViewHolder<AudioEffect> {

    public ImageView iconView;
    public TextView nameView;
    public static int startPadding = 0;
    public static int endPadding = 0;

    public AudioEffectViewHolder(View view) {
        super(view);
        iconView = findView(R.id.image_effect_icon);
        nameView = findView(R.id.text_effect_name);

        // 0 means not computed yet, so the width math runs once and every later holder reuses the
        // result.
        if (startPadding == 0) {
            // Example: on a 1080 px screen where 57 dp is 171 px, slotWidth = (1080 − 735.3) / 5 =
            // 68, giving end padding 17 and start padding 51.
            int slotWidth = (int) ((DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(57.0f) * 4.3) / 5.0);
            endPadding = slotWidth / 4;
            startPadding = endPadding * 3;
        }

        view.setPaddingRelative(startPadding, 0, endPadding, 0);
    }

    @Override
    public void attachItem(AudioEffect item, int position) {
        super.attachItem(item, position);
        iconView.setImageResource(item.getIcon());
        nameView.setText(item.nameRes);
        // Marks the row view selected so state-dependent drawables in the row can follow the flag.
        itemView.setSelected(item.selected);
    }
}
