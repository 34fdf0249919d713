/*
 * Holds one value built on demand. get calls createInstance the first time, under a lock on this
 * object, and returns the stored value after that.
 */
package com.sankuai.mhotel.egg.service.datamodule;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class LazyInstance<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private volatile T instance;

    public abstract T createInstance();

    public T get() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "766001eeca2124ef6b233dbca090cc65", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "766001eeca2124ef6b233dbca090cc65");
        }
        if (instance == null) {
            synchronized (this) {
                // If createInstance returns null nothing is stored, so the next get tries again.
                if (instance == null) {
                    instance = this.createInstance();
                }
            }
        }
        return instance;
    }
}
