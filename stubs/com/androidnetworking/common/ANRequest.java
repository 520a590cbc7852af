/*
 * Stand-in for the Fast Android Networking library (not served here): ANRequest and its
 * PostRequestBuilder.
 *
 * The request is really sent with OkHttp on a background thread, and the listener is called back on
 * the main thread: a 2xx reply goes to onResponse(body); any other status goes to onError with
 * errorCode = the HTTP status and errorBody = the reply body; a failure to get a reply goes to
 * onError with errorCode 0 and errorDetail "connectionError".
 *
 * The body is either the byte body (sent with the content type given to setContentType), or the
 * form parameters, form-encoded (sent with the content type given to setContentType if one was set,
 * otherwise as application/x-www-form-urlencoded).
 *
 * Setting: when the Java system property "lorvatix.backend" is set (for example
 * "http://127.0.0.1:8085"), the scheme, host and port of every request URL are replaced by it;
 * path and query stay as written in the app.
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

public class ANRequest {

    private static final String BACKEND_PROPERTY = "lorvatix.backend";
    private static final String DETAIL_CONNECTION = "connectionError";
    private static final String DETAIL_SERVER = "responseFromServerError";

    private static final AtomicInteger THREAD_COUNT = new AtomicInteger();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "ANRequest-" + THREAD_COUNT.incrementAndGet());
        t.setDaemon(true);
        return t;
    });

    private static volatile OkHttpClient defaultClient;

    private final String url;
    private final String contentType;
    private final byte[] byteBody;
    private final Map<String, String> bodyParameters;
    private final Object tag;
    /**
     * The library's executor runs waiting requests in order of this priority; here it is stored
     * but never read, so it has no effect on when a request is sent.
     */
    private final Priority priority;
    private final OkHttpClient client;

    private ANRequest(PostRequestBuilder b) {
        this.url = b.url;
        this.contentType = b.contentType;
        this.byteBody = b.byteBody;
        this.bodyParameters = new LinkedHashMap<>(b.bodyParameters);
        this.tag = b.tag;
        this.priority = b.priority;
        this.client = b.client;
    }

    /** Sends the request; the listener is called on the main thread. */
    public void getAsString(final StringRequestListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            ANError error;
            try {
                Request request = buildRequest();
                try (Response response = clientToUse().newCall(request).execute()) {
                    ResponseBody rb = response.body();
                    final String body = rb == null ? "" : rb.string();
                    if (response.isSuccessful()) {
                        main.post(() -> listener.onResponse(body));
                        return;
                    }
                    error = new ANError(response.code(), body, DETAIL_SERVER, null);
                }
            } catch (IOException | RuntimeException e) {
                error = new ANError(0, null, DETAIL_CONNECTION, e);
            }
            final ANError result = error;
            main.post(() -> listener.onError(result));
        });
    }

    private OkHttpClient clientToUse() {
        if (client != null) {
            return client;
        }
        OkHttpClient c = defaultClient;
        if (c == null) {
            synchronized (ANRequest.class) {
                if (defaultClient == null) {
                    defaultClient = new OkHttpClient();
                }
                c = defaultClient;
            }
        }
        return c;
    }

    private Request buildRequest() throws IOException {
        MediaType mediaType = contentType == null ? null : MediaType.parse(contentType);
        RequestBody body;
        if (byteBody != null) {
            body = RequestBody.create(byteBody, mediaType);
        } else if (!bodyParameters.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : bodyParameters.entrySet()) {
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            FormBody formBody = form.build();
            if (mediaType == null) {
                body = formBody;
            } else {
                Buffer buffer = new Buffer();
                formBody.writeTo(buffer);
                body = RequestBody.create(buffer.readByteArray(), mediaType);
            }
        } else {
            body = RequestBody.create(new byte[0], mediaType);
        }
        Request.Builder rb = new Request.Builder().url(targetUrl(url)).post(body);
        // The tag only goes onto the OkHttp request; the library also keeps it so that
        // AndroidNetworking.cancel(tag) can stop matching requests, but this stub has no way to
        // look up or cancel a request by its tag.
        if (tag != null) {
            rb.tag(tag);
        }
        return rb.build();
    }

    /** Applies the "lorvatix.backend" setting: scheme, host and port from it, the rest from url. */
    static String targetUrl(String url) {
        String backend = System.getProperty(BACKEND_PROPERTY);
        if (backend == null || backend.trim().isEmpty()) {
            return url;
        }
        String b = backend.trim();
        if (!b.contains("://")) {
            b = "http://" + b;
        }
        HttpUrl base = HttpUrl.parse(b);
        HttpUrl target = HttpUrl.parse(url);
        if (base == null) {
            throw new IllegalArgumentException(BACKEND_PROPERTY + " is not a valid URL: " + backend);
        }
        if (target == null) {
            throw new IllegalArgumentException("not a valid URL: " + url);
        }
        return target.newBuilder()
                .scheme(base.scheme())
                .host(base.host())
                .port(base.port())
                .build()
                .toString();
    }

    /** Builder of a POST request; every setter returns the builder. */
    public static class PostRequestBuilder {
        private final String url;
        private String contentType;
        private byte[] byteBody;
        private final Map<String, String> bodyParameters = new LinkedHashMap<>();
        private Object tag;
        private Priority priority = Priority.HIGH;
        private OkHttpClient client;

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public PostRequestBuilder addByteBody(byte[] bytes) {
            this.byteBody = bytes;
            return this;
        }

        public PostRequestBuilder addBodyParameter(String key, String value) {
            bodyParameters.put(key, value);
            return this;
        }

        public PostRequestBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public PostRequestBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public PostRequestBuilder setOkHttpClient(OkHttpClient okHttpClient) {
            this.client = okHttpClient;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
