/*
 * Runnable that carries one context and one DNS prefetch config onto the executor. When run, it
 * resolves them synchronously through CronetNativeDNS.prefetchDnsSync.
 */
package com.meituan.cronet.nativec;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DnsPrefetchTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final Context context;
    private final JsonObject config;

    public DnsPrefetchTask(Context context, JsonObject config) {

        // Both values are stored as given; their validity is checked only inside the prefetch.
        this.context = context;
        this.config = config;
    }

    @Override
    public void run() {
        // A patch found by PatchProxy replaces the run body, so the prefetch is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "53e0a341d2f52095c1542086556a088f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "53e0a341d2f52095c1542086556a088f");
            return;
        }
        CronetNativeDNS.prefetchDnsSync(context, config);
    }
}
