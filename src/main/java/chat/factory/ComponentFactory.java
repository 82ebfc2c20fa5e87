package chat.factory;

import chat.contact.ContactAdapter;
import app.chat.message.ChatMessageAdapter;
import friend.request.NewFriendAdapter;

/**
 * 组件工厂
 */
public interface ComponentFactory {

    /**
     * Builds the contact list adapter.
     */
    ContactAdapter newContactAdapter();

    /**
     * Builds the friend request adapter.
     */
    NewFriendAdapter newChatHelper();

    ChatMessageAdapter newConversationController();
}
