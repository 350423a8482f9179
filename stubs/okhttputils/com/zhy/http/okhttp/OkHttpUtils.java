/*
 * Stand-in for okhttputils (com.zhy.http.okhttp), which no registry here serves: only the members the app
 * calls (get()/post(), url, addParams, build().execute(StringCallback)). The request itself is made by
 * okhttp3; the callback runs on the main thread.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.net.ProxySelector;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static RequestBuilder get() {
        return new RequestBuilder(false);
    }

    public static RequestBuilder post() {
        return new RequestBuilder(true);
    }

    public static class RequestBuilder {
        private final boolean post;
        private String url;
        private final FormBody.Builder params = new FormBody.Builder();

        RequestBuilder(boolean post) {
            this.post = post;
        }

        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder addParams(String key, String value) {
            params.add(key, value);
            return this;
        }

        public RequestCall build() {
            Request.Builder b = new Request.Builder().url(url);
            // With get(), the params given to addParams are dropped and never reach the request,
            // unlike okhttputils, whose GET builder appends them to the URL as a query string.
            return new RequestCall(post ? b.post(params.build()).build() : b.build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        public void execute(final StringCallback callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            // The proxy setting is read at each call, as the platform's own connections read it.
            CLIENT.newBuilder().proxySelector(ProxySelector.getDefault()).build().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    main.post(() -> callback.onError(call, e, 0));
                }

                @Override
                public void onResponse(final Call call, Response response) {
                    try (Response r = response) {
                        if (!r.isSuccessful()) throw new IOException("request failed, response code " + r.code());
                        final String body = r.body().string();
                        main.post(() -> callback.onResponse(body, 0));
                    } catch (final IOException e) {
                        main.post(() -> callback.onError(call, e, 0));
                    }
                }
            });
        }
    }
}
