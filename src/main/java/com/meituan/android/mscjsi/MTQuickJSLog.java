/*
 * Sends each message to Logan through its warning call, with type 3 and one fixed tag.
 */
package com.meituan.android.mscjsi;

import android.support.annotation.Keep;

import com.dianping.networklog.Logan;

@Keep
public class MTQuickJSLog {
    private static final String[] TAGS = {"MTQuickJS"};

    public static void log(String message) {
        Logan.w(message, 3, TAGS);
    }
}
