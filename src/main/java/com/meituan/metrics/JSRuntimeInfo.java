/*
 * Holds one snapshot of a JS runtime: thread id, memory, running stack, bundle id and type. A
 * constructor sets these values once, and they stay in public fields that callers may still
 * change. The four-argument constructor delegates with a null type. Getters cover every field but
 * type, which only toString shows.
 */
package com.meituan.metrics;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class JSRuntimeInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long mem;
    public String runningStack;
    public long tid;
    public String bundleId;
    public String type;

    public JSRuntimeInfo(long tid, long mem, String runningStack, String bundleId, String type) {
        Object[] objArr = {new Long(tid), new Long(mem), runningStack, bundleId, type};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a patch redirect supports this constructor, the call is dispatched to it and the
        // fields are left at their defaults (0 and null).
        if (PatchProxy.isSupport(objArr, this, redirect, false, "9378c78dca255849280969fabf848492", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "9378c78dca255849280969fabf848492");
            return;
        }
        this.tid = tid;
        this.mem = mem;
        this.runningStack = runningStack;
        this.bundleId = bundleId;
        this.type = type;
    }

    /**
     * Leaves type null. Java requires the delegation to run first, so the check below runs after
     * the five-argument constructor has already set the fields, unless that constructor's own
     * redirect skipped them.
     */
    public JSRuntimeInfo(long tid, long mem, String runningStack, String bundleId) {
        this(tid, mem, runningStack, bundleId, null);
        Object[] objArr = {new Long(tid), new Long(mem), runningStack, bundleId};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "f9b69498a9ac2cc76ffad0093d9fc053", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "f9b69498a9ac2cc76ffad0093d9fc053");
        }
    }

    public long getTid() {
        return this.tid;
    }

    public long getMem() {
        return this.mem;
    }

    public String getRunningStack() {
        return this.runningStack;
    }

    public String getBundleId() {
        return this.bundleId;
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "21c83b589f7c5aae1c12aee64959027b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, redirect, false, "21c83b589f7c5aae1c12aee64959027b");
        }
        // Quotes the three strings but not the numbers, and null prints as null; for example tid
        // 12, mem 2048, stack "main", bundle "b" and no type give JSRuntimeInfo{tid=12, mem=2048,
        // runningStack='main', bundleId='b', type='null'}.
        return "JSRuntimeInfo{tid=" + this.tid + ", mem=" + this.mem + ", runningStack='" + this.runningStack + '\'' + ", bundleId='" + this.bundleId + '\'' + ", type='" + this.type + '\'' + '}';
    }
}
