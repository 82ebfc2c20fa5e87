/*
 * A HostnameVerifier whose verify returns true for every hostname and session. It is exposed as
 * one shared instance, created lazily under a class lock.
 */
package app.ssl;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class AcceptAllHostnameVerifier implements HostnameVerifier {

    public static volatile AcceptAllHostnameVerifier instance;

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return true;
    }

    public static AcceptAllHostnameVerifier getInstance() {
        if (instance == null) {
            synchronized (AcceptAllHostnameVerifier.class) {
                if (instance == null) {
                    instance = new AcceptAllHostnameVerifier();
                }
            }
        }
        return instance;
    }
}
