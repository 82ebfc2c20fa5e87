package app.network.volley;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

/**
 * The app's shared request queue, started on first use; it keeps no disk cache, so it needs no
 * context.
 */
public class VolleyHelper {

    public static final VolleyHelper instance = new VolleyHelper();

    public RequestQueue queue;

    public static VolleyHelper getInstance() {
        return instance;
    }

    public synchronized RequestQueue getQueue() {
        if (queue == null) {
            queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()), 2);
            queue.start();
        }
        return queue;
    }
}
