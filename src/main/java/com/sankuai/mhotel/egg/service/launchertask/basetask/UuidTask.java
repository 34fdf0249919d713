/*
 * Launcher task that fills the app-wide UUID fields at startup so other code can read a value at
 * once. Both the egg.global and launchertask.global AppInfo2 holders are written together each
 * time. NetworkInitTask.getUuid reads the launchertask.global defaultValue, and UnionIdProvider
 * hands that value to the network layer, so the union id comes from this task.
 */
package com.sankuai.mhotel.egg.service.launchertask.basetask;

import android.app.Application;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uuid.GetUUID;
import com.meituan.uuid.UUIDListener;
import com.sankuai.mhotel.egg.service.launchertask.base.DefaultLauncherTask;
import com.sankuai.mhotel.egg.service.launchertask.global.AppInfo2;

/**
 * Publishes the UUID into the global AppInfo2.uuid and AppInfo2.defaultValue twice: first from the local
 * cache, then again when the listener reports a value.
 */
public class UuidTask extends DefaultLauncherTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    public UuidTask(String str) {
        super(str);
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8b8be03414bbc090af1f0fe3411badf1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8b8be03414bbc090af1f0fe3411badf1");
        }
    }

    @Override
    public void init(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "31e3cdb6429285087fb7394418bdff32", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "31e3cdb6429285087fb7394418bdff32");
            return;
        }
        // Any reader that runs before the listener's notify sees this locally cached value, not
        // the synced one.
        com.sankuai.mhotel.egg.global.AppInfo2.uuid = GetUUID.getInstance().loadUUIDFromLocalCacheInstant(application);
        AppInfo2.defaultValue = com.sankuai.mhotel.egg.global.AppInfo2.uuid;
        GetUUID.getInstance().getSyncUUID(application, new UUIDListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void notify(Context context, String str) {
                // The synced value replaces the cached one in both holders. The two are assigned
                // one after the other, so they hold the same string once notify returns.
                com.sankuai.mhotel.egg.global.AppInfo2.uuid = str;
                AppInfo2.defaultValue = str;
            }
        });
    }
}
