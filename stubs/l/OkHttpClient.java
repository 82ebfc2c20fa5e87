// Stand-in for OkHttp's OkHttpClient under its shrunk package: builds and wraps a served okhttp3.OkHttpClient.
package l;

import java.util.concurrent.TimeUnit;

public class OkHttpClient {

    public final okhttp3.OkHttpClient client;

    public OkHttpClient(okhttp3.OkHttpClient client) {
        this.client = client;
    }

    public static class Builder {

        public final okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();

        /** addInterceptor(interceptor) */
        public Builder a(final Interceptor interceptor) {
            builder.addInterceptor(chain -> interceptor.intercept(new Interceptor.Chain() {
                @Override
                public Request n() {
                    return new Request(chain.request());
                }

                @Override
                public Response a(Request request) throws java.io.IOException {
                    return new Response(chain.proceed(request.request));
                }
            }).response);
            return this;
        }

        /** connectTimeout */
        public Builder h(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        /** writeTimeout */
        public Builder P(long timeout, TimeUnit unit) {
            builder.writeTimeout(timeout, unit);
            return this;
        }

        /** readTimeout */
        public Builder R(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        public OkHttpClient build() {
            return new OkHttpClient(builder.build());
        }
    }
}
