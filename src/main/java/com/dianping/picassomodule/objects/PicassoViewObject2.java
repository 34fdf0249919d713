/*
 * Shows a PicassoView for a plain PicassoInput and turns view notifications into method calls on
 * the data object. createView builds the view and must run before paintViewData. paintViewData
 * installs a notification observer when the host has a call-event map, then paints the input found
 * in a PicassoInputHolder2. The input last painted is kept, so painting the same object again is
 * skipped.
 */
package com.dianping.picassomodule.objects;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dianping.picasso.PicassoInput;
import com.dianping.picasso.PicassoNotificationCenter;
import com.dianping.picasso.PicassoView;
import com.dianping.shield.dynamic.objects.CacheAdsTask;
import com.dianping.shield.dynamic.objects.CacheHost;
import com.dianping.shield.dynamic.protocols.MethodCallableProtocol;
import com.dianping.shield.dynamic.utils.DynamicJsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class PicassoViewObject2 extends CacheAdsTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    private PicassoView picassoView;
    private PicassoInput picassoInput;

    @Override
    public void paintViewData(final Object data, final CacheHost host) {
        Object[] args = {data, host};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "625c2a18ab6ae1292b512e8b76eaff06", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "625c2a18ab6ae1292b512e8b76eaff06");
            return;
        }
        // The map goes from notification event keys to method names. It is read on every paint,
        // and the listener captures this map and this data object.
        final Map callEvents = host.moduleOwner.getCallEvents();
        if (callEvents != null) {
            this.picassoView.setObserver(new PicassoNotificationCenter.NotificationListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.dianping.picasso.PicassoNotificationCenter.NotificationListener
                public void notificationName(int i, String name, String eventKey, String params) {
                    Object[] args = {new Integer(i), name, eventKey, params};
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(args, this, redirect, false, "d8bd6fccb02af192a42f694950c39c52", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(args, this, redirect, false, "d8bd6fccb02af192a42f694950c39c52");
                        return;
                    }
                    Object target = data;
                    if (target instanceof MethodCallableProtocol) {
                        // Unmapped keys and empty method names are dropped; otherwise params is
                        // parsed from JSON text and passed as the argument.
                        String methodName = (String) callEvents.get(eventKey);
                        if (!TextUtils.isEmpty(methodName)) {
                            ((MethodCallableProtocol) data).callMethod(methodName, DynamicJsonUtils.parseJson(params));
                        }
                    }
                }
            });
        }
        // A holder of any other type, or a null holder, leaves the view unpainted instead of
        // failing on a cast.
        if (host.viewInputHolder instanceof PicassoInputHolder2) {
            PicassoInput picassoInput = ((PicassoInputHolder2) host.viewInputHolder).input;
            // Reference check: only a different, non-null input object is set on the view, and
            // only then is it remembered.
            if (picassoInput != null && picassoInput != this.picassoInput) {
                this.picassoView.setPicassoInput(picassoInput);
                this.picassoInput = picassoInput;
            }
        }
    }


    @Override
    public View getModuleView() {
        return this.picassoView;
    }

    @Override
    public void createView(Object data, Context viewContext, @Nullable CacheHost host) {
        Object[] args = {data, viewContext, host};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "95bea1be04d12acc38bda8eaeae43dd4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "95bea1be04d12acc38bda8eaeae43dd4");
        } else {
            // Runs only when PatchProxy does not take the call; the new view replaces whatever
            // getModuleView returned before.
            this.picassoView = new PicassoView(viewContext);
        }
    }
}
