/*
 * Opens ConversationActivity through explicit Intents, each time putting the contact under
 * CHAT_CONTACT and adding one mode flag plus any payload. openConversation and
 * openTempDialogDefault only delegate, to openFromChatList with true and to openTempDialog with a
 * null bundle. No task flags are added, so the context passed in must be able to start an activity
 * directly.
 */
package chat.navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brivotec.chat.personal.conversation.ConversationActivity;
import com.brivotec.domain.ChatContact;
import com.brivotec.domain.NewFriendRequest;

public class ChatNavigatorImpl implements ChatNavigator {
    /**
     * Sets IS_AUTO_SEND_KEY to true and carries the message text under AUTO_SEND_CONTENT_KEY.
     */
    public void openWithAutoSend(Context context, ChatContact contact, String message) {
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra("CHAT_CONTACT", contact);
        intent.putExtra("IS_AUTO_SEND_KEY", true);
        intent.putExtra("AUTO_SEND_CONTENT_KEY", message);
        context.startActivity(intent);
    }

    @Override
    public void openConversation(Context context, ChatContact contact) {
        openFromChatList(context, contact, true);
    }

    public void openTempDialog(Context context, ChatContact contact, Bundle data) {
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra("CHAT_CONTACT", contact);
        intent.putExtra("IS_TEMP_DIALOG_KEY", true);
        // The bundle goes under BUNDLE_DATE; when reached from openTempDialogDefault this extra is
        // null.
        intent.putExtra("BUNDLE_DATE", data);
        context.startActivity(intent);
    }

    @Override
    public void openTempDialogDefault(Context context, ChatContact contact) {
        openTempDialog(context, contact, null);
    }

    @Override
    public void openRequestConversation(Context context, ChatContact contact, NewFriendRequest request) {
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra("CHAT_CONTACT", contact);
        // The friend request travels under NEW_FRIEND beside IS_UNACCEPT_KEY set to true.
        intent.putExtra("IS_UNACCEPT_KEY", true);
        intent.putExtra("NEW_FRIEND", request);
        context.startActivity(intent);
    }

    /**
     * Public beyond the interface, so callers can pass false for IS_FROM_CHAT_LIST;
     * openConversation always passes true.
     */
    public void openFromChatList(Context context, ChatContact contact, boolean isFromChatList) {
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra("CHAT_CONTACT", contact);
        intent.putExtra("IS_FROM_CHAT_LIST", isFromChatList);
        context.startActivity(intent);
    }
}
