package com.torlarex.carlauncher.widget.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * The current time for console lines, e.g. "12:30:05".
     */
    public static String getConsoleTime() {
        return new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
