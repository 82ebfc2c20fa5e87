// Part of the backend stand-in: the audio part's endpoints and state. Routes are registered in the
// constructor with on(method, pattern, route); none yet.
package backend.parts;

import backend.Backend;
import backend.PartHandler;

public class AudioHandler extends PartHandler {
    public AudioHandler(Backend backend) {
        super(backend);
    }
}
