// Part of the backend stand-in: the payment part's endpoints and state. Routes are registered in the
// constructor with on(method, pattern, route). So far each user's coins (credit() adds to them, as a
// reward or a recharge does) and the wallet read (GET v1/wallet/assets/).
package backend.parts;

import backend.Backend;
import backend.PartHandler;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PaymentHandler extends PartHandler {
    public final Map<String, Long> coins = new HashMap<>();

    public PaymentHandler(Backend backend) {
        super(backend);
        on("GET", "v1/wallet/assets/", request -> new JSONObject()
                .put("coin", balance(backend.user.currentUser(request))));
    }

    public synchronized void credit(String userId, long amount) {
        coins.merge(userId, amount, Long::sum);
    }

    public synchronized long balance(String userId) {
        return coins.getOrDefault(userId, 0L);
    }
}
