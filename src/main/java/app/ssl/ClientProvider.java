/*
 * Contract for anything that hands out the OkHttpClient used for requests.
 */
package app.ssl;

import okhttp3.OkHttpClient;

/**
 * 用来提供网络客户端对象OkHttpClient
 */
public interface ClientProvider {

    OkHttpClient getClient();
}
