/*
 * Starts the multi-process framework for the mini-app container by handing MultiProcessInitializer
 * a configuration object. The configuration's getters read app identity from MCEnviroment, the
 * debug flag from MCDebug and the multi-process switch from MCProcessHorn. It also names one
 * main-process activity, five child-process activity classes and the handler for events sent to
 * the main process. init first asks MPHelperHook whether to continue, then offers the call to the
 * Robust PatchProxy, and only then initializes. Each getter reads its source again whenever the
 * framework calls it, so nothing is fixed at the moment init runs.
 */
package com.meituan.doraemon.sdk.launcher;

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
import com.sankuai.mhotel.aop.MPHelperHook;

/**
 * Holds only static members; init is called on the class with the Application, and no instance is
 * created.
 */
public class MPHelper {
    private static final String TAG = "MPHelper";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void init(Application application) {
        // The hook gate is checked before the patch dispatch. When it reports that initialization
        // should not proceed, neither a patch nor MultiProcessInitializer runs.
        if (!MPHelperHook.initMiniApp(application).proceed) {
            return;
        }
        Object[] args = {application};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "bd678877d54251a82a31648540b3a3ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "bd678877d54251a82a31648540b3a3ee");
            return;
        }
        // The anonymous config is passed straight into initialize. The framework decides when to
        // call its getters, and each call queries the backing source at that time.
        MultiProcessInitializer.initialize(application, new BaseMultiProcessConfig() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.sankuai.meituan.multiprocess.BaseMultiProcessConfig
            @NonNull
            public String getAppVersion() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "cd0b65aa1cf0017f0306c09e70b19999", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(args, this, redirect, false, "cd0b65aa1cf0017f0306c09e70b19999");
                }
                // The @NonNull getters promise a non-null String, and that promise rests on
                // MCEnviroment returning one.
                return MCEnviroment.getAppVersion();
            }

            @Override // com.sankuai.meituan.multiprocess.BaseMultiProcessConfig
            public int getAppCatId() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "69ae82cb9ed999e76c1fb107daf4e4ed", 4611686018427387904L)) {
                    return ((Integer) PatchProxy.accessDispatch(args, this, redirect, false, "69ae82cb9ed999e76c1fb107daf4e4ed")).intValue();
                }
                return MCEnviroment.getAppCatId();
            }

            @Override // com.sankuai.meituan.multiprocess.BaseMultiProcessConfig
            @NonNull
            public String getAppName() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "e7a93e11d52680f222f3da9afa60f5ee", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(args, this, redirect, false, "e7a93e11d52680f222f3da9afa60f5ee");
                }
                return MCEnviroment.getAppName();
            }

            @Override // com.sankuai.meituan.multiprocess.BaseMultiProcessConfig
            @NonNull
            public String getUUID() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "810a0969d762ce91f99749abd643f9d5", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(args, this, redirect, false, "810a0969d762ce91f99749abd643f9d5");
                }
                return MCEnviroment.getUUID();
            }

            @Override // com.sankuai.meituan.multiprocess.BaseMultiProcessConfig
            public boolean isDebug() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "274f938fbf2ae370e433ac6fcc87b6d2", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "274f938fbf2ae370e433ac6fcc87b6d2")).booleanValue();
                }
                // The debug flag follows MCDebug at the moment of the call, so a later change
                // there is seen by the next query.
                return MCDebug.isDebug();
            }

            @Override // com.sankuai.meituan.multiprocess.BaseMultiProcessConfig
            public boolean enableMultiProcess() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "bd923eb1427ca23e9ac061c0787773bd", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "bd923eb1427ca23e9ac061c0787773bd")).booleanValue();
                }
                return MCProcessHorn.getInstance().isMulProcess();
            }

            @Override // com.sankuai.meituan.multiprocess.BaseMultiProcessConfig
            @NonNull
            public Class<? extends Activity> getMainProcessActivity() {
                // Unlike every other getter in this config, this one has no PatchProxy check, so a
                // patch cannot change the main-process activity class.
                return MCMiniAppBaseUI.MCMiniAppUI.class;
            }

            @Override // com.sankuai.meituan.multiprocess.BaseMultiProcessConfig
            @NonNull
            public Class<? extends Activity>[] getChildProcessActivity() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "a4bda519cf20e65fc7ed04393d186d7e", 4611686018427387904L)) {
                    return (Class[]) PatchProxy.accessDispatch(args, this, redirect, false, "a4bda519cf20e65fc7ed04393d186d7e");
                }
                // Five child-process activity classes, MCMiniAppUI1 through MCMiniAppUI5. A new
                // array is created per call, so a caller that modifies the returned array does not
                // affect later results.
                return new Class[]{MCMiniAppBaseUI.MCMiniAppUI1.class, MCMiniAppBaseUI.MCMiniAppUI2.class, MCMiniAppBaseUI.MCMiniAppUI3.class, MCMiniAppBaseUI.MCMiniAppUI4.class, MCMiniAppBaseUI.MCMiniAppUI5.class};
            }

            @Override // com.sankuai.meituan.multiprocess.BaseMultiProcessConfig
            public RequestHandler getDefaultMainProcessEventHandler() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "dcb386a1156ac6737dae6bf81fe75663", 4611686018427387904L)) {
                    return (RequestHandler) PatchProxy.accessDispatch(args, this, redirect, false, "dcb386a1156ac6737dae6bf81fe75663");
                }
                // A fresh DefaultMainProcessEventHandler is created on each call; nothing here
                // keeps or reuses an instance.
                return new DefaultMainProcessEventHandler();
            }
        });
    }
}
