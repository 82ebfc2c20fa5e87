/*
 * Lays VoiceEffectAdapter out in a horizontal RecyclerView and checks its nine effects, the one
 * chosen by default, an item's label, and that choosing another effect moves the selected state
 * between item views.
 */
package audio.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ui.context.AppContextHolder;

import com.brivotec.audio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The recorder's voice effects: listed with their names, one chosen at a time. */
@RunWith(RobolectricTestRunner.class)
public class VoiceEffectAdapterTest {

    @Test
    public void effectsAreListedAndOneIsChosenAtATime() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        VoiceEffectAdapter adapter = new VoiceEffectAdapter();
        list.setAdapter(adapter);
        activity.setContentView(list);
        // A raw 2000 passed as a measure spec means UNSPECIFIED mode; laying out 2000 pixels wide
        // gives room for every item, so child index equals adapter position.
        list.measure(2000, 400);
        list.layout(0, 0, 2000, 400);

        assertEquals(9, adapter.getItemCount());
        // Before any choice, the effect named "stage" is selected.
        assertEquals("stage", adapter.getSelectedEffect().name);
        // The item name shows a readable label, while the effect's name field holds a key.
        assertEquals("Girl's voice", ((TextView) list.getChildAt(7).findViewById(R.id.text_effect_name)).getText().toString());

        // Choosing position 7 moves the selection to the girl voice effect.
        adapter.selectEffect(7);
        assertEquals("girl_voice", adapter.getSelectedEffect().name);
        assertTrue(list.getChildAt(7).isSelected());
        // The selected state is set on the item views, and the earlier choice loses it.
        assertFalse(list.getChildAt(1).isSelected());
        // The base effects are shared by every adapter: stage is chosen again for the others.
        adapter.selectEffect(1);
    }
}
