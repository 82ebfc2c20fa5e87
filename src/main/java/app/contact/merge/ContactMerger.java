/*
 * Declares one operation that combines phone contacts and app users into display items.
 */
package app.contact.merge;

import app.contact.ContactItem;
import com.syvano.TGUser;
import com.syvano.TogoContacts;

import java.util.List;

public interface ContactMerger {
    List<ContactItem> merge(List<TogoContacts> inviteContacts, List<TGUser> appContracts);
}
