package com.prinora.jieke.listviewrefresh;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Tools {

    /** Turns a time in millis (as FreshTimeDBUtil stores it) into 刚刚 / N分钟前 / N小时前 / N天前 / a date. */
    public static String friendly_time(String millis) {
        long t = Long.parseLong(millis);
        long m = (System.currentTimeMillis() - t) / 60000;
        if (m < 1) {
            return "刚刚";
        } else if (m < 60) {
            return m + "分钟前";
        } else if (m < 1440) {
            return m / 60 + "小时前";
        } else if (m < 43200) {
            return m / 1440 + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(t));
    }
}
