// Part of the backend stand-in: the family part's endpoints and state. Routes are registered in the
// constructor with on(method, pattern, route); none yet.
package backend.parts;

import backend.Backend;
import backend.PartHandler;

public class FamilyHandler extends PartHandler {
    public FamilyHandler(Backend backend) {
        super(backend);
    }
}
