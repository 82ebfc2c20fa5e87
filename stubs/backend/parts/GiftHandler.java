// Part of the backend stand-in: the gift part's endpoints and state. Routes are registered in the
// constructor with on(method, pattern, route); none yet.
package backend.parts;

import backend.Backend;
import backend.PartHandler;

public class GiftHandler extends PartHandler {
    public GiftHandler(Backend backend) {
        super(backend);
    }
}
