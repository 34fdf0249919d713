/*
 * Holds one preload entry for PreloadManager: the bridge callback to answer, a preload state, the
 * result text and a priority. Only the callback can be replaced after construction; state and
 * result are fixed by the constructor.
 */
package com.dianping.gcoptimize;

import com.dianping.picassocontroller.bridge.PicassoBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 待处理的 callback 对象
 */

public class PendingCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    private PicassoBridge callback;
    private PreloadState state;
    private String result;

    private int priority;

    /**
     * Starts an entry with no outcome: state Default, empty result and priority -1, so
     * PreloadManager.getState reads it as Default.
     */
    public PendingCallback(PicassoBridge callback) {
        this(callback, PreloadState.Default, "", -1);
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "57a4a38b76dfdc70ed7504339366cd07", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "57a4a38b76dfdc70ed7504339366cd07");
            return;
        }
    }

    public PendingCallback(PicassoBridge callback, PreloadState state, String result, int priority) {
        if (PatchProxy.isSupport(new Object[]{callback, state, result, new Integer(priority)}, this, changeQuickRedirect, false, "a7e6d8e6b6539aad51845895ce342865", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback, state, result, new Integer(priority)}, this, changeQuickRedirect, false, "a7e6d8e6b6539aad51845895ce342865");
            return;
        }
        // Defaults are written first and then overwritten by the arguments, so a null argument is
        // stored as null rather than as the default.
        this.callback = null;
        this.state = PreloadState.Default;
        this.result = "";
        this.priority = -1;
        this.callback = callback;
        this.state = state;
        this.result = result;
        this.priority = priority;
    }

    public PicassoBridge getCallback() {
        return this.callback;
    }

    public void setCallback(PicassoBridge callback) {
        this.callback = callback;
    }

    public PreloadState getState() {
        return this.state;
    }

    public String getResult() {
        return this.result;
    }
}
