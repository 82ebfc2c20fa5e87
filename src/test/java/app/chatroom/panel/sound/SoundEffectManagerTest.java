/*
 * Checks that the sound effect list is parsed from the sound_effects remote config value. It also
 * checks that each effect's name follows the UI language set when the list is read, not when the
 * config was applied.
 */
package app.chatroom.panel.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.core.ui.context.AppContextHolder;
import app.language2.LanguagePrefs;

import com.brivotec.chat.chatroom.panel.soundeffect.domain.SoundEffect;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The room's sound effects, read from the remote config in the UI language. */
@RunWith(RobolectricTestRunner.class)
public class SoundEffectManagerTest {

    @Test
    public void listsTheConfiguredEffectsNamedInTheUiLanguage() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        SoundEffectManager manager = new SoundEffectManager();
        // Before any config arrives, the list is empty.
        assertTrue(manager.getSoundEffects().isEmpty());

        LanguagePrefs.getInstance().setUiLanguage("en");
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        config.values.put("sound_effects", "[{\"url\":\"sounds/clap.mp3\",\"image_url\":\"icons/clap.png\","
                + "\"name_en\":\"Clap\",\"name_ar\":\"Tasfiq\"},{\"url\":\"sounds/laugh.mp3\",\"name_en\":\"Laugh\"}]");
        manager.onConfigChanged(config);
        List<SoundEffect> effects = manager.getSoundEffects();
        assertEquals(2, effects.size());
        // sound and icon keep the url and image_url strings exactly as given.
        assertEquals("sounds/clap.mp3", effects.get(0).sound);
        assertEquals("icons/clap.png", effects.get(0).icon);
        assertEquals("Clap", effects.get(0).name);
        assertEquals("Laugh", effects.get(1).name);

        LanguagePrefs.getInstance().setUiLanguage("ar");
        // The language switch takes effect without another onConfigChanged, so the name is picked
        // when the list is read. The second effect has no name_ar and comes back as an empty
        // string.
        assertEquals("Tasfiq", manager.getSoundEffects().get(0).name);
        assertEquals("", manager.getSoundEffects().get(1).name);

        // An empty config keeps the last list.
        config.values.put("sound_effects", "");
        manager.onConfigChanged(config);
        assertEquals(2, manager.getSoundEffects().size());
    }
}
