/*
 * Replaces the entry of MPHelper.init(Application) with a call that supplies the mini-app
 * multi-process setup. The configuration is an anonymous BaseMultiProcessConfig whose getters read
 * live values on each call: version, category id, name and UUID from MCEnviroment, debug state
 * from MCDebug and the multi-process switch from MCProcessHorn. It also names one activity class
 * for the main process, five numbered activity classes for child processes, and a new
 * DefaultMainProcessEventHandler per call. Every config method except getMainProcessActivity can
 * be taken over by a redirect in the config's own changeQuickRedirect field.
 */
package com.sankuai.mhotel.aop;

import android.app.Activity;
import android.app.Application;
import android.support.annotation.NonNull;

import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.ab.MCProcessHorn;
import com.meituan.doraemon.sdk.debug.MCDebug;
import com.meituan.doraemon.sdk.process.MCMiniAppBaseUI;
import com.meituan.doraemon.sdk.process.ipc.DefaultMainProcessEventHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.multiprocess.BaseMultiProcessConfig;
import com.sankuai.meituan.multiprocess.MultiProcessInitializer;
import com.sankuai.meituan.multiprocess.ipc.RequestHandler;
import com.sankuai.mhotel.biz.home.activity.HotelMCMiniAppUI;
import com.sankuai.waimai.manipulator.annotation.HookMethodEntry;

/**
 * Hook bound by its annotation to MPHelper.init(Application). It hands the application and a
 * configuration object to MultiProcessInitializer.initialize.
 */
public class MPHelperHook {
    /**
     * Static and read only by initMiniApp, which passes a null target object because the method is
     * static.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @HookMethodEntry(
            className = "com.meituan.doraemon.sdk.launcher.MPHelper",
            methodName = "init",
            methodDesc = "(android.app.Application)"
    )
    public static com.sankuai.waimai.manipulator.runtime.a_2<Void> initMiniApp(
            Application application
    ) {
        // The args array mirrors the hooked method's parameter list, so a redirect receives the
        // same Application the original call got.
        Object[] args = new Object[]{application};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The true flag marks a static method; a redirect that accepts the key supplies the return
        // value and initialization is skipped entirely.
        if (PatchProxy.isSupport(args, null, redirect, true, "a3641c8c85345b386949e862fb2007c1", 4611686018427387904L)) {
            return (com.sankuai.waimai.manipulator.runtime.a_2) PatchProxy.accessDispatch(args, null, redirect, true, "a3641c8c85345b386949e862fb2007c1");
        }
        // A new config object is built on every call to initMiniApp; none of its getters cache, so
        // each query reads its source again.
        MultiProcessInitializer.initialize(application, new BaseMultiProcessConfig() {
            // Instance field, separate from the outer static one, so redirects for the config
            // getters belong to this one config object and start out null.
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            @NonNull
            public String getAppVersion() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                return PatchProxy.isSupport(args, this, redirect, false, "e77f41b724c68d6169d37ae4ca57bd72", 4611686018427387904L) ?
                        (String) PatchProxy.accessDispatch(args, this, redirect, false, "e77f41b724c68d6169d37ae4ca57bd72") : MCEnviroment.getAppVersion();
            }

            @Override
            public int getAppCatId() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                // The redirected value is unboxed from Integer; a redirect returning another type
                // throws ClassCastException here.
                return PatchProxy.isSupport(args, this, redirect, false, "362ae707d772aa1e777214c322293373", 4611686018427387904L) ?
                        (Integer) PatchProxy.accessDispatch(args, this, redirect, false, "362ae707d772aa1e777214c322293373") : MCEnviroment.getAppCatId();
            }

            @Override
            @NonNull
            public String getAppName() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                return PatchProxy.isSupport(args, this, redirect, false, "17258863c8ef77117604d14e9c703e1f", 4611686018427387904L) ?
                        (String) PatchProxy.accessDispatch(args, this, redirect, false, "17258863c8ef77117604d14e9c703e1f") : MCEnviroment.getAppName();
            }

            @Override
            @NonNull
            public String getUUID() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                return PatchProxy.isSupport(args, this, redirect, false, "8a0e30c9503061be8fd6e08ab366f7f4", 4611686018427387904L) ?
                        (String) PatchProxy.accessDispatch(args, this, redirect, false, "8a0e30c9503061be8fd6e08ab366f7f4") : MCEnviroment.getUUID();
            }

            @Override
            public boolean isDebug() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                // Unboxed from Boolean in the same way as getAppCatId.
                return PatchProxy.isSupport(args, this, redirect, false, "8bda6c0cf6783df858a82d6703904a8b", 4611686018427387904L) ?
                        (Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "8bda6c0cf6783df858a82d6703904a8b") : MCDebug.isDebug();
            }

            @Override
            public boolean enableMultiProcess() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                // Reads MCProcessHorn's singleton each time, so the answer follows whatever that
                // switch holds at the moment of the query.
                return PatchProxy.isSupport(args, this, redirect, false, "b5cff20a52b02ef387e87675640749d8", 4611686018427387904L) ?
                        (Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "b5cff20a52b02ef387e87675640749d8") :
                        MCProcessHorn.getInstance().isMulProcess();
            }

            @Override
            @NonNull
            public Class<? extends Activity> getMainProcessActivity() {
                // The only getter with no redirect check, so its value can change only by editing
                // this line.
                return HotelMCMiniAppUI.MCMiniAppUI.class;
            }

            @Override
            @NonNull
            public Class<? extends Activity>[] getChildProcessActivity() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                // Without a redirect a new five-entry array is built on every call, so writing
                // into a returned array does not affect later calls.
                return PatchProxy.isSupport(args, this, redirect, false, "af1cf1d09593a16a1ac2cd7d0e44f824", 4611686018427387904L) ?
                        (Class[]) PatchProxy.accessDispatch(args, this, redirect, false, "af1cf1d09593a16a1ac2cd7d0e44f824") :
                        new Class[]{
                                MCMiniAppBaseUI.MCMiniAppUI1.class,
                                MCMiniAppBaseUI.MCMiniAppUI2.class,
                                MCMiniAppBaseUI.MCMiniAppUI3.class,
                                MCMiniAppBaseUI.MCMiniAppUI4.class,
                                MCMiniAppBaseUI.MCMiniAppUI5.class
                        };
            }

            @Override
            public RequestHandler getDefaultMainProcessEventHandler() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                // Likewise returns a new handler instance on each call rather than one shared
                // instance.
                return PatchProxy.isSupport(args, this, redirect, false, "f24db82ba3a67416aa2c9d3e830a463b", 4611686018427387904L) ?
                        (RequestHandler) PatchProxy.accessDispatch(args, this, redirect, false, "f24db82ba3a67416aa2c9d3e830a463b") :
                        new DefaultMainProcessEventHandler();
            }
        });
        // Reached only when no redirect took over, after MultiProcessInitializer.initialize has
        // returned.
        return com.sankuai.waimai.manipulator.runtime.a_2.a();
    }
}
