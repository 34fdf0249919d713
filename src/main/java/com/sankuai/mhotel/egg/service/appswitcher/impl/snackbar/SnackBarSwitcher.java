/*
 * Keeps MHotelActivityManager told which activity is on top, in debug builds only. onCreate
 * registers an application-wide ActivityLifecycleCallbacks on the MHotelApplication. Its created,
 * started and resumed hooks each hand the activity to setTopActivity, so the latest of those
 * events decides the stored activity. The remaining hooks are empty, and onDestroy has only its
 * PatchProxy check.
 */
package com.sankuai.mhotel.egg.service.appswitcher.impl.snackbar;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher;

/**
 * 处理SnackBar插件的逻辑
 */
public class SnackBarSwitcher extends AppSwitcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Context application, boolean isDebug) {
        Object[] params = {application, new Byte(isDebug ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = SnackBarSwitcher.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "a20fa21ea0b6092375b9872678b120ed",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "a20fa21ea0b6092375b9872678b120ed");
            return;
        }
        // Both conditions must hold: a Context that is not an MHotelApplication, or a release
        // build, registers nothing. Each qualifying onCreate call registers another callback, and
        // nothing here unregisters it, onDestroy included.
        if (isDebug && application instanceof MHotelApplication) {
            ((MHotelApplication) application).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                // This instance field is separate from the static
                // SnackBarSwitcher.changeQuickRedirect, and it is the one each hook's patch check
                // reads.
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    Object[] params = {activity, savedInstanceState};
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(params, this, redirect, false, "e76ccc98df24a7efc19d9680ac1b4fda",
                            4611686018427387904L)) {
                        PatchProxy.accessDispatch(params, this, redirect, false,
                                "e76ccc98df24a7efc19d9680ac1b4fda");
                        return;
                    }
                    // Created, started and resumed all update the manager because returning to an
                    // activity skips creation. Example: opening B over A stores B three times;
                    // pressing back then runs A's started and resumed hooks, which store A again.
                    MHotelActivityManager.getInstance().setTopActivity(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    Object[] params = {activity};
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(params, this, redirect, false, "11561b14843b078618a1bc100967bd5d",
                            4611686018427387904L)) {
                        PatchProxy.accessDispatch(params, this, redirect, false,
                                "11561b14843b078618a1bc100967bd5d");
                        return;
                    }
                    MHotelActivityManager.getInstance().setTopActivity(activity);
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    Object[] params = {activity};
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(params, this, redirect, false, "b5db065a86cc5740136eff572b365adb",
                            4611686018427387904L)) {
                        PatchProxy.accessDispatch(params, this, redirect, false,
                                "b5db065a86cc5740136eff572b365adb");
                        return;
                    }
                    MHotelActivityManager.getInstance().setTopActivity(activity);
                }

                // Pausing, stopping, saving state or destroying leaves the stored top activity
                // unchanged; it is replaced only when another activity reaches created, started or
                // resumed.
                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
        }
    }

    @Override
    public void onDestroy(Context application) {
        Object[] params = {application};
        ChangeQuickRedirect changeQuickRedirect = SnackBarSwitcher.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "35f71890275a4d3f34efc3a4b8f614df",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "35f71890275a4d3f34efc3a4b8f614df");
            return;
        }
    }

    @Override
    public void onConfig(Context application) {

    }
}
