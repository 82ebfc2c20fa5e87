/*
 * Checks DeeplinkUtils.resolveRedirect against a loopback HTTP server: a redirect response gives
 * its Location header as is, even with a non-HTTP scheme, and a plain 200 gives null.
 */
package app.deeplink2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DeeplinkUtilsTest {
    HttpServer server;
    String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into base.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/short", exchange -> {
            exchange.getResponseHeaders().add("Location", "yoyo://room?id=7");
            // A length of -1 sends the response with no body.
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        server.createContext("/plain", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void resolveRedirectGivesTheLocationWithoutFollowingIt() throws Exception {
        // The Location uses a custom scheme that an HTTP client cannot follow, so getting it back
        // shows that the redirect is read and not followed.
        assertEquals("yoyo://room?id=7", DeeplinkUtils.resolveRedirect(base + "/short"));
        assertNull(DeeplinkUtils.resolveRedirect(base + "/plain"));
    }
}
