/*
 * Serves as the base for order REST clients: it builds their Retrofit instance lazily over an
 * OkHttp client chosen from a bundled certificate list. The no-argument constructor takes its base
 * URL from the purchase manager, and initRetrofit then combines serviceUrl with the client from
 * createHttpClient.
 */
package payment.api;

import net.draberex.BaseRestApi;
import app.ssl.ClientProvider;
import app.ssl.CustomCertClientProvider;
import app.ssl.DefaultHttpConfig;
import iap.purchase.PurchaseManager;
import app.core.ui.asset.JsonAssetLoader;
import app.util2.Logger;

import okhttp3.OkHttpClient;

import org.json.JSONArray;

import retrofit2.Retrofit;

public abstract class BaseOrderApi<T> extends BaseRestApi<T> {

    public BaseOrderApi() {
        this(PurchaseManager.getInstance().getBaseUrl());
    }

    public BaseOrderApi(String url) {
        super(url);
    }

    @Override
    public void initRetrofit() {
        // Builds only on the first call; later calls reuse the same instance and its client.
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(serviceUrl);
            builder.client(createHttpClient());
            retrofit = builder.build();
        }
    }

    // Pins the certificates listed in the bundled asset when there are any
    public OkHttpClient createHttpClient() {
        JSONArray certArray = JsonAssetLoader.loadJsonArray("c_pub_k.json");

        ClientProvider providerFactory;
        // A missing or empty array falls back to the default configuration; otherwise optString
        // turns each entry into text, so an array of three entries becomes a three-element array.
        if (certArray != null && certArray.length() > 0) {
            String[] certArr = new String[certArray.length()];

            for (int i = 0; i < certArray.length(); i++) {
                certArr[i] = certArray.optString(i);
            }
            providerFactory = new CustomCertClientProvider(certArr);
        } else {
            providerFactory = new DefaultHttpConfig();
        }

        Logger.errorTagged("", "### https client factory : " + providerFactory);
        return providerFactory.getClient();
    }
}
