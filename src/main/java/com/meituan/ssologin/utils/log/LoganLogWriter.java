/*
 * Writes one line per call to Logan.w: the current time as yyyy:MM:dd HH:mm:ss:SSS, then the level
 * name, tag and message separated by single spaces, ending in a newline. Any exception while
 * formatting or writing is printed to standard error and is not passed to the caller.
 */
package com.meituan.ssologin.utils.log;

import com.dianping.networklog.Logan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;

public class LoganLogWriter {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * HH prints hours 0 to 23, so midnight appears as 00. The formats are shared; SsoLogger calls
     * writeLog only while holding its class lock.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss:SSS");
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public void writeLog(String levelName, String tag, String message) {
        Object[] args = {levelName, tag, message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "469f25d25e4a5f365936e7c074095877", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "469f25d25e4a5f365936e7c074095877");
            return;
        }
        try {
            long currentTimeMillis = System.currentTimeMillis();
            // For level LEVEL_I, tag "main/5 Login" and message "ok", the line is the timestamp,
            // then " LEVEL_I main/5 Login ok" and a newline.
            Logan.w(new StringBuffer().append(timeFormat.format(Long.valueOf(currentTimeMillis))).append(' ').append(levelName).append(' ').append(tag).append(' ').append(message).append('\n').toString(), 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
