/*
 * Pairs a wrapped IContainerParams, handed to BaseContainerParams, with a View, and serves as a
 * ViewProviders.ViewContext; here the View is only stored and printed.
 */
package com.meituan.doraemonpluginframework.sdk.bean;

import android.view.View;

import com.meituan.doraemonpluginframework.sdk.contract.IContainerParams;
import com.meituan.doraemonpluginframework.sdk.contract.ViewProviders;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ContainerCustomViewParams extends BaseContainerParams implements ViewProviders.ViewContext {
    public static ChangeQuickRedirect changeQuickRedirect;

    private View customView;
    public ContainerCustomViewParams(IContainerParams containerParams, View customView) {
        // Java requires super first, so the base part is built even when PatchProxy takes over
        // below and customView is left null.
        super(containerParams);
        if (PatchProxy.isSupport(new Object[]{containerParams, customView},this,changeQuickRedirect,false,"00f1c073f69d8bfd843eda624eb71cba",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{containerParams, customView},this,changeQuickRedirect,false,"00f1c073f69d8bfd843eda624eb71cba");
            return;
        }
        // Kept by reference with no null check, so a null View is accepted and prints as null.
        this.customView = customView;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"53f239aa30951a458f0b4940ff49add9",4611686018427387904L)){
            return (String)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"53f239aa30951a458f0b4940ff49add9");
        }
        // Only customView is printed, not the wrapped container params.
        return "ContainerCustomViewParams{" +
                "customView=" + customView +
                '}';
    }
}
