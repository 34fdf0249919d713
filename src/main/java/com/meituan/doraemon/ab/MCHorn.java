/*
 * Sets up the Horn remote-config SDK for this module and wraps its key registration. init starts
 * Horn, registers the multi-process switch in the main process only, and then the mini-app gray
 * config. register moves each registration off the UI thread and applies the stored debug flag to
 * the key before Horn.register. The debug flag lives in the default MCCacheManager storage;
 * changing it deletes cached gray request files and runs init again so keys are registered under
 * the new mode.
 */
package com.meituan.doraemon.ab;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.api.log.MCLog;
import com.sankuai.meituan.multiprocess.process.ProcessManager;
import com.meituan.doraemon.storage.cache.MCCacheManager;
import com.meituan.doraemon.api.thread.MCThreadUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class MCHorn {
    private static final String TAG = "MCHorn";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile MCHorn instance;

    public static MCHorn getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a Robust patch is installed for this method, PatchProxy runs it and returns its
        // result instead of the body below.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3e67f972b59b7cb4ec4018170114eb49", 4611686018427387904L)) {
            return (MCHorn) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3e67f972b59b7cb4ec4018170114eb49");
        }
        if (instance == null) {
            synchronized (MCHorn.class) {
                if (instance == null) {
                    instance = new MCHorn();
                }
            }
        }
        return instance;
    }

    /**
     * Horn.init must run before any registration below; the process check may fail over binder,
     * and that failure is only logged so the gray config is still registered.
     */
    public void init(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "435432096e6349ba58335373d5bce68e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "435432096e6349ba58335373d5bce68e");
            return;
        }
        Horn.init(context);
        try {
            if (ProcessManager.isMainProcess(context)) {
                MCProcessHorn.getInstance().register();
            }
        } catch (Throwable throwable) {
            MCLog.babel("BinderFail", throwable);
        }
        MiniAppEntryGrayHornV2.getInstance().register();
    }

    /**
     * Applies the current debug flag to the key first, so Horn sees the right mode when the key is
     * registered.
     */
    private static void registerInternal(String key, HornCallback callback) {
        Object[] objArr = {key, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f4fbba451a3608a2e65aafd4bef68533", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f4fbba451a3608a2e65aafd4bef68533");
            return;
        }
        debug(key);
        Horn.register(key, callback);
    }

    /**
     * On the UI thread the work is queued through MCThreadUtil.execute and this returns before
     * registration happens; on any other thread registration runs inline on the caller.
     */
    public static void register(final String key, final HornCallback callback) {
        Object[] objArr = {key, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "cb877bb86620f5cc0a3fae593d233aba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "cb877bb86620f5cc0a3fae593d233aba");
        } else if (MCThreadUtil.isOnUiThread()) {
            MCThreadUtil.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "47bc91ff849d98386302f1c9ffbae73e", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "47bc91ff849d98386302f1c9ffbae73e");
                        return;
                    }
                    MCHorn.registerInternal(key, callback);
                }
            });
        } else {
            registerInternal(key, callback);
        }
    }

    /**
     * Reads the stored flag on every call, so each key gets the value current at its own
     * registration.
     */
    public static void debug(@NonNull String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d98286cd1bdf7498ac0bca6e25efbb0a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d98286cd1bdf7498ac0bca6e25efbb0a");
            return;
        }
        boolean isDebug = getHornDebug();
        MCLog.logan(TAG, "isDebug: " + isDebug);
        Horn.debug(MCEnviroment.getAppContext(), key, isDebug);
    }

    /**
     * Defaults to false when the MCHornDebug entry was never written.
     */
    public static boolean getHornDebug() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "00f712a2b4b8af50b32033c8130bfe89", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "00f712a2b4b8af50b32033c8130bfe89")).booleanValue();
        }
        return MCCacheManager.getDefaultInstance().getStorage("MCHornDebug", false).booleanValue();
    }

    /**
     * Order matters: the flag is stored first so the init below reads it, then the cached gray
     * request files are deleted, then init re-registers the keys so debug applies the new value to
     * each.
     */
    public static void setHornDebug(boolean isDebug) {
        Object[] objArr = {Byte.valueOf(isDebug ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "cf814a05575d51fc1a6a50dd298ee951", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "cf814a05575d51fc1a6a50dd298ee951");
            return;
        }
        MCCacheManager.getDefaultInstance().setStorage("MCHornDebug", Boolean.valueOf(isDebug));
        getInstance().clearMCHornCacheTime();
        getInstance().init(MCEnviroment.getAppContext());
    }

    private void clearMCHornCacheTime() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b6d0214c5be9f332f593374f8a321ee6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b6d0214c5be9f332f593374f8a321ee6");
            return;
        }
        // Only the horn folder under the app cache dir is scanned, not its subfolders; nothing
        // happens if it does not exist or is not a directory.
        File dirFile = new File(MCEnviroment.getAppContext().getCacheDir() + "/horn");
        if (dirFile.isDirectory()) {
            File[] listFiles = dirFile.listFiles();
            // listFiles returns null on an I/O error, which is treated like an empty folder.
            if (listFiles != null && listFiles.length > 0) {
                for (int i = 0; i < listFiles.length; i++) {
                    // Deletes only regular files whose names start with the doraemon gray prefix;
                    // other Horn cache files stay, and a failed delete is ignored.
                    if (listFiles[i] != null && listFiles[i].isFile() && listFiles[i].getName().startsWith("final_horn_request_doraemon_gray")) {
                        listFiles[i].delete();
                    }
                }
            }
        }
    }
}
