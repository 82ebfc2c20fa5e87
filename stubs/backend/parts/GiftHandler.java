// Part of the backend stand-in: the gift part's endpoints and state. Routes are registered in the
// constructor with on(method, pattern, route). The store: the goods on sale (`goods`, each with its price plans
// under "goods_detail"), listed by type; buying a plan takes its price from the buyer's coins (PaymentHandler) and
// puts the goods into the buyer's tools (or the receiver's, for a present). Wishes: a user's wishes of gifts,
// "doing" until the gifts come in, listed by status (at most `DOING_LIMIT` in progress). A user's gift coins
// (GET v1/reward/assets/{user_id}/): sent, the coins the user gave in rooms (RoomHandler's contributions), and
// received, from `receivedCoins`.
package backend.parts;

import backend.Backend;
import backend.BackendError;
import backend.PartHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftHandler extends PartHandler {
    /** The goods on sale: id, name, image, price, type and their plans (goods_detail: id, price, duration). */
    public final List<JSONObject> goods = new ArrayList<>();
    /** Each user's tools: the goods bought, with their warehouse id. */
    public final Map<String, List<JSONObject>> tools = new HashMap<>();
    /** Each user's wishes: id, gift_id, gift_count, complete_count, wish_title, status. */
    public final Map<String, List<JSONObject>> wishes = new HashMap<>();
    public static final int DOING_LIMIT = 3;
    /** The coins of gifts each user received; none until a test adds them. */
    public final Map<String, Long> receivedCoins = new HashMap<>();

    public GiftHandler(Backend backend) {
        super(backend);
        on("GET", "v1/reward/assets/{user_id}/", request -> {
            String id = request.param("user_id");
            long send = 0;
            for (Object[] contribution : backend.room.contributions) {
                send += id.equals(contribution[1]) ? (Long) contribution[2] : 0;
            }
            return new JSONObject().put("send", send).put("receive", receivedCoins.getOrDefault(id, 0L));
        });
        on("GET", "v3/market/goods/", request -> {
            JSONArray list = new JSONArray();
            for (JSONObject item : goods) {
                if (item.optString("type").equals(request.query.get("type"))) {
                    list.put(item);
                }
            }
            return new JSONObject().put("goods_info", list);
        });
        on("GET", "v1/market/goodsdetails/", request -> {
            JSONObject item = find(Long.parseLong(request.query.get("goodsid")));
            return new JSONObject().put("goods_detail", item.optJSONArray("goods_detail"));
        });
        on("POST", "v1/market/purchase_goods/", request -> purchase(backend.user.currentUser(request), request.json(), null));
        on("POST", "v1/market/handsel_goods/", request -> purchase(backend.user.currentUser(request), request.json(),
                request.json().optString("receiver_id")));
        on("POST", "/v1/wish/", request -> {
            JSONObject body = request.json();
            List<JSONObject> mine = wishes.computeIfAbsent(backend.user.currentUser(request), k -> new ArrayList<>());
            long doing = mine.stream().filter(w -> "doing".equals(w.optString("status"))).count();
            if (doing >= DOING_LIMIT || body.optInt("wish_count") <= 0) {
                throw new BackendError(400, 400, "wish refused");
            }
            mine.add(new JSONObject().put("id", mine.size() + 1).put("gift_id", body.optInt("gift_id"))
                    .put("gift_count", body.optInt("wish_count")).put("complete_count", 0)
                    .put("wish_title", body.optString("wish_title")).put("status", "doing"));
            return new JSONObject().put("status", "OK");
        });
        on("GET", "/v1/wish/{user_id}/list/", request -> {
            JSONArray list = new JSONArray();
            for (JSONObject wish : wishes.getOrDefault(request.param("user_id"), new ArrayList<>())) {
                if (wish.optString("status").equals(request.query.get("wish_status"))) {
                    list.put(wish);
                }
            }
            return new JSONObject().put("wish", list).put("doing_wish_limit", DOING_LIMIT);
        });
        on("GET", "/v1/tools/", request -> new JSONObject().put("goods_info",
                new JSONArray(tools.getOrDefault(backend.user.currentUser(request), new ArrayList<>()))));
    }

    public JSONObject find(long goodsId) throws BackendError {
        for (JSONObject item : goods) {
            if (item.optLong("id") == goodsId) {
                return item;
            }
        }
        throw new BackendError(404, 404, "no such goods");
    }

    /** Buys the plan whose id is detail_id: its price comes off the buyer's coins. */
    public JSONObject purchase(String buyer, JSONObject body, String receiver) throws Exception {
        long planId = body.optLong("detail_id");
        for (JSONObject item : goods) {
            JSONArray plans = item.optJSONArray("goods_detail");
            for (int i = 0; plans != null && i < plans.length(); i++) {
                JSONObject plan = plans.getJSONObject(i);
                if (plan.optLong("id") != planId) {
                    continue;
                }
                long price = plan.optLong("price");
                if (backend.payment.balance(buyer) < price) {
                    throw new BackendError(400, 40001, "not enough coins");
                }
                backend.payment.credit(buyer, -price);
                String owner = receiver == null || receiver.isEmpty() ? buyer : receiver;
                List<JSONObject> owned = tools.computeIfAbsent(owner, k -> new ArrayList<>());
                long warehouseId = owned.size() + 1;
                owned.add(new JSONObject(item.toString()).put("warehouse_info", new JSONObject()
                        .put("warehouse_id", warehouseId).put("duration", plan.optInt("duration"))));
                return new JSONObject().put("status", "OK").put("assets", backend.payment.balance(buyer))
                        .put("warehouse_id", warehouseId);
            }
        }
        throw new BackendError(404, 404, "no such plan");
    }
}
