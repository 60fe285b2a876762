/*
 * Runs messages and posted runnables on the main looper through an inner Handler that reaches the
 * callback only through a weak reference. The WeakHandler holds the strong reference, so the
 * callback lives as long as its owner keeps the WeakHandler. A message that arrives after the
 * callback is collected is ignored, but posted runnables still run.
 */
package com.prinora.jieke.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler whose queued messages hold the callback only weakly; the WeakHandler
 * (a field of its owner) holds it strongly.
 */
public class WeakHandler {
    private final Handler.Callback callback;
    private final Handler handler;

    public WeakHandler(Handler.Callback callback) {
        this.callback = callback;
        handler = new ExecHandler(new WeakReference<Handler.Callback>(callback));
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(r, delayMillis);
    }

    public boolean sendMessage(Message msg) {
        return handler.sendMessage(msg);
    }

    /**
     * Being static, it holds no hidden reference to the WeakHandler or its owner.
     */
    private static class ExecHandler extends Handler {
        private final WeakReference<Handler.Callback> callback;

        ExecHandler(WeakReference<Handler.Callback> callback) {
            super(Looper.getMainLooper());
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            // A null here means the callback was collected, so the message is skipped.
            Handler.Callback c = callback.get();
            if (c != null) {
                c.handleMessage(msg);
            }
        }
    }
}
