/*
 * Gates unstable native work, currently inline hooking, behind the context's JSON config. init
 * stores the MetricsContext once and caches its enabled flag, and isActive returns false until an
 * enabled context has been seen. The first isActive call after that runs only if
 * enable_inline_hook is set: it starts ShadowHook with a callback that loads or downloads
 * libraries, then loads metricx_nativetools and metricx_monitor. When the hook status is 0 and
 * metricx_monitor has loaded, it runs fixAbortInlineHook and fixGetOffset on a background thread,
 * and each reads further config keys before calling its native method.
 */
package com.meituan.miscmonitor;

import android.text.TextUtils;

import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.android.loader.DynConfig;
import com.meituan.android.loader.DynLoader;
import com.meituan.metrics.MetricsContext;
import com.meituan.metrics.Plugin;
import com.meituan.metrics.inlinehook.ShadowHook;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.ProcessUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对于不稳定的feature进行管控
 * 目前只有内联hook
 */
public class SafeGuardPlugin implements Plugin {
    /**
     * When PatchProxy.isSupport finds a patch through this field, each method passes its arguments
     * to accessDispatch and returns that result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile SafeGuardPlugin instance;
    /**
     * Static, so every isActive call checks the flag set by whichever instance ran init.
     */
    private static boolean enabled;
    private MetricsContext config;
    /**
     * initialized keeps the first context; hookStarted lets the setup in isActive run at most
     * once.
     */
    private boolean initialized;
    private boolean hookStarted;

    @Override
    public Plugin init(MetricsContext callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "061eec1bafd31f0b950972f3ba7b2770", 4611686018427387904L)) {
            return (Plugin) PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "061eec1bafd31f0b950972f3ba7b2770");
        }
        if (initialized) {
            return this;
        }
        initialized = true;
        config = callback;
        enabled = callback.isEnabled();
        XLog.d("SafeGuardPlugin", "enable:" + enabled);
        return this;
    }

    @Override
    public boolean isActive() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eab15b46463c1544459e0c0f07d01adf", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eab15b46463c1544459e0c0f07d01adf");
        }
        // Not initialized or not enabled: no setup is tried and false is returned on every call.
        if (!enabled) {
            return false;
        }
        if (hookStarted) {
            return true;
        }
        // Set before the setup, so later calls return true even when this first attempt threw and
        // returned false.
        hookStarted = true;

        try {
            if (config.getConfig() != null) {
                if (config.getConfig().optBoolean("enable_inline_hook", false)) {

                    // r is the status returned by ShadowHook.a, and only 0 leads on to the
                    // background task below. The anonymous callback passes each library name it
                    // gets to loadOrDownloadLibrary.
                    int r = ShadowHook.a(new ShadowHook.b_2()
                            .a(ShadowHook.d_2.UNIQUE)
                            .a(new ShadowHook.c_2() {
                                               public ChangeQuickRedirect changeQuickRedirect;

                                               @Override
                                               public void a(final String libName) {
                                                   if (PatchProxy.isSupport(new Object[]{libName}, this, changeQuickRedirect, false, "6bf09a39255972ce4758a648d2306601", 4611686018427387904L)) {
                                                       PatchProxy.accessDispatch(new Object[]{libName}, this, changeQuickRedirect, false, "6bf09a39255972ce4758a648d2306601");
                                                       return;
                                                   }
                                                   loadOrDownloadLibrary(libName);
                                               }
                                           }

                            ).a(config.isDebug()).a());
                    // Both libraries are requested whatever r is. If metricx_monitor is not
                    // available yet, this call only asks for a download and returns false.
                    loadOrDownloadLibrary("metricx_nativetools");
                    if (!DynLoader.available("metricx_monitor", 1)) {
                        loadOrDownloadLibrary("metricx_monitor");
                    }

                    if (r == 0) {
                        // If metricx_monitor is present it is loaded and the task is queued. If
                        // not, another download is requested and the task is skipped in this
                        // process, since hookStarted blocks a second try.
                        if (loadOrDownloadLibrary("metricx_monitor")) {
                            // Calling shutdown right after execute lets the single queued task
                            // finish, then releases the thread.
                            ExecutorService delayExecutor = Jarvis.newSingleThreadScheduledExecutor("metricx-delay-task");
                            delayExecutor.execute(new Runnable() {
                                public ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "878d7ad420d891c93b68c3fe6576f807", 4611686018427387904L)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "878d7ad420d891c93b68c3fe6576f807");
                                        return;
                                    }
                                    fixAbortInlineHook();
                                    // fixGetOffset runs only in a 64-bit process;
                                    // fixAbortInlineHook runs in any process.
                                    if (ProcessUtils.is64Bit()) {
                                        fixGetOffset();
                                    }
                                }
                            });
                            delayExecutor.shutdown();
                        }
                    } else {
                        System.out.println("inline hook init failed: " + r);
                    }
                }
            }
            // Returns true once setup has been attempted, also when enable_inline_hook is off or
            // the hook status was not 0.
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public static SafeGuardPlugin getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "47b98174d8caf9d3deec55f6c97ac4c1", 4611686018427387904L)) {
            return (SafeGuardPlugin) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "47b98174d8caf9d3deec55f6c97ac4c1");
        }
        if (instance == null) {
            synchronized (SafeGuardPlugin.class) {
                if (instance == null) {
                    instance = new SafeGuardPlugin();
                }
            }
        }
        return instance;
    }


    /**
     * Returns true only when the library is available and DynLoader.load succeeds. Otherwise it
     * asks DynLoader to download just this one library and returns false, so the caller must try
     * again later.
     */
    private static boolean loadOrDownloadLibrary(String fileName) {
        if (PatchProxy.isSupport(new Object[]{fileName}, null, changeQuickRedirect, true, "63f5be16dff801533e2c89f6f7751716", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{fileName}, null, changeQuickRedirect, true, "63f5be16dff801533e2c89f6f7751716");
        }
        if (DynLoader.available(ContextProvider.getInstance().getContext(), fileName, 1)) {
            boolean res = DynLoader.load(fileName);
            XLog.d("SafeGuardPlugin", fileName + " load res " + res);
            return res;
        } else {
            List<String> list = new ArrayList<>();
            list.add(fileName);
            DynLoader.toggleDownload(null, new DynConfig.DynConfigBuilder().setLibraryNames(list).build(), false);
            return false;
        }
    }

    /**
     * Calls nFixGetOffset only when enable_fix_get_offset is true and the process is the main one
     * or its lowercased name contains pinproc. Any Throwable, including UnsatisfiedLinkError, is
     * swallowed.
     */
    private void fixGetOffset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "35e95cee089245d44fd12d1806907e40", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "35e95cee089245d44fd12d1806907e40");
            return;
        }
        try {
            JSONObject config = this.config.getConfig();
            if (config == null) {
                return;
            }
            if (config.optBoolean("enable_fix_get_offset", false)) {
                String processName = ProcessUtils.getCurrentProcessName();
                // A null or empty name becomes empty so contains cannot throw, which leaves only
                // the main-process test able to pass.
                if (TextUtils.isEmpty(processName)) {
                    processName = "";
                } else {
                    processName = processName.toLowerCase();
                }
                if (ProcessUtils.isMainProcess(ContextProvider.getInstance().getContext()) || processName.contains("pinproc")) {
                    nFixGetOffset(this.config.isDebug());
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Reads hook_LogMessage_enable and the hook_LogMessage_thread array. For example, ["a","b"]
     * becomes a two-element String[] passed with the debug flag. A missing or empty array, or any
     * element getString cannot read, ends the call without touching native code.
     */
    private void fixAbortInlineHook() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b1eb2216a1edfddea9cea0a5885f00e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b1eb2216a1edfddea9cea0a5885f00e1");
            return;
        }
        JSONObject jsonObject = this.config.getConfig();
        if (jsonObject == null) {
            return;
        }
        if (!jsonObject.optBoolean("hook_LogMessage_enable", false)) {
            return;
        }
        JSONArray jsonArray = jsonObject.optJSONArray("hook_LogMessage_thread");
        String[] threadNameList = {};
        if (jsonArray != null) {
            int length = jsonArray.length();
            threadNameList = new String[length];
            for (int i = 0; i < length; i++) {
                try {
                    threadNameList[i] = jsonArray.getString(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
        if (threadNameList.length == 0) {
            XLog.d("SafeGuardPlugin", "threadNameList.length == 0 return");
            return;
        }
        nFixAbortInlineHook(threadNameList, this.config.isDebug());
    }

    private static native void nFixAbortInlineHook(String[] nameList, boolean debug);

    private static native void nFixGetOffset(boolean debug);
}
