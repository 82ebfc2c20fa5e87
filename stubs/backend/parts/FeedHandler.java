// Part of the backend stand-in: the feed part's endpoints and state. Routes are registered in the
// constructor with on(method, pattern, route); none yet.
package backend.parts;

import backend.Backend;
import backend.PartHandler;

public class FeedHandler extends PartHandler {
    public FeedHandler(Backend backend) {
        super(backend);
    }
}
