/*
 * Appends three voice effects after the six presets, which the parent constructor has already
 * added, so they take positions 6 to 8. They go only into this adapter's items, not into the
 * shared static list.
 */
package audio.effect;

import com.brivotec.audio.R;

public class VoiceEffectAdapter extends AudioEffectAdapter {
    public VoiceEffectAdapter() {
        items.add(new AudioEffect("valley", R.string.audio_effect_valley, R.drawable.audio_effect_valley, 19));
        items.add(new AudioEffect("girl_voice", R.string.audio_effect_girl_voice, R.drawable.audio_effect_girl_voice, 10));
        items.add(new AudioEffect("man_voice", R.string.audio_effect_man_voice, R.drawable.audio_effect_man_voice, 11));
    }
}
