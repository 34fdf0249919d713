/*
 * Wraps another ActivityHandler and forwards handleActivity to it, so a container-parameter object
 * can be passed on behind a fixed type. Each method first asks PatchProxy whether a patch is
 * registered for it. If one is, the call is dispatched there and the original body is skipped.
 */
package com.meituan.doraemonpluginframework.sdk.bean;

import android.app.Activity;

import com.meituan.doraemonpluginframework.sdk.contract.ActivityHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 容器参数的代理类
 */
public class ProxyContainerParams implements ActivityHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Delegate set once in the constructor. It is not null-checked, so a null delegate makes
     * handleActivity throw NullPointerException.
     */
    private ActivityHandler containerParams;

    public ProxyContainerParams(ActivityHandler containerParams) {
        if (PatchProxy.isSupport(new Object[]{containerParams}, this, changeQuickRedirect, false, "7b2b0e5b9c9a2d14b22499b2589a70a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{containerParams}, this, changeQuickRedirect, false, "7b2b0e5b9c9a2d14b22499b2589a70a0");
            return;
        }
        this.containerParams = containerParams;
    }

    @Override
    public void handleActivity(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "74b458c1c6785a0f68af0d51618343a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "74b458c1c6785a0f68af0d51618343a2");
            return;
        }
        // Forwards the same Activity unchanged, with no work before or after the delegate call.
        containerParams.handleActivity(activity);
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "ac68f6eb1891014f30a1d6da6a40d8d3", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "ac68f6eb1891014f30a1d6da6a40d8d3");
        }
        return "ProxyContainerParams{" +
                "containerParams=" + containerParams +
                '}';
    }
}
