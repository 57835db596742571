/*
 * Singleton HTTP helper. get, post and upload each build a request, pass its URL through resolve
 * and hand it to send. send attaches any headers queued by addHeads, runs onPreStart on the main
 * thread and enqueues the call. The OkHttp callback reads the body on a network thread and posts
 * onResponse or onError, each followed by onFinish, to the main looper. The heads map is the only
 * mutable state shared between threads and is guarded by the instance lock; imageClient derives a
 * second client from the same settings for Glide.
 */
package ltd.cccx.zc.util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import ltd.cccx.zc.common.ApiService;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Asynchronous HTTP with every callback on the main thread: onPreStart, then onResponse(body) for
 * any HTTP reply or onError on failure, then onFinish. Parameters with a null value are left out.
 */
public class OkHttp3Utils {
    /**
     * Created lazily on the first getInstance call and guarded by the class lock.
     */
    private static OkHttp3Utils instance;

    /**
     * One client serves every request, so they share its connection pool and the 15-second
     * connect, read and write limits; imageClient copies these settings.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();
    /**
     * Moves OkHttp's network-thread callbacks onto the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Headers for the next request only. */
    private final Map<String, String> heads = new LinkedHashMap<>();

    /**
     * Synchronized on the class, so two threads calling for the first time get the same instance.
     */
    public static synchronized OkHttp3Utils getInstance() {
        if (instance == null) {
            instance = new OkHttp3Utils();
        }
        return instance;
    }

    /**
     * Queues a header for whichever send runs next on this instance; that send takes and clears
     * it. Putting the same name twice keeps the last value, and the returned this allows chaining
     * before get, post or upload.
     */
    public synchronized OkHttp3Utils addHeads(String name, String value) {
        heads.put(name, value);
        return this;
    }

    public void get(String url, Map<String, String> params, ResultCallback callback) {
        // HttpUrl.get throws IllegalArgumentException for a URL it cannot parse; this happens
        // before send, so no callback runs.
        HttpUrl.Builder builder = HttpUrl.get(resolve(url)).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Parameters are appended after any query already in url, and null values are skipped:
            // {a=1, b=null} adds only a=1.
            if (e.getValue() != null) builder.addQueryParameter(e.getKey(), e.getValue());
        }
        send(new Request.Builder().url(builder.build()), callback);
    }

    public void post(String url, Map<String, String> params, ResultCallback callback) {
        // Form-encoded body; null values are skipped as in get.
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null) body.add(e.getKey(), e.getValue());
        }
        send(new Request.Builder().url(resolve(url)).post(body.build()), callback);
    }

    public void upload(String url, File file, ResultCallback callback) {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();
        send(new Request.Builder().url(resolve(url)).post(body), callback);
    }

    /**
     * The client for Glide's picture loads (ImageGlideModule). With zc.api set, it sends each
     * picture to that base too, in place of the picture's own host.
     */
    public OkHttpClient imageClient() {
        // Builds a new client on each call from client's settings plus one interceptor; the
        // interceptor runs on OkHttp's threads for every request made with that client.
        return client.newBuilder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // The property is read for each request, so changing zc.api affects the next load;
                // an unset or unparsable value makes parse return null, and the request goes out
                // unchanged.
                HttpUrl base = HttpUrl.parse(System.getProperty("zc.api", ""));
                if (base == null) {
                    return chain.proceed(request);
                }
                // Only scheme, host and port are swapped: a picture at /a/b.jpg keeps that path
                // and its query but goes to the base's host and port, and any path in the base is
                // ignored.
                HttpUrl url = request.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
                return chain.proceed(request.newBuilder().url(url).build());
            }
        }).build();
    }

    // System property zc.api (e.g. http://127.0.0.1:18080), when set, replaces the ApiService.URI prefix of request URLs.
    private static String resolve(String url) {
        // Unlike imageClient, only URLs that start with ApiService.URI are rewritten, and the base
        // is joined as plain text: URI + "x" becomes base + "x". The base must therefore end the
        // way URI does.
        String base = System.getProperty("zc.api");
        if (base != null && !base.isEmpty() && url.startsWith(ApiService.URI)) {
            return base + url.substring(ApiService.URI.length());
        }
        return url;
    }

    private void send(Request.Builder builder, final ResultCallback callback) {
        // Headers are copied and cleared under the same lock addHeads uses, so a queued set goes
        // whole to a single request.
        synchronized (this) {
            for (Map.Entry<String, String> e : heads.entrySet()) {
                builder.header(e.getKey(), e.getValue());
            }
            heads.clear();
        }
        // onPreStart runs at once on the main thread or is posted from elsewhere; either way it
        // comes before the result, which is posted later to the same handler.
        onMain(new Runnable() {
            @Override
            public void run() {
                callback.onPreStart();
            }
        });
        // enqueue runs the call on OkHttp's dispatcher threads. Every HTTP status, 4xx and 5xx
        // included, arrives in onResponse; only connection-level failures and cancellation reach
        // onFailure.
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                deliverError(call, e, callback);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                final String body;
                try {
                    // The whole body is read into a string here on the network thread, so the main
                    // thread never waits on IO; close in finally releases the connection even when
                    // reading fails.
                    body = response.body().string();
                } catch (IOException e) {
                    // A failed body read is reported like a network failure, through onError and
                    // then onFinish.
                    deliverError(call, e, callback);
                    return;
                } finally {
                    response.close();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // finally makes onFinish run even when onResponse throws; the exception
                        // still propagates on the main thread afterwards.
                        try {
                            callback.onResponse(body);
                        } finally {
                            callback.onFinish();
                        }
                    }
                });
            }
        });
    }

    /**
     * Shared by connection failures and body-read failures; posts onError and then onFinish to the
     * main thread.
     */
    private void deliverError(final Call call, final Exception e, final ResultCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onError(call, e);
                } finally {
                    callback.onFinish();
                }
            }
        });
    }

    /**
     * Runs r at once when already on the main thread, otherwise queues it on mainHandler.
     */
    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    /**
     * For each request that reaches send, exactly one of onResponse and onError is called, between
     * onPreStart and onFinish; only the two abstract methods must be implemented.
     */
    public static abstract class ResultCallback {

        public void onPreStart() {
        }

        /**
         * Receives the raw body text whatever the HTTP status, so callers must check the content
         * themselves.
         */
        public abstract void onResponse(String response);

        public abstract void onError(Call request, Exception e);

        /**
         * Called after onResponse or onError, even when they throw.
         */
        public void onFinish() {
        }
    }
}
