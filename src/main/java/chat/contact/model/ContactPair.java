/*
 * Holds a chat contact and a conversation message together, both set by the constructor and
 * publicly mutable afterward.
 */
package chat.contact.model;

import com.brivotec.domain.ChatContact;

import e.u.d0.message.Message2;

public class ContactPair {
    public ChatContact contact;
    public Message2 conversation;

    public ContactPair(ChatContact contact, Message2 conversation) {
        this.contact = contact;
        this.conversation = conversation;
    }
}
