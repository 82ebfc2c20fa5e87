package app.contact;

import com.syvano.TGUser;
import com.syvano.TogoContacts;

/**
 * One row of the contact list: an app user matched by phone (type 1) or a phone contact to invite
 * (type 0).
 */
public class ContactItem {
    public int type;
    public TGUser user;
    public TogoContacts contact;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public TGUser getUser() {
        return user;
    }

    public void setUser(TGUser user) {
        this.user = user;
    }

    public TogoContacts getContact() {
        return contact;
    }

    public void setContact(TogoContacts contact) {
        this.contact = contact;
    }
}
