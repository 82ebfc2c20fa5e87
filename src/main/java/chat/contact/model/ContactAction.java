/*
 * Describes one contact-list action as a type code, a list position, and either a chat contact or
 * a conversation message, built through three static factories. The two contact factories fill
 * contact and leave conversation null, and the conversation factory does the reverse.
 */
package chat.contact.model;

import com.brivotec.domain.ChatContact;

import e.u.d0.message.Message2;

public class ContactAction {
    /**
     * Set only by the factories: 101 from ofPending, 100 from ofSent, 200 from ofConversation;
     * check it before reading contact or conversation.
     */
    public int type;
    public ChatContact contact;
    public Message2 conversation;
    public int position;

    public  static ContactAction ofPending(ChatContact contact, int position) {
        ContactAction action = new ContactAction();
        action.type = 101;
        action.contact = contact;
        action.position = position;
        return action;
    }

    public static ContactAction ofSent(ChatContact contact, int position) {
        ContactAction action = new ContactAction();
        action.type = 100;
        action.contact = contact;
        action.position = position;
        return action;
    }

    public static ContactAction ofConversation(Message2 conversation, int position) {
        ContactAction action = new ContactAction();
        action.type = 200;
        action.conversation = conversation;
        action.position = position;
        return action;
    }
}
