/*
 * Singleton that exposes an optional BuffLoader. The single instance lives in the nested Holder's
 * static field, so it is built when Holder is first initialised. getInstance returns that instance
 * unless a registered patch supplies the result. The loader field is never assigned in this class,
 * and getLoader is marked nullable, so callers must check its result before use.
 */
package com.dianping.dataservice.buff;

import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BuffPreloader {
    public static ChangeQuickRedirect changeQuickRedirect;
    private BuffLoader loader;

    public static final class Holder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final BuffPreloader INSTANCE = new BuffPreloader();

        public static BuffPreloader getInstance() {
            return INSTANCE;
        }
    }

    private BuffPreloader() {
    }

    public static BuffPreloader getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "fdfdbb419de87f6d1610ad78b19c9736", 4611686018427387904L)) {
            return (BuffPreloader) PatchProxy.accessDispatch(objArr, null, redirect, true, "fdfdbb419de87f6d1610ad78b19c9736");
        }
        return Holder.getInstance();
    }

    @Nullable
    public BuffLoader getLoader() {
        return this.loader;
    }
}
