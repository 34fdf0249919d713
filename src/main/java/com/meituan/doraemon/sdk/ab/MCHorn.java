/*
 * Wraps Horn remote configuration. init starts Horn and registers the mini-app entry gray config,
 * and register passes keys and callbacks to Horn, never on the UI thread. A stored MCHornDebug
 * flag turns on Horn debug mode for each key, but only in debug builds. Changing that flag deletes
 * cached request files in the horn cache directory and calls init again.
 */
package com.meituan.doraemon.sdk.ab;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.doraemon.api.basic.APIEnviroment;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.storage.cache.MCCacheManager;
import com.meituan.doraemon.api.thread.MCThreadUtil;
import com.meituan.doraemon.sdk.MCDiffAdapter;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.sdk.storage.file.MCFileCenter;

import java.io.File;

public class MCHorn {

    private static final String TAG = "MCHorn";

    /**
     * Volatile so double-checked locking in getInstance never publishes a half-built instance.
     */
    private static volatile MCHorn instance;

    public static MCHorn getInstance() {
        if (instance == null) {
            synchronized (MCHorn.class) {
                if (instance == null) {
                    instance = new MCHorn();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        Horn.init(context);

        MCDiffAdapter.registerMiniAppEntryGrayHorn();
    }

    private static void registerInternal(String key, HornCallback callback) {
        debug(key);
        Horn.register(key, callback);
    }

    public static void register(final String key, final HornCallback callback) {

        // 在 UI 线程时切到后台线程注册
        if (MCThreadUtil.isOnUiThread()) {
            // Work started from the UI thread is queued on a background thread, so the call
            // returns before Horn is registered.
            MCThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    registerInternal(key, callback);
                }
            });
        } else {
            registerInternal(key, callback);
        }
    }

    public static void debug(@NonNull String s) {
        // Release builds return here, so Horn debug is never touched and nothing is logged.
        if (!APIEnviroment.getInstance().isDebug()) {
            return;
        }

        boolean isDebug = getHornDebug();
        MCLog.logan(TAG, "isDebug: " + isDebug);
        Horn.debug(MCEnviroment.getAppContext(), s, isDebug);
    }

    public static boolean getHornDebug() {
        // Defaults to false when the flag has never been stored.
        return MCCacheManager.getDefaultInstance().getStorage("MCHornDebug", false);
    }

    public static void setHornDebug(boolean b) {
        MCCacheManager.getDefaultInstance().setStorage("MCHornDebug", b);
        // Cache files are cleared before init runs again, so the restart does not reuse the old
        // request files.
        getInstance().clearMCHornCacheTime();
        getInstance().init(MCEnviroment.getAppContext());
    }

    private void clearMCHornCacheTime() {
        File hornDir = MCFileCenter.getInstance().getCacheDir("horn");
        // A missing horn directory is not a directory, so nothing is deleted.
        if (hornDir.isDirectory()) {
            File[] files = hornDir.listFiles();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    // Only files with the doraemon request prefix are removed; other Horn cache
                    // files and subdirectories stay.
                    if (files[i] != null && files[i].isFile() && files[i].getName().startsWith("final_horn_request_doraemon_")) {
                        files[i].delete();
                    }
                }
            }
        }
    }
}
