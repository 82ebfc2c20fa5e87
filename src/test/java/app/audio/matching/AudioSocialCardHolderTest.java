/*
 * Inflates the matching deck's card item and binds a card to an AudioSocialCardHolder at position
 * 5. It checks the name and score text, the like-you badge, the action the play click posts on the
 * default EventBus, and the start and stop of the wave animation.
 */
package app.audio.matching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.core.ui.context.AppContextHolder;
import audio.social.card.SocialCardAction;

import com.brivotec.audio.R;
import com.syvano.TGUser;
import com.syvano.audio.AudioSocialCard;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A voice card of the matching deck: its user shown, its play button handing the card on, the wave while playing. */
@RunWith(RobolectricTestRunner.class)
public class AudioSocialCardHolderTest {
    /**
     * An EventBus subscriber found by its public onEvent method; it keeps each SocialCardAction
     * posted while it is registered.
     */
    public static class Actions {
        public final List<SocialCardAction> seen = new ArrayList<>();

        public void onEvent(SocialCardAction action) {
            seen.add(action);
        }
    }

    @Test
    public void cardShowsItsUserAndHandsPlayOn() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Inflated with a parent for its layout params but not attached, as an adapter item is.
        View item = LayoutInflater.from(activity).inflate(R.layout.item_audio_social_card, new FrameLayout(activity), false);
        AudioSocialCardHolder holder = new AudioSocialCardHolder(item);
        AudioSocialCard card = new AudioSocialCard();
        card.user = new TGUser();
        card.user.nickname = "Mia";
        card.user.gender = "girl";
        // genderView shows score2 as its text, not the gender, as the assertion below checks.
        card.user.score2 = 12;
        // selected is what makes likeYouContainer visible.
        card.selected = true;
        holder.attachItem(card, 5);
        assertEquals("Mia", holder.userNameView.getText().toString());
        assertEquals("12", holder.genderView.getText().toString());
        assertEquals(View.VISIBLE, holder.likeYouContainer.getVisibility());

        Actions actions = new Actions();
        EventBus.getDefault().register(actions);
        try {
            holder.playButton.performClick();
        } finally {
            EventBus.getDefault().unregister(actions);
        }
        // The action carries the very card that was bound and the position passed to attachItem.
        assertSame(card, actions.seen.get(0).card);
        assertEquals(5, actions.seen.get(0).playPosition);

        holder.showPlaying();
        // showPlaying starts the left visualizer, and showPaused stops the right one.
        assertTrue(holder.leftVisualizer.isAnimating());
        holder.showPaused();
        assertFalse(holder.rightVisualizer.isAnimating());
    }
}
