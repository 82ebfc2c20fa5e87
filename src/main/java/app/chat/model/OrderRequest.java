/*
 * Order for a User that carries either Goods or a GiftInfo. Each constructor assigns exactly one
 * of goods or payment, leaves the other null and sets status to match; isPaid starts false and no
 * constructor sets it.
 */
package app.chat.model;

import androidx.annotation.NonNull;

import app.gift.model.GiftInfo;
import com.brivotec.store.domain.Goods;
import com.brivotec.user.domain.User;

public class OrderRequest {

    public Goods goods;
    public GiftInfo payment;
    public User user;
    // 0,GiftInfo, 1, Goods
    public int status = 0;

    public boolean isPaid;

    public OrderRequest(Goods goods, @NonNull User user) {
        this.goods = goods;
        this.user = user;
        status = 1;
    }

    public OrderRequest(@NonNull GiftInfo giftInfo, @NonNull User user) {
        this.payment = giftInfo;
        this.user = user;
        status = 0;
    }
}
