/*
 * Pairs an integer status, set by the constructor, with a wish assigned separately.
 */
package chat.contact.model;

import com.brivotec.domain.Wish;

public class WishStatus {

    public Wish wish;

    public int status;

    public WishStatus(int status) {
        this.status = status;
    }
}
