/*
 * Keeps one process-wide Application and returns its application context. When setApplication was
 * never called, it fills the field lazily through ActivityUtils2 lookups.
 */
package com.meituan.android.uitool.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ContextHolder {
    /**
     * Volatile, so a value set on one thread is seen by getContext on other threads.
     */
    private static volatile Application application;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void setApplication(Application applic) {
        application = applic;
    }

    public static Context getContext() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ContextHolder.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "0459bf70cc5f208426fc7c1e4f3452ca", 4611686018427387904L)) {
            return (Context) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "0459bf70cc5f208426fc7c1e4f3452ca");
        }
        // Tries the top activity, then findActivity, then findApplication; whatever is found is
        // cached, so later calls skip the lookup.
        if (application == null) {
            Activity topActivity = ActivityUtils2.getTopActivity();
            if (topActivity == null) {
                topActivity = ActivityUtils2.findActivity();
            }
            if (topActivity != null) {
                application = topActivity.getApplication();
            } else {
                application = ActivityUtils2.findApplication();
            }
        }
        if (application != null) {
            return application.getApplicationContext();
        }
        // Reached only when every lookup came back null.
        throw new IllegalStateException("没有初始化");
    }

    /**
     * Returns the field as it is, without the lookup getContext performs, so it stays null until
     * setApplication or a successful getContext.
     */
    public static Application getApplication() {
        return application;
    }
}
