/*
 * Floating layer whose intent opens HomeAdvertActivity for an ad module supplied through
 * setAdModule. The module is read only when buildIntent runs, so it must be set before the layer
 * builds its intent.
 */
package com.sankuai.mhotel.biz.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.floatinglayer.ActivityFloatingLayer;
import com.sankuai.mhotel.egg.bean.startup.StartUpAdModule;

public class HomeAdvertLayer extends ActivityFloatingLayer {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until setAdModule is called; each later call replaces it, so the last module set is the
     * one buildIntent uses.
     */
    private StartUpAdModule adModule;

    public HomeAdvertLayer(final Activity activity, final boolean autoOpen, final int configKey) {
        // Java requires the superclass constructor to run first, so the base layer is built before
        // the patch guard runs; the guard has no further body to skip.
        super(activity, autoOpen, configKey);
        if (PatchProxy.isSupport(new Object[]{activity, new Byte((byte) (autoOpen ? 1 : 0)), new Integer(configKey)}, this, changeQuickRedirect, false, "da4f3177183557fa42acabfc8046e593", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Byte((byte) (autoOpen ? 1 : 0)), new Integer(configKey)}, this, changeQuickRedirect, false, "da4f3177183557fa42acabfc8046e593");
        }
    }

    public void setAdModule(final StartUpAdModule adModule) {
        this.adModule = adModule;
    }

    @Override
    public Intent buildIntent(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "c94ab829b14326fa4e8d0c1e3bf42d64", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "c94ab829b14326fa4e8d0c1e3bf42d64");
        }
        return HomeAdvertActivity.createIntent(context, adModule);
    }
}
