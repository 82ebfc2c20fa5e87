/*
 * Pairs each phone contact with the first app user whose phone matches it, ignoring case. Matches
 * become type-1 user items, and unmatched contacts become contact items. Every user item is placed
 * before every invite item. Both inputs are changed through their iterators: matched contacts are
 * removed, and every user is removed. Callers must therefore pass mutable lists, and the user list
 * comes back empty.
 */
package app.contact.merge;

import com.share.max.R;
import com.share.max.app.ShareMaxApp;
import com.syvano.TGUser;
import com.syvano.TogoContacts;

import app.contact.ContactItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DefaultContactMerger implements ContactMerger {


    @Override
    public List<ContactItem> merge(List<TogoContacts> inviteContacts, List<TGUser> appContracts) {
        List<ContactItem> inviteList = new ArrayList<>();
        List<ContactItem> followingList = new ArrayList<>();
        for (Iterator<TogoContacts> contactIterator = inviteContacts.iterator(); contactIterator.hasNext(); ) {
            ContactItem item = new ContactItem();
            TogoContacts contact = contactIterator.next();
            boolean hasFound = false;

            for (Iterator<TGUser> tgUserIterator = appContracts.iterator(); tgUserIterator.hasNext(); ) {
                TGUser user = tgUserIterator.next();
                // user.phone must be non-null here. A contact with a null phone simply matches
                // nobody.
                if (user.phone.equalsIgnoreCase(contact.phone)) {
                    String prefix = ShareMaxApp.getInstance().getString(R.string.contact_list_prefix);
                    user.remark = prefix + contact.contactName;
                    item.setUser(user);
                    item.setType(1);

                    followingList.add(item);
                    hasFound = true;
                    // Removing both through their iterators keeps the scans legal. It also stops
                    // one user from pairing with a second contact that has the same phone.
                    tgUserIterator.remove();
                    contactIterator.remove();
                    break;
                }
            }

            if (!hasFound) {
                item.setContact(contact);
                inviteList.add(item);
            }
        }
        // remaining app users without a matching contact
        for (Iterator<TGUser> tgUserIterator = appContracts.iterator(); tgUserIterator.hasNext(); ) {
            TGUser user = tgUserIterator.next();
            // Users with no matching contact show their own phone as the remark instead of the
            // prefixed contact name.
            user.remark = user.phone;
            ContactItem item = new ContactItem();
            item.setUser(user);
            item.setType(1);
            followingList.add(item);
            tgUserIterator.remove();
        }
        // Example: contacts A and B with users a (matching A) and c give a, c, B. Matched users
        // come first, then leftover users, then contacts to invite.
        inviteList.addAll(0, followingList);
        return inviteList;
    }
}
