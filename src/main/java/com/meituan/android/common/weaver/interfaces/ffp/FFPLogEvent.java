/*
 * Pairs an FFPStartEvent with a bit mask of enabled flags that callers test through isEnable. The
 * constructor and toString first ask PatchProxy whether a Robust patch should run in their place.
 */
package com.meituan.android.common.weaver.interfaces.ffp;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FFPLogEvent {
    /**
     * Shared by every instance, and passed to PatchProxy on each constructor and toString call to
     * decide whether to dispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public FFPStartEvent startEvent;
    public int enableType;

    public FFPLogEvent(FFPStartEvent startEvent, int enableType) {
        // Robust hotfix hook: a loaded patch replaces this constructor body
        Object[] os = {startEvent, new Integer(enableType)};
        ChangeQuickRedirect changeQuickRedirect = FFPLogEvent.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "cfdad92812636928a0ae6510aaad1fdd",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "cfdad92812636928a0ae6510aaad1fdd");
            // After a dispatch the fields below are never assigned here, so startEvent stays null
            // and enableType 0 unless the patch sets them.
            return;
        }
        this.startEvent = startEvent;
        this.enableType = enableType;
    }

    /**
     * True when any bit of what is also set in enableType: with enableType 5 (binary 101), what 4
     * gives true and what 2 gives false, and what 0 always gives false.
     */
    public boolean isEnable(int what) {
        return (enableType & what) != 0;
    }

    @NonNull
    @Override
    public String toString() {
        // Robust hotfix hook: a loaded patch replaces this method body
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FFPLogEvent.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "b7662f12bd78aa5f959a4640ef1598b8",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "b7662f12bd78aa5f959a4640ef1598b8");
        }
        // Renders startEvent through its own toString, or as null when unset.
        return "FFPLogEvent{" +
                "startEvent=" + startEvent +
                ", enableType=" + enableType +
                '}';
    }
}
