/*
 * Runs one-time, process-wide setup for native page tracking. It first initialises the page path
 * helper, then registers an FFPInstrument with ArbiterHook, and, when the remote config enables
 * it, a NativeRouterListener for activity starts.
 */
package com.meituan.android.common.weaver.impl.natives;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.common.weaver.impl.RemoteConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.arbiter.hook.ArbiterHook;
import com.sankuai.meituan.arbiter.hook.StartActivityRecord;

public class FFPNative {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set before any setup step runs, so a failure inside init is not retried on later calls.
     */
    private static volatile boolean isInit = false;

    public static void init(@NonNull Context context) {
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect = FFPNative.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "37738e647726e6008e333b24842670c6",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "37738e647726e6008e333b24842670c6");
            return;
        }
        if (isInit) {
            return;
        }
        isInit = true;
        // 初始化路径管理器
        PagePathHelper.NativePathHelper.init();

        // 初始化hook
        try {
            // Any Throwable from registering the hooks is printed and swallowed, so init does not
            // throw from this block.
            ArbiterHook.addMTInstrumentation(new FFPInstrument());

            // The flag is read only once; since later calls return early, turning it on after init
            // does not register the listener.
            if (RemoteConfig.sConfig.featureRouterAndLifecycle()) {
                StartActivityRecord.registerListener(new NativeRouterListener());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
