/*
 * Appends or removes a fixed suffix on user ids; stripping removes every occurrence and turns null
 * or empty input into an empty string.
 */
package chat.router;

import android.text.TextUtils;

public class PrivateChatIds {

    public static String addPrivateSuffix(String userId) {
        return  userId + "_private_chat";
    }

    public static String stripPrivateSuffix(String senderId) {
        return !TextUtils.isEmpty(senderId) ? senderId.replace("_private_chat", "") : "";
    }
}
