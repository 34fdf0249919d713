/*
 * Base class with empty implementations of the request, data and buffered-preload callbacks, so
 * subclasses override only what they need. It holds one flag, the buffered-preload switch, which
 * the constructor sets and isBuffPreloadEnabled reports. The no-argument constructor leaves the
 * flag false. Each constructor first asks PatchProxy whether a patch is registered for it. If one
 * is, the constructor passes its arguments to that patch and skips its own body.
 */
package com.dianping.dataservice;

import com.dianping.dataservice.buff.BuffPreloadCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 提供了回调的空实现，子类有选择性地override其中的方法
 */
public abstract class AbstractDataService<T extends TagHolder, R extends DataResponse> implements
    RequestListener<T, R>, DataListener<T, R>, BuffPreloadCallback<T, R> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /** 伪离线标识：true=开启，默认false */
    private boolean isBuffPreloadEnabled;

    public AbstractDataService() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, redirect, false, "5d77e0ff6a4e687565412942d7c0a290", 4611686018427387904L)) {
            this.isBuffPreloadEnabled = false;
        } else {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "5d77e0ff6a4e687565412942d7c0a290");
        }
    }

    public AbstractDataService(boolean isBuffPreloadEnabled) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, so it can travel in the
        // Object array handed to the patch proxy.
        Object[] objArr = {new Byte(isBuffPreloadEnabled ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, redirect, false, "205bf60aaaf8934f4003275d600f5cfb", 4611686018427387904L)) {
            this.isBuffPreloadEnabled = false;
            this.isBuffPreloadEnabled = isBuffPreloadEnabled;
        } else {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "205bf60aaaf8934f4003275d600f5cfb");
        }
    }

    @Override
    public boolean isBuffPreloadEnabled() {
        return this.isBuffPreloadEnabled;
    }

    @Override
    public void onBuffPreloadDataReceived(T request, R response) {
    }

    @Override
    public void onRequestStart(T request) {
    }

    @Override
    public void onRequestProgress(T request, int count, int total) {
    }
}
