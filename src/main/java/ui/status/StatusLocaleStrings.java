package ui.status;

import java.util.HashMap;
import java.util.Map;

/**
 * Static lookup tables for the status section, keyed by the codes hi, ta and te and filled once
 * when the class loads. Each getter returns the map's entry, so any other key gives null.
 */
public final class StatusLocaleStrings {

    /**
     * The maps are public and mutable, so any code can add or replace entries after loading.
     */
    public static Map<String, String> titles = new HashMap<>();
    public static Map<String, String> hashtagIds = new HashMap<>();
    public static Map<String, String> descriptions = new HashMap<>();
    public static Map<String, String> gifNames = new HashMap<>();

    static {
        final String KEY_HI = "hi";
        // Opaque hashtag ids, returned unchanged by getHashtagId.
        hashtagIds.put(KEY_HI, "5b6d662c6e726716c49c2c5d");
        final String KEY_TA = "ta";
        hashtagIds.put(KEY_TA, "5ae43c4c99f58a169c752ebe");
        final String KEY_TE = "te";
        hashtagIds.put(KEY_TE, "5ae43c4c99f58a169c752e54");

        titles.put(KEY_HI, "Whatsapp Status");
        descriptions.put(KEY_HI, "🎥WhatsApp वीडियो");
        gifNames.put(KEY_HI, "WhatsApp Gif");

        titles.put(KEY_TA, "வாட்ஸ்அப் ஸ்டேட்டஸ்");
        descriptions.put(KEY_TA, "WhatsApp video");
        gifNames.put(KEY_TA, "WhatsApp Gif");

        titles.put(KEY_TE, "Whatsapp status");
        descriptions.put(KEY_TE, "30 సెకండ్స్ వీడియోస్📹");
        gifNames.put(KEY_TE, "WhatsApp Gif");
    }

    /**
     * The key must match exactly, so "HI" gives null.
     */
    public static String getTitle(String country) {
        return titles.get(country);
    }

    public static String getHashtagId(String country){
        return hashtagIds.get(country);
    }

    public static String getDescription(String country) {
        return descriptions.get(country);
    }

    public static String getGifName(String country) {
        return gifNames.get(country);
    }

}
