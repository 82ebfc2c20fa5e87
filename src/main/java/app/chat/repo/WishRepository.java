/*
 * Handles gift wishes through WishApi at ApiConstants.BASE_URL: creating and removing a wish,
 * listing and querying wishes of type "gift", and reading a user's wish status. Create and remove
 * answer with a Boolean, and list results go through WishParser. The status and single-wish
 * lookups parse the raw JSON in lambdas.
 */
package app.chat.repo;

import com.brivotec.domain.Wish;
import com.brivotec.network.api.WishApi;

import app.core.config.ApiConstants;
import app.chatroom.model.RoomStatus;
import net.draberex.BaseRestApi;
import net.melsatia.JsonObjectCallback;
import app.callback4.Callback;
import app.core.net.parser.BooleanParser;
import app.core.net.parser.DefaultMapper;
import app.chat.json.WishParser;
import app.user.repository.BooleanCallback;
import e.u.ui.JsonBuilder;

import java.util.List;

import org.json.JSONObject;

public class WishRepository extends BaseRestApi<WishApi> {

    public WishRepository() {
        super(ApiConstants.BASE_URL);
    }

    public void createWish2(int giftId, int giftCount, String wishTitle, BooleanCallback listener) {
        JsonBuilder.JsonParamsBuilder paramsBuilder = JsonBuilder.create();
        // The type is always "gift", the same type that fetchWish2 and queryWish2 ask for.
        paramsBuilder.put("type", "gift");
        paramsBuilder.put("gift_id", giftId);
        paramsBuilder.put("wish_count", giftCount);
        paramsBuilder.put("wish_title", wishTitle);

        JSONObject params = paramsBuilder.build();
        this.getApi().createWish(toJsonBody(params)).enqueue(new JsonObjectCallback<>(listener, BooleanParser.getInstance()));
    }

    public void fetchWish2(String roomName, String searchId, Callback<List<Wish>> listener) {
        this.getApi().fetchWish(roomName, "gift", searchId).enqueue(new JsonObjectCallback<>(listener, WishParser.getInstance()));
    }

    public void getUserWishInfo2(String userId, Callback<RoomStatus> listener) {
        this.getApi().getUserWishInfo(userId).enqueue(new JsonObjectCallback<>((error, data) -> {
            // A null response returns silently, so when a failed request has no body the listener
            // is never told of the error.
            if (listener == null || data == null) {
                return;
            }

            RoomStatus wish = new RoomStatus();
            // Only the value 1 counts as true for the two flags; 0, a missing key or any other
            // number gives false. level_match is taken as is, and is 0 when absent.
            wish.enabled = 1 == data.optInt("mine_wish_notice_status");
            wish.pinned = 1 == data.optInt("has_wish");
            wish.level = data.optInt("level_match");
            listener.onComplete(error, wish);
        }, DefaultMapper.getInstance()));
    }

    public void queryWish2(int wishId, Callback<Wish> listener) {
        this.getApi().queryWish(wishId, "gift").enqueue(new JsonObjectCallback<>((error, data) -> {
            if (listener != null) {
                // WishParser receives the response even when it is null, and the error is
                // forwarded alongside whatever it returns.
                listener.onComplete(error, WishParser.getInstance().parseWishObject(data));
            }
        }, DefaultMapper.getInstance()));
    }

    public void removeWish2(int wishId, BooleanCallback listener) {
        this.getApi().removeWish(wishId).enqueue(new JsonObjectCallback<>(listener, BooleanParser.getInstance()));
    }
}
