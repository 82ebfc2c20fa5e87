// Part of the backend stand-in: the room part's endpoints and state. Routes are registered in the
// constructor with on(method, pattern, route); none yet.
package backend.parts;

import backend.Backend;
import backend.PartHandler;

public class RoomHandler extends PartHandler {
    public RoomHandler(Backend backend) {
        super(backend);
    }
}
