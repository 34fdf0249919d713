/*
 * Lazily creates one process-wide raw call factory backed by an OkHttpClient and returns that same
 * instance to every caller. Double-checked locking on a volatile field makes sure concurrent first
 * calls build it only once.
 */
package com.meituan.android.mrn.config;

import android.content.Context;

import com.meituan.metrics.traffic.reflection.b;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.callfactory.okhttp.OkHttpCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.squareup.okhttp.OkHttpClient;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;

public class RawCallFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Written once under the class lock. It is volatile so a thread that sees it non-null on the
     * unlocked check also sees the fully built factory.
     */
    private static volatile RawCallFactoryContainer.RawCallFactory sCallFactory;

    public static RawCallFactoryContainer.RawCallFactory getInstance(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2858446d74fc0b43499808b7e5dd88e1", 4611686018427387904L)) {
            return (RawCallFactoryContainer.RawCallFactory) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2858446d74fc0b43499808b7e5dd88e1");
        }
        if (sCallFactory == null) {
            synchronized (RawCallFactory.class) {
                // Checked again inside the lock because another thread may have built the factory
                // between the first check and taking the lock.
                if (sCallFactory == null) {
                    OkHttpClient okHttpClient = new OkHttpClient();
                    b.a(okHttpClient);
                    sCallFactory = OkHttpCallFactory.create(okHttpClient);
                }
            }
        }
        return sCallFactory;
    }
}
