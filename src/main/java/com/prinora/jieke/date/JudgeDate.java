package com.prinora.jieke.date;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

public class JudgeDate {
    /** True when the whole value is a valid date in the given pattern. */
    public static boolean isDate(String value, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        ParsePosition pos = new ParsePosition(0);
        return format.parse(value, pos) != null && pos.getIndex() == value.length();
    }
}
