/*
 * Declares factory methods that create the contact, new-friend and chat-message adapters.
 */
package chat.factory;

import chat.contact.ContactAdapter;
import app.chat.message.ChatMessageAdapter;
import friend.request.NewFriendAdapter;

/**
 * 组件工厂
 */
public interface ComponentFactory {

    ContactAdapter createContactAdapter();

    NewFriendAdapter createNewFriendAdapter();

    ChatMessageAdapter createMessageAdapter();
}
