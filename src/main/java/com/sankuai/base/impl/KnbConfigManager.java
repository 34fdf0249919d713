/*
 * Applies key/value settings for the KNB web container. setProperty forwards to applyProperty with
 * scope 0. applyProperty routes two reserved keys to actions and stores every other key as a
 * shared value. "set_proxy" hands the value to the old Titans debug web proxy, and "pull_offline"
 * asks OfflineCenter to pull offline content. Other keys need KNBConfig's context to be set,
 * otherwise they are logged and dropped. Each method first checks the static changeQuickRedirect
 * and dispatches through PatchProxy when it reports support.
 */
package com.sankuai.base.impl;

import android.content.Context;
import android.util.Log;

import com.dianping.titans.offline.OfflineCenter;
import com.dianping.titans.utils.StorageUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.base.iservices.IConfigManager;
import com.sankuai.meituan.android.knb.KNBConfig;
import com.sankuai.titans.debug.adapter.TitansDebugManager;
import com.sankuai.titans.debug.adapter.old.IOldTitansDebug;
import com.sankuai.titans.debug.adapter.old.IOldWebProxyIntercept;

public class KnbConfigManager implements IConfigManager {
    /**
     * Static redirect read by both methods; while PatchProxy.isSupport reports support for it, the
     * method body below is bypassed.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public KnbConfigManager() {
    }

    @Override
    public void setProperty(String key, String value) {
        Object[] args = new Object[]{key, value};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        boolean patched = PatchProxy.isSupport(args, this, redirect, false, "f0afa03427cc92eb0c87e5c7f1cf53f9", 4611686018427387904L);
        if (patched) {
            PatchProxy.accessDispatch(args, this, redirect, false, "f0afa03427cc92eb0c87e5c7f1cf53f9");
        } else {
            // Scope 0 is the default; applyProperty stores any scope other than 1 as 0 anyway.
            this.applyProperty(key, value, 0);
        }
    }

    public void applyProperty(String key, String value, int scope) {
        Object[] args = new Object[]{key, value, scope};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        boolean patched = PatchProxy.isSupport(args, this, redirect, false, "0d651bb09ea53899259b34e8a5ccc301", 4611686018427387904L);
        if (patched) {
            PatchProxy.accessDispatch(args, this, redirect, false, "0d651bb09ea53899259b34e8a5ccc301");
        } else {
            System.out.println("knb-log: setProperty " + key + "=" + value);
            byte action = -1;
            // Matching the hashCode first and then equals keeps a colliding key from being taken
            // for a reserved one; any other key leaves action at -1. A null key throws
            // NullPointerException here.
            switch(key.hashCode()) {
                case 911887849:
                    if (key.equals("pull_offline")) {
                        action = 1;
                    }
                    break;
                case 929273937:
                    if (key.equals("set_proxy")) {
                        action = 0;
                    }
            }

            Context context;
            switch(action) {
                case 0:
                    // A missing debug component or web proxy makes set_proxy a silent no-op, and
                    // the value is not stored either.
                    IOldTitansDebug oldDebug = TitansDebugManager.getOldTitansDebug();
                    if (oldDebug != null) {
                        IOldWebProxyIntercept webProxyIntercept = oldDebug.getWebProxy();
                        if (webProxyIntercept != null) {
                            webProxyIntercept.setProxyUrl(value);
                        }
                    }

                    return;
                case 1:
                    OfflineCenter.getInstance().pullOffline(value);
                    return;
                default:
                    // Only non-reserved keys reach storage, and only after KNB has a context.
                    context = KNBConfig.getContext();
                    if (context == null) {
                        Log.e("knb-titans", "knb not inited,context is null");
                        return;
                    }

                    byte scopeNew;
                    // Scope 1 is kept; any other scope, such as 2 or -1, is stored as 0.
                    if (scope == 1) {
                        scopeNew = 1;
                    } else {
                        scopeNew = 0;
                    }

                    StorageUtil.putSharedValue(context, key, value, scopeNew);
            }
        }
    }
}
