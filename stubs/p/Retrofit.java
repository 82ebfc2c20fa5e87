// Stand-in for Retrofit under its shrunk package: builds proxies of the project's service interfaces from their
// annotations (the served retrofit2.http ones) and issues each call through
// okhttp3. Bodies are read and written by
// the converter factories (p.y.a hands on to the served Gson converter), other return types by the call adapter
// factories (p.x.a hands on to the served RxJava2 adapter).
package p;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;

public class Retrofit {

    public final HttpUrl baseUrl;
    public final okhttp3.Call.Factory client;
    public final List<f_2.a_2> converterFactories;
    public final List<CallAdapter.Factory> callAdapterFactories;
    public final Map<Method, ServiceMethod> serviceMethods = new ConcurrentHashMap<>();

    /** What each annotation means, under each of its names. */
    public static final Map<Class<?>, String> ROLES = new HashMap<>();

    static {
        role("GET", retrofit2.http.GET.class);
        role("POST", retrofit2.http.POST.class);
        role("PUT", retrofit2.http.PUT.class);
        role("DELETE", retrofit2.http.DELETE.class);
        role("headers", retrofit2.http.Headers.class);
        role("path", retrofit2.http.Path.class);
        role("query", retrofit2.http.Query.class);
        role("queryMap", retrofit2.http.QueryMap.class);
        role("header", retrofit2.http.Header.class);
        role("url", retrofit2.http.Url.class);
        role("body", retrofit2.http.Body.class);
    }

    public static void role(String role, Class<?>... annotationTypes) {
        for (Class<?> type : annotationTypes) {
            ROLES.put(type, role);
        }
    }

    public static Object value(Annotation annotation) throws ReflectiveOperationException {
        return annotation.annotationType().getMethod("value").invoke(annotation);
    }

    public Retrofit(HttpUrl baseUrl, okhttp3.Call.Factory client, List<f_2.a_2> converterFactories,
                    List<CallAdapter.Factory> callAdapterFactories) {
        this.baseUrl = baseUrl;
        this.client = client;
        this.converterFactories = converterFactories;
        this.callAdapterFactories = callAdapterFactories;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(final Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] {service}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            ServiceMethod serviceMethod = serviceMethods.get(method);
            if (serviceMethod == null) {
                serviceMethod = new ServiceMethod(method);
                serviceMethods.put(method, serviceMethod);
            }
            return serviceMethod.invoke(args != null ? args : new Object[0]);
        });
    }

    public static Class<?> rawType(Type type) {
        return type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType() : (Class<?>) type;
    }

    public static boolean isCall(Class<?> type) {
        return type == b.class || type == Call.class || type == retrofit2.Call.class;
    }

    public f_2<l.h0, ?> responseBodyConverter(Type type, Annotation[] annotations) {
        if (type == l.h0.class || type == l.ResponseBody.class || type == okhttp3.ResponseBody.class) {
            return body -> body;
        }
        if (type == Void.class) {
            return body -> {
                body.close();
                return null;
            };
        }
        for (f_2.a_2 factory : converterFactories) {
            f_2<l.h0, ?> converter = factory.responseBodyConverter(type, annotations, this);
            if (converter != null) {
                return converter;
            }
        }
        throw new IllegalArgumentException("No converter for the response type " + type);
    }

    @SuppressWarnings("unchecked")
    public f_2<Object, l.RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                         Annotation[] methodAnnotations) {
        for (f_2.a_2 factory : converterFactories) {
            f_2<?, l.RequestBody> converter = factory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, this);
            if (converter != null) {
                return (f_2<Object, l.RequestBody>) converter;
            }
        }
        throw new IllegalArgumentException("No converter for the body type " + type);
    }

    /** One interface method: its HTTP method, relative URL, headers and parameter roles, read once. */
    public class ServiceMethod {

        public final Method method;
        public String httpMethod;
        public String relativeUrl = "";
        public final okhttp3.Headers.Builder headers = new okhttp3.Headers.Builder();
        public final Annotation[][] parameterAnnotations;
        public final f_2<l.h0, ?> responseConverter;
        public final CallAdapter<Object, ?> adapter;

        @SuppressWarnings("unchecked")
        public ServiceMethod(Method method) throws ReflectiveOperationException {
            this.method = method;
            for (Annotation annotation : method.getAnnotations()) {
                String role = ROLES.get(annotation.annotationType());
                if ("headers".equals(role)) {
                    for (String header : (String[]) value(annotation)) {
                        headers.add(header);
                    }
                } else if (role != null) {
                    httpMethod = role;
                    relativeUrl = (String) value(annotation);
                }
            }
            if (httpMethod == null) {
                throw new IllegalArgumentException("No HTTP method annotation on " + method);
            }
            parameterAnnotations = method.getParameterAnnotations();
            Type returnType = method.getGenericReturnType();
            Type responseType;
            if (isCall(rawType(returnType))) {
                adapter = null;
                responseType = ((ParameterizedType) returnType).getActualTypeArguments()[0];
            } else {
                CallAdapter<Object, ?> found = null;
                for (CallAdapter.Factory factory : callAdapterFactories) {
                    found = (CallAdapter<Object, ?>) factory.get(returnType, method.getAnnotations(), Retrofit.this);
                    if (found != null) {
                        break;
                    }
                }
                if (found == null) {
                    throw new IllegalArgumentException("No call adapter for " + returnType + " of " + method);
                }
                adapter = found;
                responseType = found.responseType();
            }
            responseConverter = responseBodyConverter(responseType, method.getAnnotations());
        }

        @SuppressWarnings("unchecked")
        public Object invoke(Object[] args) throws Exception {
            String url = relativeUrl;
            List<String[]> queries = new ArrayList<>();
            okhttp3.Headers.Builder requestHeaders = headers.build().newBuilder();
            okhttp3.RequestBody body = null;
            for (int i = 0; i < args.length; i++) {
                Object arg = args[i];
                for (Annotation annotation : parameterAnnotations[i]) {
                    String role = ROLES.get(annotation.annotationType());
                    if ("path".equals(role)) {
                        String encoded = URLEncoder.encode(String.valueOf(arg), "UTF-8").replace("+", "%20");
                        url = url.replace("{" + value(annotation) + "}", encoded);
                    } else if ("query".equals(role) && arg != null) {
                        queries.add(new String[] {(String) value(annotation), String.valueOf(arg)});
                    } else if ("queryMap".equals(role) && arg != null) {
                        for (Map.Entry<?, ?> entry : ((Map<?, ?>) arg).entrySet()) {
                            queries.add(new String[] {String.valueOf(entry.getKey()), String.valueOf(entry.getValue())});
                        }
                    } else if ("header".equals(role) && arg != null) {
                        requestHeaders.add((String) value(annotation), String.valueOf(arg));
                    } else if ("url".equals(role)) {
                        url = String.valueOf(arg);
                    } else if ("body".equals(role)) {
                        body = arg instanceof okhttp3.RequestBody ? (okhttp3.RequestBody) arg
                                : requestBodyConverter(method.getGenericParameterTypes()[i], parameterAnnotations[i], method.getAnnotations()).convert(arg);
                    }
                }
            }
            HttpUrl resolved = baseUrl.resolve(url);
            if (resolved == null) {
                throw new IllegalArgumentException("Malformed URL " + url + " against " + baseUrl);
            }
            HttpUrl.Builder urlBuilder = resolved.newBuilder();
            for (String[] query : queries) {
                urlBuilder.addQueryParameter(query[0], query[1]);
            }
            if (body == null && (httpMethod.equals("POST") || httpMethod.equals("PUT"))) {
                body = okhttp3.RequestBody.create(null, new byte[0]);
            }
            okhttp3.Request request = new okhttp3.Request.Builder().url(urlBuilder.build())
                    .headers(requestHeaders.build()).method(httpMethod, body).build();
            OkHttpCall<Object> call = new OkHttpCall<>(client, request, (f_2<l.h0, Object>) responseConverter);
            return adapter == null ? call : adapter.adapt(call);
        }
    }

    public static class Builder {

        public HttpUrl baseUrl;
        public okhttp3.Call.Factory client;
        public final List<f_2.a_2> converterFactories = new ArrayList<>();
        public final List<CallAdapter.Factory> callAdapterFactories = new ArrayList<>();

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = HttpUrl.get(baseUrl);
            return this;
        }

        /** client(okHttpClient) */
        public Builder g(okhttp3.OkHttpClient client) {
            this.client = client;
            return this;
        }

        public Builder client(okhttp3.OkHttpClient client) {
            return g(client);
        }

        public Builder addConverterFactory(f_2.a_2 factory) {
            converterFactories.add(factory);
            return this;
        }

        public Builder addCallAdapterFactory(CallAdapter.Factory factory) {
            callAdapterFactories.add(factory);
            return this;
        }

        public s_2 build() {
            if (baseUrl == null) {
                throw new IllegalStateException("Base URL required.");
            }
            return new p.s_2(baseUrl, client != null ? client : new okhttp3.OkHttpClient(),
                    new ArrayList<>(converterFactories), new ArrayList<>(callAdapterFactories));
        }
    }
}
