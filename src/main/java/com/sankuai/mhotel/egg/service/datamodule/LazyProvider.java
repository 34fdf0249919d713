/*
 * Builds its value lazily on the first get and returns that same value afterwards, guarding
 * creation with double-checked locking on a volatile field.
 */
package com.sankuai.mhotel.egg.service.datamodule;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class LazyProvider<T> {

    public static ChangeQuickRedirect changeQuickRedirect;
    private volatile T instance;

    public abstract T createInstance();

    public T get() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "766001eeca2124ef6b233dbca090cc65", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "766001eeca2124ef6b233dbca090cc65");
        } else {
            if (instance == null) {
                synchronized (this) {
                    // Rechecked under the lock so a racing thread does not create twice; a null
                    // result stays uncached and is retried.
                    if (instance == null) {
                        instance = createInstance();
                    }
                }
            }
            return instance;
        }
    }
}
