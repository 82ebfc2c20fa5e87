// Part of the backend stand-in: the shell part's endpoints and state: the global config that the
// app fetches at start (GET v1/config/).
package backend.parts;

import backend.Backend;
import backend.PartHandler;

import org.json.JSONObject;

public class ShellHandler extends PartHandler {
    /** The config as the backend holds it; "dalaba.threshold" is the combo duration in ms. */
    public final JSONObject config = new JSONObject();

    public ShellHandler(Backend backend) {
        super(backend);
        try {
            config.put("dalaba", new JSONObject().put("threshold", 5000));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        on("GET", "v1/config/", request -> config);
    }
}
