/*
 * Shared Runnable that calls MPTextShadowNode.preload() when run. The single instance is built
 * once in the static initializer and handed out by getInstance(), so scheduling it repeatedly
 * allocates nothing new.
 */
package com.meituan.msc.render.rn;

import com.meituan.msc.mmpviews.text.MPTextShadowNode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class TextShadowNodeTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final TextShadowNodeTask instance;

    public static Runnable getInstance() {
        return instance;
    }

    static {
        TextShadowNodeTask task = new TextShadowNodeTask();
        instance = task;
    }

    @Override
    public void run() {
        Object[] o = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // A supporting patch takes over the call and preload is skipped.
        if (PatchProxy.isSupport(o, this, redirect, false, "eed6a186c59d8cd1ef563bfb09cb3a44",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(o, this, redirect, false, "eed6a186c59d8cd1ef563bfb09cb3a44");
            return;
        }
        MPTextShadowNode.preload();
    }
}
