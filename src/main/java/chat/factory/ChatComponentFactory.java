/*
 * Supplies adapters for the chat screens. Each create call builds a new instance with its
 * no-argument constructor, so no two calls return the same adapter.
 */
package chat.factory;

import chat.contact.ContactAdapter;
import app.chat.message.ChatMessageAdapter;
import friend.request.NewFriendAdapter;

/**
 * ComponentFactory
 */
public class ChatComponentFactory implements ComponentFactory {

    public ChatComponentFactory() {

    }

    @Override
    public ContactAdapter createContactAdapter() {
        return new ContactAdapter();
    }

    @Override
    public NewFriendAdapter createNewFriendAdapter() {
        return new NewFriendAdapter();
    }

    @Override
    public ChatMessageAdapter createMessageAdapter() {
        return new ChatMessageAdapter();
    }

}
