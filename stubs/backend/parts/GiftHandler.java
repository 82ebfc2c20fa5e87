// Part of the backend stand-in: the gift part's endpoints and state. Routes are registered in the
// constructor with on(method, pattern, route). Gifts: the catalogue on offer (`gifts`, GET v2/gifts/), each user's
// free gifts (`packs`, GET v1/reward/gift/{user_id}/pack/; the pack "default" is the catalogue, the gifts that a wish
// may name), and sends (POST v1/reward/ in a room, to the receivers listed; POST /v1/reward/inprivate/ to one user):
// a send takes price x count x receivers from the sender's coins (crystals for a crystal gift, the pack's gifts
// with gift_source=pack), refused with 89001 when they fall short; each receiver is credited with the coins
// (`receivedCoins`), a room send counts towards the room's contributions and is told to the room's users over
// its socket (event gift_receive), and each send is kept in `rewards`,
// which the sent and received histories (GET v1/reward/gift/{user_id}/send/ and receive/) total by gift.
// The store: the goods on sale (`goods`, each with its price plans under "goods_detail"), listed by type, and the games
// whose props it sells (`gameTypes`, the game props page's tabs, GET v1/market/game_types/); buying a
// plan takes its price from the buyer's coins (PaymentHandler) and puts the goods into the buyer's tools (or the
// receiver's, for a present). A tool is used (POST v1/tools/: activated, its time starting, and worn in place of the
// others of its type) and taken off (PUT v1/tools/); GET v1/tools/ lists the user's tools of a type, by state:
// "normal" those not expired, "expire" those whose time is over. Wishes: a user's wishes of gifts, "doing" until
// the gifts come in (a send that names the wish_id, of the wished gift, to its owner), then "done"; listed by status
// (at most `DOING_LIMIT` in progress), with their owner and the sender who gave most. A user's gift coins
// (GET v1/reward/assets/{user_id}/): sent, the coins the user gave in rooms (RoomHandler's contributions) and in
// private chats, and received, from `receivedCoins`.
package backend.parts;

import backend.Backend;
import backend.BackendError;
import backend.PartHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GiftHandler extends PartHandler {
    /** The gifts on offer: id, name, icon, price, effects_icon (the effect's file), currency ("coin" or "crystal"). */
    public final List<JSONObject> gifts = new ArrayList<>();
    /** Each user's free gifts: gift id to how many are left. */
    public final Map<String, Map<Integer, Integer>> packs = new HashMap<>();
    /** Every gift sent, one row a receiver: id, sender, receiver, gift_id, gift_count, coins, room_id, wish_id. */
    public final List<JSONObject> rewards = new ArrayList<>();
    /** The goods on sale: id, name, image, price, type and their plans (goods_detail: id, price, duration). */
    public final List<JSONObject> goods = new ArrayList<>();
    /** The games whose props the store sells, one tab each of its game props page: name, type (the goods' type). */
    public final List<JSONObject> gameTypes = new ArrayList<>();
    /** The version of that list: the app keeps the tabs it has unless a higher version comes. */
    public int gameTypesVersion = 1;
    /** Each user's tools: the goods bought, with their warehouse_info (warehouse_id, duration in days, is_active, is_wear, expire_time in seconds). */
    public final Map<String, List<JSONObject>> tools = new HashMap<>();
    /** Each user's wishes: id, gift_id, gift_count, complete_count, wish_title, status. */
    public final Map<String, List<JSONObject>> wishes = new HashMap<>();
    public static final int DOING_LIMIT = 3;
    /** The user level that making a wish needs. */
    public int wishLevel = 0;
    /** The coins of gifts each user received. */
    public final Map<String, Long> receivedCoins = new HashMap<>();

    public GiftHandler(Backend backend) {
        super(backend);
        on("GET", "v1/reward/assets/{user_id}/", request -> {
            String id = request.param("user_id");
            long send = 0;
            for (Object[] contribution : backend.room.contributions) {
                send += id.equals(contribution[1]) ? (Long) contribution[2] : 0;
            }
            for (JSONObject reward : rewards) {
                send += id.equals(reward.optString("sender")) && reward.isNull("room_id") ? reward.optLong("coins") : 0;
            }
            return new JSONObject().put("send", send).put("receive", receivedCoins.getOrDefault(id, 0L));
        });
        on("GET", "v2/gifts/", request -> new JSONObject().put("gifts", new JSONArray(gifts)));
        on("GET", "v1/reward/gift/{user_id}/pack/", request -> pack(request.param("user_id")));
        on("GET", "v1/reward/gift/{user_id}/send/", request -> history(request.param("user_id"), "sender"));
        on("GET", "v1/reward/gift/{user_id}/receive/", request -> history(request.param("user_id"), "receiver"));
        on("POST", "v1/reward/", request -> {
            JSONObject body = request.json();
            List<String> receivers = new ArrayList<>();
            JSONArray list = body.optJSONArray("receiver");
            for (int i = 0; list != null && i < list.length(); i++) {
                receivers.add(list.getString(i));
            }
            return reward(backend.user.currentUser(request), body, receivers, body.optString("room_id", null),
                    "pack".equals(request.query.get("gift_source")));
        });
        on("POST", "/v1/reward/inprivate/", request -> {
            JSONObject body = request.json();
            return reward(backend.user.currentUser(request), body,
                    Collections.singletonList(body.optString("receiver_id")), null, false);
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
        on("GET", "v1/market/game_types/", request -> new JSONObject().put("list", new JSONArray(gameTypes))
                .put("game_tab_ver", gameTypesVersion));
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
            int id = wishes.values().stream().flatMap(List::stream).mapToInt(w -> w.optInt("id")).max().orElse(0) + 1;
            mine.add(new JSONObject().put("id", id).put("gift_id", body.optInt("gift_id"))
                    .put("gift_count", body.optInt("wish_count")).put("complete_count", 0)
                    .put("wish_title", body.optString("wish_title")).put("status", "doing"));
            return new JSONObject().put("status", "OK");
        });
        on("GET", "/v1/wish/{user_id}/list/", request -> {
            JSONArray list = new JSONArray();
            String owner = request.param("user_id");
            for (JSONObject wish : wishes.getOrDefault(owner, new ArrayList<>())) {
                if (wish.optString("status").equals(request.query.get("wish_status"))) {
                    list.put(wishRow(owner, wish));
                }
            }
            return new JSONObject().put("wish", list).put("doing_wish_limit", DOING_LIMIT);
        });
        on("GET", "/v1/wish/{user_id}/info/", request -> {
            boolean has = wishes.getOrDefault(request.param("user_id"), new ArrayList<>()).stream()
                    .anyMatch(w -> "doing".equals(w.optString("status")));
            return new JSONObject().put("has_wish", has ? 1 : 0).put("level_match", wishLevel);
        });
        on("GET", "/v1/wish/{wish_id}/", request -> {
            int id = Integer.parseInt(request.param("wish_id"));
            String owner = wishOwner(id);
            return wishRow(owner, wish(owner, id));
        });
        on("DELETE", "/v1/wish/", request -> {
            int id = Integer.parseInt(request.query.get("wish_id"));
            String owner = wishOwner(id);
            if (!owner.equals(backend.user.currentUser(request))) {
                throw new BackendError(403, 403, "not your wish");
            }
            wishes.get(owner).remove(wish(owner, id));
            return new JSONObject().put("status", "OK");
        });
        on("GET", "/v1/tools/", request -> {
            long now = System.currentTimeMillis() / 1000;
            boolean expired = "expire".equals(request.query.get("state"));
            JSONArray list = new JSONArray();
            for (JSONObject tool : tools.getOrDefault(backend.user.currentUser(request), new ArrayList<>())) {
                long end = tool.getJSONObject("warehouse_info").optLong("expire_time");
                if (tool.optString("type").equals(request.query.get("type")) && expired == (end > 0 && end <= now)) {
                    list.put(tool);
                }
            }
            return new JSONObject().put("goods_info", list);
        });
        on("POST", "/v1/tools/", request -> {
            String user = backend.user.currentUser(request);
            JSONObject tool = tool(user, request.json().optLong("warehouse_id"));
            JSONObject info = tool.getJSONObject("warehouse_info");
            long now = System.currentTimeMillis() / 1000;
            if (info.optLong("expire_time") > 0 && info.optLong("expire_time") <= now) {
                throw new BackendError(400, 89008, "expired");
            }
            if (!info.optBoolean("is_active")) {
                info.put("is_active", true).put("expire_time", now + info.optLong("duration") * 86400);
            }
            for (JSONObject other : tools.get(user)) {
                if (other.optString("type").equals(tool.optString("type"))) {
                    other.getJSONObject("warehouse_info").put("is_wear", other == tool);
                }
            }
            return new JSONObject().put("status", "OK");
        });
        on("PUT", "/v1/tools/", request -> {
            tool(backend.user.currentUser(request), request.json().optLong("warehouse_id"))
                    .getJSONObject("warehouse_info").put("is_wear", false);
            return new JSONObject().put("status", "OK");
        });
    }

    public JSONObject gift(int giftId) throws BackendError {
        for (JSONObject gift : gifts) {
            if (gift.optInt("id") == giftId) {
                return gift;
            }
        }
        throw new BackendError(404, 404, "no such gift");
    }

    /** The user's free gifts, each as its catalogue entry under gift_id with the count left; "default" is the catalogue. */
    public JSONArray pack(String userId) throws Exception {
        if ("default".equals(userId)) {
            return new JSONArray(gifts);
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<Integer, Integer> entry : packs.getOrDefault(userId, new HashMap<>()).entrySet()) {
            if (entry.getValue() > 0) {
                JSONObject item = new JSONObject(gift(entry.getKey()).toString());
                item.remove("id");
                list.put(item.put("gift_id", entry.getKey()).put("gift_count", entry.getValue()));
            }
        }
        return list;
    }

    /** The gifts that the user sent or received (side: "sender" or "receiver"), totalled by gift. */
    public JSONArray history(String userId, String side) throws Exception {
        Map<Integer, JSONObject> byGift = new LinkedHashMap<>();
        for (JSONObject reward : rewards) {
            if (userId.equals(reward.optString(side))) {
                int id = reward.optInt("gift_id");
                JSONObject gift = gift(id);
                JSONObject row = byGift.computeIfAbsent(id, k -> new JSONObject());
                row.put("gift_id", id).put("name", gift.optString("name")).put("url", gift.optString("icon"))
                        .put("gift_count", row.optInt("gift_count") + reward.optInt("gift_count"));
            }
        }
        return new JSONArray(byGift.values());
    }

    /** Sends count of the gift to each receiver, paid as the gift's currency says (or from the sender's pack). */
    public JSONObject reward(String sender, JSONObject body, List<String> receivers, String roomId, boolean fromPack) throws Exception {
        JSONObject gift = gift(body.optInt("gift_id"));
        int giftId = gift.optInt("id");
        int count = body.optInt("gift_count");
        if (count < 1 || receivers.isEmpty()) {
            throw new BackendError(400, 400, "gift_count and receiver needed");
        }
        int total = count * receivers.size();
        long cost = gift.optLong("price") * total;
        JSONObject wish = null;
        String wishOwner = null;
        if (body.has("wish_id")) {
            wishOwner = wishOwner(body.optInt("wish_id"));
            wish = wish(wishOwner, body.optInt("wish_id"));
            if (!"doing".equals(wish.optString("status"))) {
                throw new BackendError(400, 92026, "the wish is complete");
            }
        }
        if (fromPack) {
            Map<Integer, Integer> pack = packs.getOrDefault(sender, new HashMap<>());
            if (pack.getOrDefault(giftId, 0) < total) {
                throw new BackendError(400, 89001, "not enough free gifts");
            }
            pack.merge(giftId, -total, Integer::sum);
        } else {
            Map<String, Long> purse = "crystal".equals(gift.optString("currency")) ? backend.payment.crystals : backend.payment.coins;
            if (purse.getOrDefault(sender, 0L) < cost) {
                throw new BackendError(400, 89001, "not enough coins");
            }
            purse.merge(sender, -cost, Long::sum);
        }
        long each = fromPack ? 0 : cost / receivers.size();
        for (String receiver : receivers) {
            JSONObject row = new JSONObject().put("id", rewards.size() + 1).put("sender", sender).put("receiver", receiver)
                    .put("gift_id", giftId).put("gift_count", count).put("coins", each).put("room_id", roomId == null ? JSONObject.NULL : roomId);
            if (wish != null && receiver.equals(wishOwner) && wish.optInt("gift_id") == giftId) {
                row.put("wish_id", wish.optInt("id"));
                int complete = wish.optInt("complete_count") + count;
                wish.put("complete_count", complete).put("status", complete >= wish.optInt("gift_count") ? "done" : "doing");
            }
            receivedCoins.merge(receiver, each, Long::sum);
            rewards.add(row);
        }
        if (roomId != null) {
            if (!fromPack) {
                backend.room.contribute(roomId, sender, cost);
            }
            // The room sees the gift: its sender, receivers and count, and the gift's icon and effect.
            JSONArray to = new JSONArray();
            for (String receiver : receivers) {
                to.put(backend.room.roomUser(roomId, receiver));
            }
            JSONObject message = RoomSocket.roomMessage(roomId, "event", "gift_receive",
                    new JSONObject().put("user", backend.room.roomUser(roomId, sender)))
                    .put("gift_receivers", to).put("gift_count", count).put("click_count", 1).put("cp_gift", gift.optBoolean("is_cp"));
            message.getJSONObject("extra").put("gift_id", giftId).put("gift_count", count)
                    .put("gift_image_url", gift.optString("icon")).put("gift_url", gift.optString("effects_icon"));
            backend.room.socket.sendToAll(new ArrayList<>(backend.room.live(roomId).online), message);
        }
        return new JSONObject().put("status", "OK").put("reward_info_id", rewards.size())
                .put("assets", backend.payment.balance(sender)).put("crystal", backend.payment.crystals.getOrDefault(sender, 0L));
    }

    public String wishOwner(int wishId) throws BackendError {
        for (Map.Entry<String, List<JSONObject>> entry : wishes.entrySet()) {
            for (JSONObject wish : entry.getValue()) {
                if (wish.optInt("id") == wishId) {
                    return entry.getKey();
                }
            }
        }
        throw new BackendError(404, 404, "no such wish");
    }

    public JSONObject wish(String owner, int wishId) throws BackendError {
        for (JSONObject wish : wishes.getOrDefault(owner, new ArrayList<>())) {
            if (wish.optInt("id") == wishId) {
                return wish;
            }
        }
        throw new BackendError(404, 404, "no such wish");
    }

    /** The wish as the app reads it: with its gift's icon, its owner, and the sender who gave most to it. */
    public JSONObject wishRow(String owner, JSONObject wish) throws Exception {
        JSONObject user = backend.user.users.getOrDefault(owner, new JSONObject());
        JSONObject row = new JSONObject(wish.toString())
                .put("wish_owner", new JSONObject().put("id", owner).put("name", user.optString("name"))
                        .put("avatar", user.optString("avatar")));
        for (JSONObject gift : gifts) {
            if (gift.optInt("id") == wish.optInt("gift_id")) {
                row.put("gift_icon", gift.optString("icon"));
            }
        }
        Map<String, Integer> senders = new HashMap<>();
        for (JSONObject reward : rewards) {
            if (reward.optInt("wish_id", -1) == wish.optInt("id")) {
                senders.merge(reward.optString("sender"), reward.optInt("gift_count"), Integer::sum);
            }
        }
        Map.Entry<String, Integer> top = senders.entrySet().stream().max(Map.Entry.comparingByValue()).orElse(null);
        if (top != null) {
            JSONObject sender = backend.user.users.getOrDefault(top.getKey(), new JSONObject());
            row.put("top_sender", new JSONObject().put("user_id", top.getKey()).put("avatar", sender.optString("avatar"))
                    .put("top_count", top.getValue()));
        }
        return row;
    }

    public JSONObject tool(String user, long warehouseId) throws Exception {
        for (JSONObject tool : tools.getOrDefault(user, new ArrayList<>())) {
            if (tool.getJSONObject("warehouse_info").optLong("warehouse_id") == warehouseId) {
                return tool;
            }
        }
        throw new BackendError(404, 404, "no such tool");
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
                    throw new BackendError(400, 89001, "not enough coins");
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
