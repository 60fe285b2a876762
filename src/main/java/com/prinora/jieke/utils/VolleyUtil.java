/*
 * Holds one process-wide Volley request queue and an ImageLoader that shares it. The queue is
 * built from the application context, so no activity is kept alive by it. The first getInstance
 * call creates both, and later calls return them whatever context they pass. Synchronization makes
 * concurrent first calls build only one instance.
 */
package com.prinora.jieke.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * One request queue for the app, and an ImageLoader on that same queue.
 */
public class VolleyUtil {
    private static VolleyUtil instance;
    private final RequestQueue requestQueue;
    private final ImageLoader imageLoader;

    private VolleyUtil(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            // sizeOf is not overridden, so the limit counts entries, not bytes: at most 20 bitmaps
            // stay cached, whatever their size.
            private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    public static synchronized VolleyUtil getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyUtil(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
