/*
 * Round-trips an AudioCard through AudioMessageCodec. The card becomes a TIMCustomElem with the
 * "[audio]" description. Decoding goes through the factory registered for "audio_card" and gives
 * back an AudioCard holding the sender id and the card's JSON fields.
 */
package app.audio.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.core.ui.context.AppContextHolder;

import com.tencent.imsdk.TIMCustomElem;

import e.u.d0.message.Message2;
import e.u.d0.message.factory.MessageFactoryRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An audio card sent as a chat's custom element and read back into the card on the other side. */
@RunWith(RobolectricTestRunner.class)
public class AudioMessageCodecTest {

    @Test
    public void audioCardTravelsAsACustomElement() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // Registers how "audio_card" content becomes an AudioCard; decoding the element below
        // relies on it.
        MessageFactoryRegistry.getInstance().register("audio_card", (type, content) -> new AudioCard(content));
        AudioMessageCodec codec = new AudioMessageCodec();
        // Only types added here are handled; matchesName below is true for this one.
        codec.addAllowedType("audio_card");
        AudioCard sent = new AudioCard("{\"audio_id\":\"https://cdn/a.aac\",\"template_id\":\"Tell me about your day\",\"like_me\":true}");

        TIMCustomElem element = codec.toElement(sent);
        assertEquals("[audio]", element.getDesc());
        // The third argument becomes the card's senderId, checked below.
        Message2 received = codec.fromElement(null, element, "77");
        assertTrue(received instanceof AudioCard);
        AudioCard card = (AudioCard) received;
        assertEquals("77", card.senderId);
        assertEquals("https://cdn/a.aac", card.getSocialCard().getAudioUrl());
        assertEquals("Tell me about your day", card.getSocialCard().getDescription());
        // like_me in the JSON comes back as the social card's selected flag.
        assertTrue(card.getSocialCard().isSelected());

        assertTrue(codec.matchesName("audio_card"));
        // An element with nothing set decodes to null rather than to a card.
        assertNull(codec.fromElement(null, new TIMCustomElem(), "77"));
    }
}
