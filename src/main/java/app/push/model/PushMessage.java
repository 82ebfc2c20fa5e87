/*
 * Holds a push result: either a code and message with no item, or a push item with the code fixed
 * at 3 and an empty message.
 */
package app.push.model;

import com.brivotec.push.domain.PushItem;

public class PushMessage {
    public final int code;
    public final String message;
    public final PushItem pushItem;

    public PushMessage(int code, String message) {
        this.code = code;
        this.message = message;
        this.pushItem = null;
    }

    public PushMessage(PushItem pushItem) {
        this.code = 3;
        this.message = "";
        this.pushItem = pushItem;
    }
}
