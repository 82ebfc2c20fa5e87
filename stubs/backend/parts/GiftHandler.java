// Part of the backend stand-in: the gift part's endpoints and state. Routes are registered in the
// constructor with on(method, pattern, route). The store: the goods on sale (`goods`, each with its price plans
// under "goods_detail"), listed by type; buying a plan takes its price from the buyer's coins (PaymentHandler) and
// puts the goods into the buyer's tools (or the receiver's, for a present).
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

    public GiftHandler(Backend backend) {
        super(backend);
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
