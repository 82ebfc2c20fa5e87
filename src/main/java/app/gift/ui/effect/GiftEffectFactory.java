/*
 * Maps a gift's theme to a creator of its effect handler and sends each gift message to a new
 * handler. "cp", "lucky" and "ticket" have their own handlers; any other theme, or a null one,
 * gets GiftEffectBase.
 */
package app.gift.ui.effect;

import com.opensource.svgaplayer.SVGAImageView;

import app.chatroom.rewardgift.GiftMessage;
import e.u.ui.CollectionUtils;

import java.util.HashMap;
import java.util.Map;

public final class GiftEffectFactory {

    public interface EffectFactory {
        GiftEffectBase create();
    }

    /**
     * A null theme finds no entry here and falls through to the base handler.
     */
    public static final Map<String, EffectFactory> factories = new HashMap<>();

    static {
        factories.put("cp", CpEffectView::new);
        factories.put("lucky", LuckyEffectHandler::new);
        factories.put("ticket", TicketEffectHandler::new);
    }

    public static EffectFactory getFactory(String name) {
        return factories.containsKey(name) ? factories.get(name) : GiftEffectBase::new;
    }

    public static boolean isSpecialEffect(String effectType) {
        // "cp" is not counted as special.
        return "lucky".equals(effectType) || "ticket".equals(effectType);
    }

    public static void playEffect(GiftMessage message, SVGAImageView svgaImageView) {
        if (message == null) {
            return;
        }

        if (svgaImageView == null) {
            return;
        }

        EffectFactory factory = getFactory(message.getGift() != null ? message.getGift().getTheme() : null);
        GiftEffectBase effectHandler = factory.create();

        // Records take precedence. When the message has any records, only showEffect runs and the
        // SVGA is not played, which for the cp and base handlers shows nothing. Otherwise the SVGA
        // plays only if the message has a gift.
        if (CollectionUtils.isNotEmpty(message.getGiftRecords())) {
            effectHandler.showEffect(message.getGiftRecords(), svgaImageView);
        } else {
            if (message.getGift() != null) {
                effectHandler.playEffectSvga(message, svgaImageView);
            }
        }
    }

}
