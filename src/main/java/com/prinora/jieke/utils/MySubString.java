package com.prinora.jieke.utils;

public class MySubString {

    /**
     * The string that is signed: the query of a URL ending in "&sign=", without the action and
     * without the trailing "&sign=".
     */
    public static String str(String url) {
        return url.substring(url.indexOf('?') + 1, url.lastIndexOf("&sign="));
    }

    public static String[] strUrl(String s) {
        return s.split(",");
    }

    public static String[] strTime(String s) {
        return s.split(",");
    }
}
