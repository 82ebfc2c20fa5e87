/*
 * Tags a share entry as either a friend contact (kind 100) or a plain user (kind 200); each
 * factory sets only the field matching its kind and leaves the other null.
 */
package e.u.share.content;

import com.brivotec.domain.ChatContact;
import com.brivotec.user.domain.User;

public class ShareContent {

    public static final int KIND_FRIEND = 100;
    public static final int KIND_NORMAL_USER = 200;

    public int kind;
    public ChatContact contact;
    public User user;

    public static ShareContent ofContact(ChatContact contact) {
        ShareContent content = new ShareContent();
        content.kind = KIND_FRIEND;
        content.contact = contact;
        return content;
    }

    public static ShareContent ofUser(User user) {
        ShareContent content = new ShareContent();
        content.kind = KIND_NORMAL_USER;
        content.user = user;
        return content;
    }
}
