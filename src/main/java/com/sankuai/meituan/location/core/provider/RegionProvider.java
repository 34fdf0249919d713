/*
 * Passes compass readings to native code as JSON. A lazily built shared instance owns a Compass
 * and a listener; each non-null CompassInfo it receives is serialized with Gson and handed to the
 * static nativeOnCompassChange. registerListener attaches that listener to the compass, and
 * unregisterListener detaches whatever the compass holds. Every method first offers the call to
 * PatchProxy.
 */
package com.sankuai.meituan.location.core.provider;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.core.utils.GsonUtil;
import com.sankuai.meituan.location.core.utils.NativeChecker;

public class RegionProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile so that the unlocked first read in getInstance sees a fully constructed object once
     * another thread has published it.
     */
    private static volatile RegionProvider sInstance;
    private AbstractCompass abstractCompass;
    private AbstractCompass.CompassInfoListener listener;

    public static RegionProvider getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a5f575890ac632e448ae0edce81a3ac4", 4611686018427387904L)) {
            return (RegionProvider) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a5f575890ac632e448ae0edce81a3ac4");
        }
        // Double-checked locking: the outer test avoids taking the class lock after the first
        // creation, and the inner test stops two threads that both saw null from each building an
        // instance.
        if (sInstance == null) {
            synchronized (RegionProvider.class) {
                if (sInstance == null) {
                    sInstance = new RegionProvider();
                }
            }
        }
        return sInstance;
    }

    /**
     * The constructor is public, so getInstance shares one instance only among callers that go
     * through it; direct construction creates separate compasses and listeners.
     */
    public RegionProvider() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "03e3e3396636fb16f37ee728a71af266", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "03e3e3396636fb16f37ee728a71af266");
            // A redirect returns before either field is assigned, leaving abstractCompass and
            // listener null; the null checks in the register methods cover this case.
            return;
        }
        this.abstractCompass = new Compass();
        this.listener = new AbstractCompass.CompassInfoListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.sankuai.meituan.location.core.provider.AbstractCompass.CompassInfoListener
            public void onCompassInfoChanged(AbstractCompass.CompassInfo compassInfo) {
                Object[] objArr2 = {compassInfo};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "47cb5e3912db39d62ae987215b55a1c8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "47cb5e3912db39d62ae987215b55a1c8");
                } else if (NativeChecker.check("RegionProvider#onCompassInfoChanged") && compassInfo != null) {
                    RegionProvider.nativeOnCompassChange(GsonUtil.getGson().toJson(compassInfo));
                }
            }
        };
    }

    private void registerListener() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bb1c9632a81d5e52f47052ac2973691f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bb1c9632a81d5e52f47052ac2973691f");
        } else if (this.abstractCompass != null && this.listener != null) {
            this.abstractCompass.registerListener(this.listener);
        }
    }

    private void unregisterListener() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7a8db3bc1ce71e2d3afaadfacb892098", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7a8db3bc1ce71e2d3afaadfacb892098");
        } else if (this.abstractCompass != null) {
            this.abstractCompass.unregisterListener();
        }
    }

    private static native void nativeOnCompassChange(String str);
}
