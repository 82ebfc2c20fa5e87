/*
 * Declares the ways to open a chat conversation screen for a contact from a Context, with variants
 * for auto-sent text, temporary dialogs and pending friend requests.
 */
package chat.navigation;

import android.content.Context;
import android.os.Bundle;

import com.brivotec.domain.ChatContact;
import com.brivotec.domain.NewFriendRequest;

public interface ChatNavigator {
    void openWithAutoSend(Context context, ChatContact contact, String message);
    void openConversation(Context context, ChatContact contact);
    void openTempDialog(Context context, ChatContact contact, Bundle date);
    void openTempDialogDefault(Context context, ChatContact contact);
    void openRequestConversation(Context context, ChatContact contact, NewFriendRequest request);
}
