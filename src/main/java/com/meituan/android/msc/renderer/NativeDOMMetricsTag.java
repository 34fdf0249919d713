/*
 * Plain holder for an error code, a native stack string and a message, stored as given with no
 * checks, plus a Handler interface that passes such a tag on to a listener.
 */
package com.meituan.android.msc.renderer;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class NativeDOMMetricsTag {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int errCode;
    public String nativeStack;
    public String message;

    public NativeDOMMetricsTag(int errCode, String nstk, String msg) {
        this.errCode = errCode;
        this.nativeStack = nstk;
        this.message = msg;
    }

    @Keep
    public interface Handler {
        void onMetricesTag(NativeDOMMetricsTag tag);
    }
}
