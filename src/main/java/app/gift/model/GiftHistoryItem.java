package app.gift.model;

/**
 * One entry of a user's gift history: a gift, how many of it, its name and image.
 */
public class GiftHistoryItem {

    public final int giftId;
    public final int count;
    public final String name;
    public final String imageUrl;

    public GiftHistoryItem(int giftId, int count, String name, String imageUrl) {
        this.giftId = giftId;
        this.count = count;
        this.name = name;
        this.imageUrl = imageUrl;
    }

    public int getGiftId() {
        return giftId;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
