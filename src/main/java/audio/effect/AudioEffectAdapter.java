/*
 * Lists audio effects in a recycler view with at most one entry selected. A shared static list
 * holds six preset effects, with "stage" preselected, and each adapter adds those same objects to
 * its items. selectEffect clears every flag, sets one and redraws all rows, and getSelectedEffect
 * returns the first flagged item.
 */
package audio.effect;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.brivotec.audio.R;

import app.ui.adapter2.ItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class AudioEffectAdapter extends ItemAdapter<AudioEffect, AudioEffectViewHolder> {

    /**
     * Static and shared, so every adapter built from it holds the same AudioEffect objects, and a
     * selection made in one adapter shows in the others.
     */
    public static final List<AudioEffect> effects = new ArrayList<>();

    static {
        effects.add(new AudioEffect("none", R.string.audio_effect_none, R.drawable.icon_audio_none_nor, R.drawable.icon_audio_none_sel, -1, false));
        effects.add(new AudioEffect("stage", R.string.audio_effect_stage, R.drawable.audio_effect_stage, 3, true));
        effects.add(new AudioEffect("karaoke", R.string.audio_effect_karaoke, R.drawable.audio_effect_karaoke, 1));
        effects.add(new AudioEffect("studio", R.string.audio_effect_studio, R.drawable.audio_effect_studio, 4));
        effects.add(new AudioEffect("recorder", R.string.audio_effect_recorder, R.drawable.audio_effect_recorder, 18));
        effects.add(new AudioEffect("disk", R.string.audio_effect_disk, R.drawable.audio_effect_disk, 20));
    }

    public AudioEffectAdapter() {
        items.addAll(effects);
    }

    @NonNull
    @Override
    public AudioEffectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AudioEffectViewHolder(inflateView(R.layout.item_audio_effect, parent));
    }

    /**
     * Clearing every flag first keeps at most one selected; the full redraw is needed because the
     * previously selected position is not tracked.
     */
    public void selectEffect(int position) {
        for (AudioEffect effect : getItems()) {
            effect.selected = false;
        }
        AudioEffect effect = getItem(position);
        effect.selected = true;
        notifyDataSetChanged();
    }

    /**
     * Returns null when no item is flagged.
     */
    public AudioEffect getSelectedEffect() {
        for (AudioEffect effect : getItems()) {
            if (effect.selected) {
                return effect;
            }
        }
        return null;
    }
}
