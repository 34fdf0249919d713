/*
 * Holds one value created on first demand: getValue runs the subclass's create and caches a
 * non-null result for all later calls.
 */
package com.sankuai.mhotel.egg.service.launchertask.global.datamodule;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class LazyValue<T> {

    public static ChangeQuickRedirect changeQuickRedirect;
    private volatile T value;

    public abstract T create();

    public T getValue() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0ae9c82f686fd3afdcd3e080b3f8ab6c", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0ae9c82f686fd3afdcd3e080b3f8ab6c");
        }
        // Double-checked locking on this instance, with the volatile field publishing the value to
        // other threads. A null from create is not cached, so the next call runs create again.
        if (this.value == null) {
            synchronized (this) {
                if (this.value == null) {
                    this.value = create();
                }
            }
        }
        return this.value;
    }
}
