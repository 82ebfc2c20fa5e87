// Part of the backend stand-in: the payment part's endpoints and state. Routes are registered in the
// constructor with on(method, pattern, route). Each user's coins (credit() adds to them, as a reward or a
// recharge does), the wallet read (GET v1/wallet/assets/), and orders: an order is created unpaid
// (status 0) for the asked gateway and payment type, priced from its package, with the payload its gateway's
// code reads: the order id and token, and the addresses of the gateway's page and of its return, in the fields
// of Doky ("dk"), Payssion ("ps") or any other redirect gateway. The gateways are stand-ins too: the page
// (GET pay/{gateway}/{id}/) shows the order, and the return (GET pay/{gateway}/{id}/return/) answers unpaid,
// which fails the order (status_origin 3); the app reads the order back (GET v1/wallet/transactions/{id}/).
// Nothing here takes payment or marks an order paid.
// The recharge plan is the catalogue in `plans` (coin packages) with the user's coins; `gateways` are the
// payment methods offered for every package; a coin transfer moves coins between two users' wallets and is
// listed in the sender's outcome and the receiver's income records (records: recharge, income, outcome; and
// prepare: the orders prepared for the user to pay, listed under "data", which the recharge screen offers when any wait).
// Coins also turn into game coins ("diamond") at `exchangeRate` game coins a coin; the wallet read carries the
// user's crystals and game coins beside the coins.
package backend.parts;

import backend.Backend;
import backend.BackendError;
import backend.PartHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;

public class PaymentHandler extends PartHandler {
    public final Map<String, Long> coins = new HashMap<>();
    /** The orders by id. */
    public final Map<Long, JSONObject> orders = new LinkedHashMap<>();
    /** The coin packages on sale: id, price, unit, coin, label, discount, can_purchase. */
    public final List<JSONObject> plans = new ArrayList<>();
    /** The payment methods: gateway, payment, title, discount. */
    public final List<JSONObject> gateways = new ArrayList<>();
    /** Each user's records by kind ("recharge", "income", "outcome", "prepare": id, cash_type, cash, coin, time), newest last. */
    public final Map<String, List<JSONObject>> records = new HashMap<>();
    /** Each user's crystals and game coins. */
    public final Map<String, Long> crystals = new HashMap<>();
    public final Map<String, Long> gameCoins = new HashMap<>();
    /** Game coins given for one coin. */
    public int exchangeRate = 10;

    public PaymentHandler(Backend backend) {
        super(backend);
        on("GET", "v1/wallet/assets/", request -> new JSONObject()
                .put("coin", balance(backend.user.currentUser(request)))
                .put("crystal", crystals.getOrDefault(backend.user.currentUser(request), 0L))
                .put("diamond", gameCoins.getOrDefault(backend.user.currentUser(request), 0L)));
        on("GET", "/v1/wallet/transform/info/", request -> new JSONObject().put("coin_to_diamond", exchangeRate));
        on("POST", "/v1/wallet/coin/transform/diamond/", request -> {
            String user = backend.user.currentUser(request);
            long coin = request.json().optLong("coin");
            if (coin <= 0 || balance(user) < coin) {
                throw new BackendError(400, 91001, "exchange refused");
            }
            credit(user, -coin);
            long total = gameCoins.merge(user, coin * exchangeRate, Long::sum);
            return new JSONObject().put("add_diamond", coin * exchangeRate).put("total_diamond", total);
        });
        on("GET", "/v2/wallet/recharge_plan/", request -> new JSONObject()
                .put("assets", new JSONObject().put("coin", balance(backend.user.currentUser(request))))
                .put("plan", new JSONArray(plans)).put("pending_trans_count", 0));
        on("GET", "/v2/wallet/payments/", request -> new JSONArray(gateways));
        on("GET", "/v1/wallet/transfer/authority/", request -> new JSONObject().put("status", "OK"));
        on("GET", "/v1/wallet/transactions/prepare/authority/", request -> new JSONObject().put("status",
                records.getOrDefault(backend.user.currentUser(request) + "/prepare", new ArrayList<>()).isEmpty() ? "FAIL" : "OK"));
        on("POST", "/v1/wallet/transfer/coin/", request -> {
            JSONObject body = request.json();
            String sender = backend.user.currentUser(request);
            long amount = body.optLong("coin");
            if (amount <= 0 || balance(sender) < amount || sender.equals(body.optString("receiver_id"))) {
                throw new BackendError(400, balance(sender) < amount ? 91001 : 400, "transfer refused");
            }
            credit(sender, -amount);
            credit(body.optString("receiver_id"), amount);
            record(sender, "outcome", -amount);
            record(body.optString("receiver_id"), "income", amount);
            return new JSONObject().put("status", "OK");
        });
        on("GET", "/v1/wallet/transactions/{kind}/", request -> {
            if (request.param("kind").matches("\\d+")) {
                return order(Long.parseLong(request.param("kind")));
            }
            List<JSONObject> mine = records.getOrDefault(backend.user.currentUser(request) + "/" + request.param("kind"), new ArrayList<>());
            long after = Long.parseLong(request.query.getOrDefault("read_tag", "0"));
            int count = Integer.parseInt(request.query.getOrDefault("count", "20"));
            JSONArray page = new JSONArray();
            for (int i = mine.size() - 1; i >= 0 && page.length() < count; i--) {
                if (after == 0 || mine.get(i).optLong("id") < after) {
                    page.put(mine.get(i));
                }
            }
            return "prepare".equals(request.param("kind")) ? new JSONObject().put("data", page) : page;
        });
        on("POST", "/v1/wallet/escrow/{gateway}/{payment}/", request -> {
            JSONObject body = request.json();
            long id = orders.size() + 1;
            JSONObject plan = new JSONObject();
            for (JSONObject each : plans) {
                if (each.optString("id").equals(body.optString("sku_id"))) {
                    plan = each;
                }
            }
            String gateway = request.param("gateway");
            String page = System.getProperty(Backend.URL_PROPERTY) + "pay/" + gateway + "/" + id + "/";
            JSONObject payload = new JSONObject().put("orderId", id).put("order_number", String.valueOf(id)).put("token", "order-" + id);
            if (gateway.equals("dk")) {
                payload.put("url", page).put("backUrl", page + "return/");
            } else if (gateway.equals("ps")) {
                payload.put("resp", new JSONObject().put("redirect_url", page)).put("backUrl", page + "return/");
            } else {
                payload.put("redirect_url", page).put("back_url", page + "return/");
            }
            JSONObject order = new JSONObject().put("id", id).put("status", 0)
                    .put("type", request.param("payment")).put("gateway", gateway)
                    .put("sku_id", body.optString("sku_id")).put("ext_info", body.opt("ext_info"))
                    .put("coin", plan.optLong("coin")).put("pay_price", plan.optDouble("price", 0)).put("unit", plan.optString("unit"))
                    .put("order_payload", payload);
            orders.put(id, order);
            return order;
        });
        on("GET", "pay/{gateway}/{id}/", request -> {
            JSONObject order = order(Long.parseLong(request.param("id")));
            return ("<html><body><p>Order " + order.optLong("id") + ": " + order.optLong("coin") + " coins for "
                    + order.optDouble("pay_price") + " " + order.optString("unit") + "</p><a href=\"return/\">Return</a></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
        });
        on("GET", "pay/{gateway}/{id}/return/", request -> order(Long.parseLong(request.param("id"))).put("status_origin", 3));
        // A purchase's callback: its signature and purchase data are kept on the order. The order
        // stays unpaid: no store can confirm a purchase here.
        on("POST", "/v1/wallet/escrow/{gateway}/{payment}/callback/", request -> {
            JSONObject body = request.json();
            long id = new JSONObject(body.optString("payload", "{}")).optLong("trans_id");
            if (id == 0) {
                // A web gateway's callback names the order by the id its payload gave it.
                id = new JSONObject(body.optString("data", "{}")).optLong("orderId");
            }
            return order(id).put("purchase_sign", body.optString("sign")).put("purchase_data", body.optString("data"));
        });
    }

    synchronized JSONObject order(long id) throws BackendError {
        JSONObject order = orders.get(id);
        if (order == null) {
            throw new BackendError(404, 404, "no such order");
        }
        return order;
    }

    public synchronized void record(String userId, String kind, long coins) throws Exception {
        List<JSONObject> list = records.computeIfAbsent(userId + "/" + kind, k -> new ArrayList<>());
        list.add(new JSONObject().put("id", list.size() + 1).put("time", System.currentTimeMillis() / 1000)
                .put("title", "Transfer").put("coin", coins));
    }

    public synchronized void credit(String userId, long amount) {
        coins.merge(userId, amount, Long::sum);
    }

    public synchronized long balance(String userId) {
        return coins.getOrDefault(userId, 0L);
    }
}
