/*
 * Sets the like step as already seen and the dislike step as pending in the shared AudioConfig,
 * shows AudioSocialGuideDialog and checks that its hint text is the dislike one. AppContextHolder
 * is initialised before AudioConfig is touched.
 */
package audio.guide.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import app.core.ui.context.AppContextHolder;
import audio.AudioConfig;

import com.brivotec.audio.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The match tab's two-step guide: a user who has seen its like step goes on with the dislike step. */
@RunWith(RobolectricTestRunner.class)
public class AudioSocialGuideDialogTest {

    /**
     * AudioConfig is a shared instance whose flags outlive a test, so both steps are reset to true
     * afterwards.
     */
    @After
    public void tearDown() {
        AudioConfig.getInstance().setLikeGuide(true);
        AudioConfig.getInstance().setDislikeGuide(true);
    }

    @Test
    public void aSeenLikeStepIsNotShownAgain() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // False marks the like step as seen, so the guide must skip it.
        AudioConfig.getInstance().setLikeGuide(false);
        AudioConfig.getInstance().setDislikeGuide(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AudioSocialGuideDialog guide = new AudioSocialGuideDialog(activity);
        guide.show();

        // The dialog opens straight on the dislike hint.
        assertEquals(activity.getString(R.string.guide_dislike_hint),
                ((TextView) guide.findViewById(R.id.main_guide_text_hint)).getText().toString());
    }
}
