/*
 * Formats a message with MessageFormat and writes it under the I18N tag, both to the Android log
 * and to Logan.
 */
package com.rallavik.android.i18n.util;

import android.util.Log;

import com.dianping.networklog.Logan;

import java.text.MessageFormat;

/**
 * I18n日志记录
 * */
public class I18nLogger {

    public static void info(String msgPattern, Object... args) {
        // Patterns use placeholders like {0}; a single quote starts quoted text, so it must be
        // doubled to print.
        String msg = MessageFormat.format(msgPattern, args);
        Log.i("I18N", msg);
        // Logan gets the same second argument 3 for every severity; only the Android log level
        // differs.
        Logan.w(msg, 3, new String[]{"I18N"});
    }

    public static void warn(String msgPattern, Object... args) {
        String msg = MessageFormat.format(msgPattern, args);
        Log.w("I18N", msg);
        Logan.w(msg, 3, new String[]{"I18N"});
    }

    public static void error(Throwable throwable, String msgPattern, Object... args) {
        String msg = MessageFormat.format(msgPattern, args);
        Log.e("I18N", msg, throwable);
        // Logan receives no stack trace, so the throwable's message is appended when one is given.
        Logan.w(msg + (throwable != null ? ", errMsg: " + throwable.getMessage() : ""), 3, new String[]{"I18N"});
    }
}
