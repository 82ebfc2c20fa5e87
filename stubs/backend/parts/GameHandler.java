// Part of the backend stand-in: the game part's endpoints and state. Routes are registered in the
// constructor with on(method, pattern, route); none yet.
package backend.parts;

import backend.Backend;
import backend.PartHandler;

public class GameHandler extends PartHandler {
    public GameHandler(Backend backend) {
        super(backend);
    }
}
