/*
 * Holds a finished request and turns its URL string into a java.net.URL on first demand, caching
 * the result for later calls.
 */
package com.meituan.cronet.report;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.MalformedURLException;
import java.net.URL;

import org.chromium.meituan.net.RequestFinishedInfo;

public class RequestRecord {
    /**
     * Both fields are volatile, so a URL parsed on one thread is seen by other threads without
     * locking.
     */
    private volatile RequestFinishedInfo request;
    private volatile URL url;
    public static ChangeQuickRedirect changeQuickRedirect;

    public RequestRecord(RequestFinishedInfo request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, "b4fbb3a1bf30139c519f824d4cfa6b05", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "b4fbb3a1bf30139c519f824d4cfa6b05");
        } else {
            this.request = request;
        }
    }

    public RequestFinishedInfo getRequest() {
        return request;
    }

    public URL getUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1e1d428c7c047514734a56c7b0f1c325", 4611686018427387904L)) {
            return (URL) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1e1d428c7c047514734a56c7b0f1c325");
        }
        if (request == null) {
            return null;
        }

        // A parse failure prints the stack trace and leaves url null, so getUrl returns null and
        // the next call tries to parse again.
        if (url == null) {
            synchronized (this) {
                try {
                    url = new URL(request.getUrl());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        }
        return url;
    }
}
