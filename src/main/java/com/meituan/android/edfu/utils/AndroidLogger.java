/*
 * Sends log calls to the Android system log through android.util.Log, with tag and subTag joined
 * into one Log tag. Each method first asks PatchProxy whether the call is redirected for this
 * instance; if so, accessDispatch runs instead and the normal body is skipped. Exceptions go to
 * printStackTrace rather than a Log level, and errorOrThrow either throws or falls back to error.
 */
package com.meituan.android.edfu.utils;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AndroidLogger implements Logger2 {
    /**
     * Static hook shared by all instances and passed to every PatchProxy check below; this class
     * never assigns it itself.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void debug(String tag, String subTag, String content) {
        Object[] objArr = {tag, subTag, content};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The arguments are boxed into objArr so PatchProxy can hand them on; a true result means
        // the dispatched call replaces the Log call and the method returns.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "667c704a0b89eeef668fd1a32ce4ad66", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "667c704a0b89eeef668fd1a32ce4ad66");
            return;
        }
        // tag and subTag are concatenated with no separator, so tag "Cam" and subTag "Init" log
        // under the Log tag "CamInit".
        Log.d(tag + subTag, content);
    }

    @Override
    public void info(String tag, String subTag, String content) {
        Object[] objArr = {tag, subTag, content};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e423cda3eeb4b019d7ee82e84788bb9d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e423cda3eeb4b019d7ee82e84788bb9d");
            return;
        }
        Log.i(tag + subTag, content);
    }

    @Override
    public void warn(String tag, String subTag, String content) {
        Object[] objArr = {tag, subTag, content};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2cccfff3b3a7ab8075e40bd9d8ebcc22", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2cccfff3b3a7ab8075e40bd9d8ebcc22");
            return;
        }
        Log.w(tag + subTag, content);
    }

    @Override
    public void error(String tag, String subTag, String content) {
        Object[] objArr = {tag, subTag, content};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "eb283bb9d4b31d5f83dc2702f383bb7c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "eb283bb9d4b31d5f83dc2702f383bb7c");
            return;
        }
        Log.e(tag + subTag, content);
    }

    @Override
    public void logException(String tag, String subTag, Throwable e) {
        Object[] objArr = {tag, subTag, e};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0c507fc3e262dd9905842485ceb9fb4e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0c507fc3e262dd9905842485ceb9fb4e");
        } else {
            // tag and subTag are unused here; the trace goes to the standard error stream through
            // printStackTrace, not to any Log level.
            e.printStackTrace();
        }
    }

    @Override
    public void errorOrThrow(String tag, String subTag, String errorMsg, boolean throwException) {
        // The boolean is boxed as a Byte of 1 or 0 so it can travel in the Object array given to
        // PatchProxy.
        Object[] objArr = {tag, subTag, errorMsg, new Byte(throwException ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a1e433c145201140e423fc6e3bf1c9d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a1e433c145201140e423fc6e3bf1c9d3");
        } else if (throwException) {
            throw new RuntimeException(errorMsg);
        } else {
            // Otherwise the message takes the same path as error, ending in Log.e under the joined
            // tag.
            error(tag, subTag, errorMsg);
        }
    }
}
