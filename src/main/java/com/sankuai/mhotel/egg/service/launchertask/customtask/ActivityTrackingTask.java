/*
 * Launcher task that keeps MHotelActivityManager's top activity current. init registers one
 * anonymous ActivityLifecycleCallbacks on the application, but only when it is an
 * MHotelApplication; any other Application type gets no tracking. The created, started and resumed
 * callbacks each mark the activity as top. The paused, stopped, destroyed and save-state callbacks
 * do nothing.
 */
package com.sankuai.mhotel.egg.service.launchertask.customtask;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.service.appswitcher.impl.snackbar.MHotelActivityManager;
import com.sankuai.mhotel.egg.service.launchertask.ReportingTask;

public class ActivityTrackingTask extends ReportingTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ActivityTrackingTask(String str) {
        super(str);
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "50519a982124c2cad2fb65cd5fc79025", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "50519a982124c2cad2fb65cd5fc79025");
        }
    }

    @Override
    public void init(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b2d08dec2114505bb55e5c5b59fc093b", 4611686018427387904L)) {
            // Because of the else-if, the callbacks are registered only when no redirect ran. A
            // redirected init leaves registration entirely to the dispatched version.
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b2d08dec2114505bb55e5c5b59fc093b");
        } else if (application instanceof MHotelApplication) {
            ((MHotelApplication) application).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                // This instance field shadows the task's static changeQuickRedirect. The callback
                // methods below therefore check their own slot, not the task's.
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                    Object[] objArr = {activity, bundle};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5f7966415a2bb60805494f024f2148cf", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5f7966415a2bb60805494f024f2148cf");
                        return;
                    }
                    // Marking the activity on create as well means a new activity becomes top
                    // before its start and resume callbacks arrive.
                    MHotelActivityManager.getInstance().setTopActivity(activity);
                }

                // Nothing is cleared on destroy, so MHotelActivityManager can keep a destroyed
                // activity as top until another one is created, started or resumed.
                @Override
                public void onActivityDestroyed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    Object[] objArr = {activity};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "eb2d9dd9a7e50e977cbff0cb976dfa13", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "eb2d9dd9a7e50e977cbff0cb976dfa13");
                        return;
                    }
                    // Resume also sets it, so an existing activity brought back to the front
                    // becomes top again even though it was not recreated.
                    MHotelActivityManager.getInstance().setTopActivity(activity);
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    Object[] objArr = {activity};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e1e9f4a6501ed13cd26aca03b2ab3370", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e1e9f4a6501ed13cd26aca03b2ab3370");
                        return;
                    }
                    MHotelActivityManager.getInstance().setTopActivity(activity);
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }
            });
        }
    }
}
