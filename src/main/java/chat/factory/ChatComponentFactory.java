package chat.factory;

import chat.contact.ContactAdapter;
import app.chat.message.ChatMessageAdapter;
import friend.request.NewFriendAdapter;

/**
 * ComponentFactory
 */
public class ChatComponentFactory implements ComponentFactory {

    /**
     * Stateless factory.
     */
    public ChatComponentFactory() {

    }

    @Override
    public ContactAdapter newContactAdapter() {
        // Each call returns a fresh adapter, so instances are never shared between screens.
        return new ContactAdapter();
    }

    @Override
    public NewFriendAdapter newChatHelper() {
        return new NewFriendAdapter();
    }

    @Override
    public ChatMessageAdapter newConversationController() {
        return new ChatMessageAdapter();
    }

}
