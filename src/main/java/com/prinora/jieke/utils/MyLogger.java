/*
 * Writes debug log lines under one of two fixed tags. Each factory call builds a new logger, and
 * String.valueOf lets a null message log as "null".
 */
package com.prinora.jieke.utils;

import android.util.Log;

public class MyLogger {
    private final String tag;

    private MyLogger(String tag) {
        this.tag = tag;
    }

    public static MyLogger lLog() {
        return new MyLogger("lLog");
    }

    public static MyLogger tLog() {
        return new MyLogger("tLog");
    }

    public void d(Object msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
