// Part of the backend stand-in: the payment part's endpoints and state. Routes are registered in the
// constructor with on(method, pattern, route); none yet.
package backend.parts;

import backend.Backend;
import backend.PartHandler;

public class PaymentHandler extends PartHandler {
    public PaymentHandler(Backend backend) {
        super(backend);
    }
}
