package com.meituan.android.mrn.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import okhttp3.OkHttpClient;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;

/**
 * Holds one RawCallFactoryContainer.RawCallFactory built over a single OkHttpClient, created on first use and then shared
 * by all callers.
 */
public class RawCallFactory {
    // Set by the Robust hotfix framework to redirect methods to a patch.
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile RawCallFactoryContainer.RawCallFactory sCallFactory = null;

    public static RawCallFactoryContainer.RawCallFactory getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch is installed for this method, its result is returned and the lazy creation
        // below is skipped.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "84c1077e68c3ed1ab26ba9883ad51927", 4611686018427387904L)) {
            return (RawCallFactoryContainer.RawCallFactory) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "84c1077e68c3ed1ab26ba9883ad51927");
        }
        if (sCallFactory == null) {
            synchronized (RawCallFactory.class) {
                // Checked again under the lock so threads that both passed the first check create
                // only one factory.
                if (sCallFactory == null) {
                    sCallFactory = OkHttp3CallFactory.create(new OkHttpClient());
                }
            }
        }
        return sCallFactory;
    }
}
