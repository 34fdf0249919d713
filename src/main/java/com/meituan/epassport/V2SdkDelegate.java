/*
 * Process-wide singleton that does the V2 SDK's work. It registers or removes the account login
 * hook on EpassportPlugins, launches a login activity after clearing the persisted user, registers
 * a Yoda fingerprint plugin backed by the account params, and switches network settings to a
 * development host. getInstance lazily creates the single instance using double-checked locking on
 * the class. Each method consults PatchProxy through the static changeQuickRedirect before doing
 * its own work. The methods keep no per-instance state, so every effect lands in the static or
 * singleton objects they call.
 */
package com.meituan.epassport;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.yoda.plugins.FingerprintPlugin;
import com.meituan.android.yoda.plugins.YodaNetEnvPlugin;
import com.meituan.android.yoda.plugins.YodaPluginManager;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.network.interceptor.BizHostInterceptor;
import com.meituan.epassport.plugins.callbacks.EpassportAccountLoginHook;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class V2SdkDelegate {
    public static Context application;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Declared volatile so that a thread seeing a non-null reference outside the lock also sees a
     * fully constructed instance.
     */
    private static volatile V2SdkDelegate sInstance;

    public static V2SdkDelegate getInstance() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "4c889ada5524087606bc2d818ef702f8", 4611686018427387904L)) {
            return (V2SdkDelegate) PatchProxy.accessDispatch(params, null, redirect, true, "4c889ada5524087606bc2d818ef702f8");
        }
        // Once the instance exists, this fast path returns it without taking the lock.
        if (sInstance != null) {
            return sInstance;
        }
        synchronized (V2SdkDelegate.class) {
            // Checking again under the lock ensures that two threads racing past the first check
            // still create only one instance.
            if (sInstance == null) {
                sInstance = new V2SdkDelegate();
            }
        }
        return sInstance;
    }

    public void registerLoginHook(EpassportAccountLoginHook epassportAccountLoginHook) {
        Object[] params = {epassportAccountLoginHook};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "99533ad54e76a0857c639c945b6b5072", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "99533ad54e76a0857c639c945b6b5072");
        } else if (epassportAccountLoginHook != null) {
            EpassportPlugins.getInstance().registerEpassportLoginHook(epassportAccountLoginHook);
        }
    }

    public void unregisterLoginHook() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "541817fa93ec4c8173a71e1c2c3b68b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "541817fa93ec4c8173a71e1c2c3b68b1");
        } else {
            EpassportPlugins.getInstance().unregisterEpassportLoginHook();
        }
    }

    public void execCustomLogin(Context context, Class<? extends FragmentActivity> activityClass, int flags) throws EpassportException {
        Object[] params = {context, activityClass, Integer.valueOf(flags)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "b1a0bf1074fdd08323b1a48f3c192721", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "b1a0bf1074fdd08323b1a48f3c192721");
        } else if (context != null) {
            // Persisted user data is wiped before the activity starts, so the login screen begins
            // with no stored user.
            BizPersistUtil.clearUser(context);
            Intent intent = new Intent(context, activityClass);
            // -1 means no extra intent flags
            if (flags != -1) {
                // Any value other than -1, including 0, is ORed in as given. Starting from a
                // non-Activity context generally needs FLAG_ACTIVITY_NEW_TASK among these flags.
                intent.addFlags(flags);
            }
            context.startActivity(intent);
        } else {
            // This uses the displayable constructor, so show is true and showMessage carries the
            // text. The null cause is still passed to PassportErrorHandler.convertException to
            // build the print message.
            throw new EpassportException(null, "context cannot be null.");
        }
    }

    public void registerYodaPlugins() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "d050a037b9d0414850949b7858fd34a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "d050a037b9d0414850949b7858fd34a7");
        } else {
            // The fingerprint is read from AccountGlobal each time Yoda asks for it, not captured
            // at registration, so later changes to the account params are picked up.
            YodaPluginManager.getInstance().registerFingerprintPlugin(new FingerprintPlugin() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public String requestfingerPrint() {
                    Object[] innerParams = new Object[0];
                    ChangeQuickRedirect innerRedirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(innerParams, this, innerRedirect, false, "ed81655bbdf4ecfc98b9053dcb2536e2", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(innerParams, this, innerRedirect, false, "ed81655bbdf4ecfc98b9053dcb2536e2");
                    }
                    return AccountGlobal.INSTANCE.getAccountParams().getFingerPrint();
                }
            });
        }
    }

    public void setDevEnv() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "24e8fab170cd34d450ff0adbe017ab23", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "24e8fab170cd34d450ff0adbe017ab23");
            return;
        }
        // These assignments overwrite static host and scheme fields on BizHostInterceptor, so the
        // switch is process-wide for requests that interceptor handles afterwards. Nothing in this
        // class restores the previous values.
        BizHostInterceptor.HOST = "api.dev.example";
        BizHostInterceptor.SCHEME = "http";
        // Yoda's net-environment plugin is replaced with one that always reports 3. Unlike the
        // other overrides here, its getNetEnv does no PatchProxy check.
        YodaPluginManager.getInstance().registerNetEnvPlugin(new YodaNetEnvPlugin() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int getNetEnv() {
                return 3;
            }
        });
    }
}
