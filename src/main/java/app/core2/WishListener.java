/*
 * Actions a wish item can trigger, plus a broadcaster check; WishController supplies a no-op
 * default implementation.
 */
package app.core2;

import com.brivotec.domain.Wish;

import app.wish.WishViewHolder;

public interface WishListener {

    void deleteWish(Wish wish);

    void sendGift(WishViewHolder holder, Wish wish);

    void openUserPage(Wish wish);

    boolean amIBroadcaster();

    void sendWishToMsg(Wish wish);

    void sendWishToRoom(Wish wish);
}
