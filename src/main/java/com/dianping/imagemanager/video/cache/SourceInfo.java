/*
 * A plain holder describing one media source: its url, its length and its mime type. The
 * constructor only stores the three values, and toString prints them in one line. Both first ask
 * PatchProxy whether a replacement is present; if so, the call is handed to
 * PatchProxy.accessDispatch and the body here is skipped.
 */
package com.dianping.imagemanager.video.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SourceInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String url;
    /**
     * Whole length of the source; the file code treats such a value as a byte count.
     */
    public int length;
    public String mime;

    public SourceInfo(String url, int length, String mime) {
        Object[] params = {url, new Integer(length), mime};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When this check succeeds the fields are never assigned, so url, length and mime stay at
        // their defaults unless the dispatched code sets them.
        if (PatchProxy.isSupport(params, this, redirect, false, "9b3c84fe0d5e95426a33296ea7df9f83", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "9b3c84fe0d5e95426a33296ea7df9f83");
            return;
        }
        this.url = url;
        this.length = length;
        this.mime = mime;
    }

    @Override // java.lang.Object
    public String toString() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "484fdaf53de152c277fdbf39a5b3ccb4", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(params, this, redirect, false, "484fdaf53de152c277fdbf39a5b3ccb4");
        }
        return "SourceInfo{url='" + this.url + "', length=" + this.length + ", mime='" + this.mime + "'}";
    }
}
