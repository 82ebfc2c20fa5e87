/*
 * Describes one share destination. The text fields default to empty strings rather than null,
 * selected starts false, and room and gallery stay null until a caller assigns them; create sets
 * only type.
 */
package app.chat.model;

import com.brivotec.domain.ChatRoom;
import com.syvano.domain.GalleryItem;

public class ShareTarget {

    public String title = "";
    public String subtitle = "";
    public int type;
    public boolean selected = false;
    public String label = "";
    public String url = "";
    public String extra = "";

    public ChatRoom room;
    public GalleryItem gallery;

    public static ShareTarget create(int type) {
        ShareTarget target = new ShareTarget();
        target.type = type;
        return target;
    }
}
