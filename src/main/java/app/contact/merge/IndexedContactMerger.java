/*
 * Builds a list that holds only type-1 user items. Users whose phone matches a contact come first,
 * in contact order, followed by users with no matching contact. Unmatched contacts produce no
 * item. When CollectionUtils.isEmpty reports the user list empty, an empty list is returned. The
 * user list is emptied as items are built, while the contact list is left as it was.
 */
package app.contact.merge;

import com.share.max.R;
import com.share.max.app.ShareMaxApp;
import com.syvano.TGUser;
import com.syvano.TogoContacts;

import app.contact.ContactItem;
import e.u.ui.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IndexedContactMerger implements ContactMerger {


    @Override
    public List<ContactItem> merge(List<TogoContacts> inviteContacts, List<TGUser> appContracts) {
        List<ContactItem> inviteList = new ArrayList<>();
        if (CollectionUtils.isEmpty(appContracts)) {
            return inviteList;
        }
        int followingSize = 0;
        for (Iterator<TogoContacts> contactIterator = inviteContacts.iterator(); contactIterator.hasNext(); ) {
            // An item is created for every contact but is kept only if a user matches it.
            ContactItem item = new ContactItem();
            TogoContacts contact = contactIterator.next();

            for (Iterator<TGUser> tgUserIterator = appContracts.iterator(); tgUserIterator.hasNext(); ) {
                TGUser user = tgUserIterator.next();
                if (user.phone.equalsIgnoreCase(contact.phone)) {
                    String prefix = ShareMaxApp.getInstance().getString(R.string.contact_list_prefix);
                    user.remark = prefix + contact.contactName;
                    item.setUser(user);
                    item.setType(1);
                    // Removing the matched user stops it from matching a later contact with the
                    // same phone and keeps it out of the leftover loop.
                    tgUserIterator.remove();
                    followingSize++;
                    inviteList.add(item);
                    break;
                }
            }
        }
        // remaining app users go right after the matched ones
        List<ContactItem> followingList = new ArrayList<>();
        for (Iterator<TGUser> tgUserIterator = appContracts.iterator(); tgUserIterator.hasNext(); ) {
            TGUser user = tgUserIterator.next();
            user.remark = user.phone;
            ContactItem item = new ContactItem();
            item.setUser(user);
            item.setType(1);
            followingList.add(item);
            tgUserIterator.remove();
        }
        // followingSize equals the number of matched items already in the list, so leftovers land
        // at its end. Example: matches a and b plus leftover c give a, b, c.
        inviteList.addAll(followingSize, followingList);
        return inviteList;
    }
}
