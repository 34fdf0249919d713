/*
 * Initializes the clipper library and builds its configuration objects. initClipper always calls
 * ClipperInitializer.initialize. If the static initialized flag is already set, it reports success
 * at once; otherwise it asks the library to load resources. The listener's result is posted
 * through BackgroundTasks, where the flag is updated before the ClipCallback hears of it. The
 * build methods read no class state and return a new config on each call. Each method except
 * setInitialized, including the listener and runnable methods, first checks PatchProxy.isSupport
 * and, when that returns true, hands the call to accessDispatch and skips its own body.
 */
package com.sankuai.waimai.ugc.creator.manager;

import android.content.Context;

import com.meituan.android.elsa.clipper.config.ClipperConfig;
import com.meituan.android.elsa.clipper.core.ClipperInitializer;
import com.meituan.elsa.bean.config.ElsaInitConfig;
import com.meituan.elsa.bean.config.ElsaNetConfig;
import com.meituan.elsa.intf.resource.ResourcePathListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.foundation.utils.log.Logger;
import com.sankuai.waimai.ugc.creator.utils.task.BackgroundTasks;

public class ElsaClipperHelper {
    /**
     * Written only through setInitialized: true after resource loading succeeded, false after it
     * failed; initClipper reads it to decide whether loadResources is needed.
     */
    private static boolean initialized = false;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns its argument unchanged; the only callers shown are the runnables posted from
     * initClipper.
     */
    public static boolean setInitialized(boolean init) {
        initialized = init;
        return init;
    }

    /**
     * The callback may be null, and every outcome path checks for that. When the flag is already
     * true, onSuccess runs synchronously on the caller's thread; otherwise the result arrives
     * later from a task posted to BackgroundTasks. An Exception thrown synchronously by initialize
     * or loadResources becomes onFailure on the caller's thread and leaves the flag as it was.
     */
    public static void initClipper(final Context context, final ClipCallback callback) {
        if (PatchProxy.isSupport(new Object[]{context, callback}, null, changeQuickRedirect, true, "ef616704f5e62cbc4888989c2c5dc47d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, callback}, null, changeQuickRedirect, true, "ef616704f5e62cbc4888989c2c5dc47d");
            return;
        }
        try {
            // Runs on every call, before the flag is consulted, even when resources were loaded
            // earlier.
            ClipperInitializer.initialize(context);
            if (initialized) {
                if (callback != null) {
                    callback.onSuccess();
                }
            } else {
                // The flag only changes inside the posted runnables, so a second call made before
                // the first load reports back also reaches loadResources.
                ClipperInitializer.loadResources(context, new ResourcePathListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onPathReady(final String resPath) {
                        if (PatchProxy.isSupport(new Object[]{resPath}, this, changeQuickRedirect, false, "00b300bc147db88159573eecb4ccaa2a", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{resPath}, this, changeQuickRedirect, false, "00b300bc147db88159573eecb4ccaa2a");
                            return;
                        }
                        Logger.log("ElsaClipper", "onLoadSuccess:" + resPath);
                        // Setting the flag and notifying the callback happen in one posted task,
                        // so onSuccess always runs after the flag is true.
                        BackgroundTasks.post(new Runnable() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2838fecaceb9561014576da56b53659c", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2838fecaceb9561014576da56b53659c");
                                    return;
                                }
                                ElsaClipperHelper.setInitialized(true);
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            }
                        });
                    }

                    @Override
                    public void onPathFailed(String s) {
                        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "e46c395b701f1a0687846d37b9a9a39e", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "e46c395b701f1a0687846d37b9a9a39e");
                        } else {
                            BackgroundTasks.post(new Runnable() {
                                public ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "edf841596281d6e45b3b2a912eb4ef3c", 4611686018427387904L)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "edf841596281d6e45b3b2a912eb4ef3c");
                                        return;
                                    }
                                    // Resetting to false sends the next initClipper call back
                                    // through loadResources instead of straight to onSuccess.
                                    ElsaClipperHelper.setInitialized(false);
                                    if (callback != null) {
                                        callback.onFailure();
                                    }
                                }
                            });
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Covers only exceptions thrown before initClipper returns; later failures arrive
            // through onPathFailed and its posted runnable.
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    public static ElsaNetConfig buildNetConfig() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "221c7c583b50e1bc211d0a4aeb092fe0", 4611686018427387904L)) {
            return (ElsaNetConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "221c7c583b50e1bc211d0a4aeb092fe0");
        }

        return new ElsaNetConfig.Builder()
                .setAppId(11)
                .setBusinessId("waimai")
                .setAppKey("YOUR_APP_KEY")
                .setAppSecret("YOUR_APP_SECRET")
                .build();
    }

    /**
     * Same result as buildInitConfigWithType with facing 0; the single path argument becomes both
     * the camera token and the audio token.
     */
    public static ElsaInitConfig buildInitConfig(String cameraBifPath) {
        if (PatchProxy.isSupport(new Object[]{cameraBifPath}, null, changeQuickRedirect, true, "1f1fa9f4a4e6a81fd5a37d5687095060", 4611686018427387904L)) {
            return (ElsaInitConfig) PatchProxy.accessDispatch(new Object[]{cameraBifPath}, null, changeQuickRedirect, true, "1f1fa9f4a4e6a81fd5a37d5687095060");
        }

        return new ElsaInitConfig.Builder()
                .setAppId(11)
                .setBusinessId("waimai")
                .setCameraToken(cameraBifPath)
                .setAudioToken(cameraBifPath)
                .setCameraFacing(0)
                .setCameraQuality(5)
                .build();
    }

    /**
     * Differs from buildInitConfig only in the camera facing, which is passed to the builder
     * unchecked.
     */
    public static ElsaInitConfig buildInitConfigWithType(String cameraBifPath, int facing) {
        if (PatchProxy.isSupport(new Object[]{cameraBifPath, facing}, null, changeQuickRedirect, true, "4dc8d89bb2d8737cf8ba0ea748f9b14a", 4611686018427387904L)) {
            return (ElsaInitConfig) PatchProxy.accessDispatch(new Object[]{cameraBifPath, facing}, null, changeQuickRedirect, true, "4dc8d89bb2d8737cf8ba0ea748f9b14a");
        }

        return new ElsaInitConfig.Builder()
                .setAppId(11)
                .setBusinessId("waimai")
                .setCameraToken(cameraBifPath)
                .setAudioToken(cameraBifPath)
                .setCameraFacing(facing)
                .setCameraQuality(5)
                .build();
    }

    /**
     * A new ClipperConfig is created on each call, so a caller may modify the returned object
     * without affecting later calls.
     */
    public static ClipperConfig buildClipperConfig() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "3d6478cdce23d72a4677ac17f41736cc", 4611686018427387904L)) {
            return (ClipperConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "3d6478cdce23d72a4677ac17f41736cc");
        }

        ClipperConfig config = new ClipperConfig();
        config.cameraMode = 10;
        config.codecName = "waimai";
        config.width = 1;
        config.height = 1;
        return config;
    }
}
