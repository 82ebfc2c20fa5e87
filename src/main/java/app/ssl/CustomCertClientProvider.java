/*
 * Builds an OkHttpClient that trusts the certificate texts passed to the constructor. Each text is
 * buffered into a stream, loaded into an in-memory KeyStore, and used to initialise a
 * TrustManagerFactory and a TLS SSLContext. createClient calls createSocketFactory before
 * getTrustManager, because the factory field is set only there. The client gets 15-second connect,
 * read and write timeouts, the shared RequestInterceptor, and a StatsInterceptor.
 */
package app.ssl;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import okio.Buffer;

import app.request.RequestInterceptor;
import app.stats2.StatsInterceptor;

import app.core.util.io.IoUtils;

public class CustomCertClientProvider extends AbstractClientProvider {

    /**
     * These checks never throw, so any chain is accepted. getTrustManager returns this manager
     * only while trustManagerFactory is unset.
     */
    public static final X509TrustManager TRUST_ALL_MANAGER = new X509TrustManager() {

        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {

        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    };

    public TrustManagerFactory trustManagerFactory;
    public final InputStream[] certificates;

    public CustomCertClientProvider(String... certs) {
        // A null or empty argument list gives an empty array, so the KeyStore ends up with no
        // entries.
        this.certificates = new InputStream[certs != null ? certs.length : 0];

        if (certs != null && certs.length > 0) {
            for (int i = 0; i < certs.length; i++) {
                Buffer buffer = new Buffer();
                buffer.writeUtf8(certs[i]);
                // Each stream drains its buffer as it is read, and createSocketFactory also closes
                // it, so the certificates can be loaded only once per instance.
                certificates[i] = buffer.inputStream();
            }
        }
    }

    @Override
    public OkHttpClient createClient() {
        // This must run first: it sets trustManagerFactory, and without that getTrustManager would
        // return TRUST_ALL_MANAGER.
        SSLSocketFactory sslSocketFactory = createSocketFactory();
        X509TrustManager trustManager = getTrustManager();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.sslSocketFactory(sslSocketFactory, trustManager);
        // This is the inherited public field, so a caller can replace it before the client is
        // first built.
        builder.hostnameVerifier(hostnameVerifier);
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(15, TimeUnit.SECONDS);
        builder.writeTimeout(15, TimeUnit.SECONDS);

        // 设置请求全局拦截器
        builder.addInterceptor(RequestInterceptor.getInstance());
        // RequestInterceptor is an application interceptor and this is a network interceptor, so
        // stats see the request after params and auth were added.
        builder.addNetworkInterceptor(new StatsInterceptor());

        return builder.build();
    }

    public SSLSocketFactory createSocketFactory() {
        SSLSocketFactory result = null;
        SSLContext sslContext = null;
        try {
            // 创建证书
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            // 创建证书库
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty store to fill with the given certificates.
            keyStore.load(null);

            int index = 0;
            for (InputStream is : certificates) {
                // Aliases are the indexes 0, 1, 2 and so on, one per certificate, in argument
                // order.
                keyStore.setCertificateEntry(Integer.toString(index++), certificateFactory.generateCertificate(is));
                IoUtils.close(is);
            }

            // Use it to build an X509 trust manager.
            trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);

            // Create an SSL context that uses ServerTrusted CA cert
            sslContext = SSLContext.getInstance("TLS");
            // Key managers come from getKeyManagers, which is null unless a subclass overrides it.
            sslContext.init(getKeyManagers(), trustManagerFactory.getTrustManagers(), new SecureRandom());
        } catch (Exception e) {
            // Any failure, such as certificate text that cannot be parsed, becomes an
            // IllegalStateException, so createClient, and with it getClient, throws instead of
            // building a client.
            throw new IllegalStateException("Failed to create SSL socket factory", e);
        }
        return sslContext != null ? sslContext.getSocketFactory() : result;
    }

    public X509TrustManager getTrustManager() {
        if (trustManagerFactory != null) {
            // Casts the first trust manager from the same factory whose managers were given to the
            // SSLContext.
            return (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
        }
        return TRUST_ALL_MANAGER;
    }
}
