/*
 * Floating layer that opens HomeAdvertActivity: setAdModule stores the advert data, and
 * buildIntent later turns it into the launch intent through HomeAdvertActivity.createIntent. The
 * module has to be set before buildIntent runs, or createIntent receives null.
 */
package com.sankuai.mhotel.biz.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.startup.StartUpAdModule;

/**
 * 引导页浮层
 */

public class HomeAdvertFloatingLayer extends com.sankuai.floatinglayer.ActivityFloatingLayer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is null until setAdModule runs, and the latest call wins, because buildIntent reads the
     * field at call time.
     */
    private StartUpAdModule adModule;

    public HomeAdvertFloatingLayer(Activity activity, boolean finishCurrent, int layerType) {
        super(activity, finishCurrent, layerType);
        // The boolean is boxed as a Byte of 1 or 0 for the patch argument array; the patch check
        // runs only after super has finished, so a patch cannot skip the superclass constructor.
        Object[] objArr = {activity, new Byte(finishCurrent ? (byte) 1 : (byte) 0), new Integer(layerType)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "da4f3177183557fa42acabfc8046e593", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "da4f3177183557fa42acabfc8046e593");
        }
    }

    // 更新广告数据模型
    public void setAdModule(StartUpAdModule adModule) {
        this.adModule = adModule;
    }

    @Override
    public Intent buildIntent(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c94ab829b14326fa4e8d0c1e3bf42d64", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c94ab829b14326fa4e8d0c1e3bf42d64");
        }
        return HomeAdvertActivity.createIntent(context, this.adModule);
    }
}
