/*
 * Wraps a NativeViewManager as a Supplier, so each get call asks the manager for a new instance
 * through createInstance.
 */
package com.meituan.msc.modules.viewmanager;

import com.meituan.msc.common.support.java.util.function.Supplier;

public final class ViewManagerSupplier implements Supplier {

    private final NativeViewManager viewManager;

    public ViewManagerSupplier(NativeViewManager viewManager) {
        this.viewManager = viewManager;
    }

    public static Supplier create(NativeViewManager viewManager) {
        return new ViewManagerSupplier(viewManager);
    }

    @Override
    public Object get() {
        return viewManager.createInstance();
    }
}
