// Part of the backend stand-in: the payment part's endpoints and state. Routes are registered in the
// constructor with on(method, pattern, route). An order is created unpaid (status 0) for the asked
// gateway and payment type; nothing here takes payment.
package backend.parts;

import backend.Backend;
import backend.PartHandler;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class PaymentHandler extends PartHandler {
    /** The orders by id. */
    public final Map<Long, JSONObject> orders = new LinkedHashMap<>();

    public PaymentHandler(Backend backend) {
        super(backend);
        on("POST", "/v1/wallet/escrow/{gateway}/{payment}/", request -> {
            JSONObject body = request.json();
            long id = orders.size() + 1;
            JSONObject order = new JSONObject().put("id", id).put("status", 0)
                    .put("type", request.param("payment")).put("gateway", request.param("gateway"))
                    .put("sku_id", body.optString("sku_id")).put("ext_info", body.opt("ext_info"));
            orders.put(id, order);
            return order;
        });
    }
}
