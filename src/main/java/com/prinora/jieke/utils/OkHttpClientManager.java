/*
 * Sends form-encoded POST requests through one shared OkHttp client and reports each outcome on
 * the main thread. Parameters become form fields in the order given. The call is queued on
 * OkHttp's worker threads, and both outcomes are posted through a Handler on the main looper. A
 * connection failure calls onError with the request and its IOException. A non-2xx reply calls
 * onError with an exception reading "HTTP <code>", and a 2xx reply calls onResponse with the body
 * text.
 */
package com.prinora.jieke.utils;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Form POST with OkHttp 2; the callbacks run on the main thread.
 */
public class OkHttpClientManager {
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * With no parameters the form body is empty.
     */
    public static void postAsyn(String url, final ResultCallback<String> callback, Param... params) {
        FormEncodingBuilder body = new FormEncodingBuilder();
        for (Param p : params) {
            body.add(p.key, p.value);
        }
        final Handler main = new Handler(Looper.getMainLooper());
        client.newCall(new Request.Builder().url(url).post(body.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Request request, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(request, e);
                    }
                });
            }

            @Override
            public void onResponse(final Response response) throws IOException {
                // The body is read here on the worker thread, because network reads must stay off
                // the main thread and a response body can be read only once.
                final String body = response.body().string();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccessful()) {
                            callback.onResponse(body);
                        } else {
                            // A 404 reply, for example, reaches onError as "HTTP 404", and its
                            // body text is dropped.
                            callback.onError(response.request(), new IOException("HTTP " + response.code()));
                        }
                    }
                });
            }
        });
    }

    public static abstract class ResultCallback<T> {
        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }

    public static class Param {
        final String key;
        final String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
