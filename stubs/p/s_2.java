// Stand-in for Retrofit under its shrunk name: the same facade as p.Retrofit; b is its Builder.
package p;

import java.util.List;

import okhttp3.HttpUrl;

public class s_2 extends Retrofit {

    public s_2(HttpUrl baseUrl, okhttp3.Call.Factory client, List<f_2.a_2> converterFactories,
               List<CallAdapter.Factory> callAdapterFactories) {
        super(baseUrl, client, converterFactories, callAdapterFactories);
    }

    /** create(service) */
    public <T> T b(Class<T> service) {
        return create(service);
    }

    /** newBuilder(): a builder holding this one's base URL, client and factories. */
    public b e() {
        b builder = new b();
        builder.baseUrl = baseUrl;
        builder.client = client;
        builder.converterFactories.addAll(converterFactories);
        builder.callAdapterFactories.addAll(callAdapterFactories);
        return builder;
    }

    public static class b extends Retrofit.Builder {

        /** baseUrl(url) */
        public b c(String baseUrl) {
            baseUrl(baseUrl);
            return this;
        }

        /** addConverterFactory(factory) */
        public b b(f_2.a_2 factory) {
            addConverterFactory(factory);
            return this;
        }

        /** build() */
        public s_2 e() {
            return build();
        }
    }
}
