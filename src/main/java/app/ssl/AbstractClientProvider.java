/*
 * Builds one OkHttpClient lazily and caches it. getClient calls the subclass's createClient on
 * first use inside a lock on this class, then returns the cached field. Subclasses can use
 * hostnameVerifier, which starts as OkHttp's standard verifier, and getKeyManagers, which returns
 * null unless overridden.
 */
package app.ssl;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManager;

import okhttp3.OkHttpClient;
import okhttp3.internal.tls.OkHostnameVerifier;

public abstract class AbstractClientProvider implements ClientProvider {

    public HostnameVerifier hostnameVerifier = OkHostnameVerifier.INSTANCE;
    public OkHttpClient client = null;

    @Override
    public OkHttpClient getClient() {
        if (client == null) {
            synchronized (AbstractClientProvider.class) {
                if (client == null) {
                    client = createClient();
                }
            }
        }
        return client;
    }

    /**
     * 提供客户端验证需要的证书
     */
    public KeyManager[] getKeyManagers() {
        return null;
    }

    public abstract OkHttpClient createClient();

}
