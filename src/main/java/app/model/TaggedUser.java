/*
 * Pairs a user with a level and a label; of fills all three, while the constructor sets only the
 * level.
 */
package app.model;

import com.syvano.TGUser;

public class TaggedUser {
    public int level = 0;
    /**
     * Stays null when the object is built through the constructor alone.
     */
    public TGUser user = null;
    public String label;

    public TaggedUser(int level) {
        this.level = level;
    }

    public static TaggedUser of(TGUser user, int level, String label) {
        TaggedUser taggedUser = new TaggedUser(level);
        taggedUser.user = user;
        taggedUser.label = label;
        return taggedUser;
    }
}
