/*
 * Supplies the chat module's adapters: ChatRecorderAdapter for contacts, NewFriendRequestAdapter
 * for friend requests and AudioCardFactory for messages. Each call builds a new adapter instance.
 */
package app.friend;

import app.chat.message.ChatMessageAdapter;
import app.friend.view.AudioCardFactory;
import app.friend.view.ChatRecorderAdapter;
import app.friend.view.NewFriendRequestAdapter;
import chat.contact.ContactAdapter;
import chat.factory.ComponentFactory;
import friend.request.NewFriendAdapter;

public class ChatComponentFactory implements ComponentFactory {

    @Override
    public ContactAdapter createContactAdapter() {
        return new ChatRecorderAdapter();
    }

    @Override
    public NewFriendAdapter createNewFriendAdapter() {
        return new NewFriendRequestAdapter();
    }

    @Override
    public ChatMessageAdapter createMessageAdapter() {
        return new AudioCardFactory();
    }
}
