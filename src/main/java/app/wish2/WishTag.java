/*
 * A chat message of type "wish" that keeps the Wish parsed from its content alongside the raw
 * text.
 */
package app.wish2;

import com.brivotec.domain.Wish;

import chat.message.ChatMessage;
import app.chat.json.WishParser;

public class WishTag extends ChatMessage {

    public Wish wish;

    public WishTag(String content) {
        super("wish", content);
        wish = WishParser.getInstance().parseWish(content);
    }

    /**
     * Serializes the wish with toString and parses it back in the constructor; messageId is stored
     * as the sender id.
     */
    public static WishTag create(Wish wish, String messageId) {
        WishTag tag = new WishTag(wish.toString());
        tag.setSenderId(messageId);
        return tag;
    }

    @Override
    public String getSummary() {
        return "[wish]";
    }

    public boolean isWish(Wish wish) {
        return this.wish != null && this.wish.equals(wish);
    }

    public void setWish(Wish wish) {
        // Null is ignored, so wish and content are replaced together or not at all.
        if (wish != null) {
            this.wish = wish;
            this.content = wish.toString();
        }
    }
}
