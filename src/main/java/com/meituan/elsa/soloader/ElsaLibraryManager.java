/*
 * Loads the MNN and faceeffect native libraries that the retouch engine needs, and records in the
 * static volatile flag loaded whether both are in. Callers take the single instance from
 * getInstance. isAvailable probes and loads synchronously through DynLoader. loadAsync hands
 * loading to a Jarvis executor, which reaches the synchronized loadLibraries through triggerLoad,
 * loads with LibraryLoader and then reports to a ResourcePathListener. On both paths MNN is loaded
 * before faceeffect, and getVersion queries the native engine only once isAvailable returns true.
 */
package com.meituan.elsa.soloader;

import com.meituan.android.edfu.resource.LibraryLoader;
import com.meituan.android.edfu.utils.LogDispatcher;
import com.meituan.android.loader.DynLoader;
import com.meituan.elsa.effect.jni.JNIRetouchAlgorithm;
import com.meituan.elsa.intf.resource.ResourcePathListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

/**
 * elsa 美颜算法引擎依赖的插件加载管理类
 */
public class ElsaLibraryManager {
    /**
     * When this is non-null, each method's PatchProxy check may route the call to it, and the
     * method body is then skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile ElsaLibraryManager instance;
    /**
     * Shared by isAvailable, loadLibraries and isLoaded; volatile so that a load finished on the
     * executor thread is visible to isLoaded on other threads.
     */
    private static volatile boolean loaded;

    /**
     * Static bridge that lets the anonymous Runnable in loadAsync reach the private, synchronized
     * loadLibraries of the given manager.
     */
    public static void triggerLoad(ElsaLibraryManager manager) {
        manager.loadLibraries();
    }

    public static boolean isLoaded() {
        return loaded;
    }

    /**
     * 获取 {@link ElsaLibraryManager} 的实例
     *
     * @return {@link ElsaLibraryManager} 实例
     */
    public static ElsaLibraryManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "75ac02452251a5ad44dd4002ffb90e99", 4611686018427387904L)) {
            return (ElsaLibraryManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "75ac02452251a5ad44dd4002ffb90e99");
        }
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (ElsaLibraryManager.class) {
                if (instance == null) {
                    instance = new ElsaLibraryManager();
                }
            }
        }
        return instance;
    }

    /**
     * 远程so库是否可用
     *
     * @return true，可用；false，不可用
     */
    public boolean isAvailable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0372f64664542a611be19723166a4e63", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0372f64664542a611be19723166a4e63");
        }
        // Probes only while nothing is loaded yet. The && chain short-circuits, so faceeffect is
        // considered only after MNN is available (queried with argument 1) and has loaded; if
        // either MNN step fails, loaded keeps its old value.
        if (!loaded && DynLoader.available("MNN", 1) && DynLoader.load("MNN")) {
            // 强绑定：需要首先判断 MNN 是否可用，再决策是否加载 faceeffect
            if (DynLoader.available("faceeffect", 1)) {
                // loaded takes the faceeffect load result directly; if faceeffect is not
                // available, loaded is left unchanged and false is returned.
                loaded = DynLoader.load("faceeffect");
                LogDispatcher.debug("ElsaLog_", "ElsaLibraryManager", "isLibraryLoaded:" + loaded);
            }
        }
        return loaded;
    }

    /**
     * 异步加载美颜算法库，结果通过 listener 回调
     */
    public void loadAsync(ResourcePathListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "efa6cd156f3751e2f3e1d8a1d7642a1a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "efa6cd156f3751e2f3e1d8a1d7642a1a");
            return;
        }
        // 已加载则直接回调
        if (isLoaded()) {
            if (listener != null) {
                listener.onPathReady("faceeffect");
            }
            return;
        }

        // Otherwise loading runs on a Jarvis executor thread, so both listener callbacks arrive on
        // that thread, not the caller's.
        Jarvis.obtainExecutor().execute(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "14ca34aaf7f924a9ce0498609538c698", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "14ca34aaf7f924a9ce0498609538c698");
                    return;
                }
                // Concurrent tasks serialize on the synchronized loadLibraries, and later ones
                // return early once loaded is true.
                ElsaLibraryManager.triggerLoad(ElsaLibraryManager.this);
                // Success and failure are both reported with the name faceeffect; a null listener
                // simply gets no callback.
                if (!isLoaded()) {
                    if (listener != null) {
                        listener.onPathFailed("faceeffect");
                    }
                    return;
                }

                if (listener != null) {
                    listener.onPathReady("faceeffect");
                }
            }
        });
    }

    /**
     * 若美颜库不可用，会返回null
     *
     * @return 美颜库版本号
     */
    public String getVersion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bb11b62fe3c4b666aa3f1ad1de1b4f7c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bb11b62fe3c4b666aa3f1ad1de1b4f7c");
        }
        // isAvailable may itself trigger loading; when it returns false, null is returned without
        // touching JNI.
        if (isAvailable()) {
            String version = "0.0.1";
            // The fallback 0.0.1 is returned when the native call throws anything, because
            // Throwable is caught, including linkage errors.
            try {
                version = JNIRetouchAlgorithm.getVersion();
            } catch (Throwable ignore) {
            }
            return version;
        } else {
            return null;
        }
    }

    /**
     * 美颜算法库名称
     *
     * @return 美颜算法库名称
     */
    public String getLibraryName() {
        return "faceeffect";
    }

    /**
     * Returns early once either this method or isAvailable has set loaded, so libraries are not
     * loaded twice; the && short-circuit means faceeffect is loaded only after MNN succeeds.
     */
    private synchronized void loadLibraries() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "09ccfa8783269b2c436296c1b9c35610", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "09ccfa8783269b2c436296c1b9c35610");
            return;
        }
        if (isLoaded()) {
            return;
        }

        LibraryLoader jarvisLoader = new LibraryLoader();
        loaded = jarvisLoader.load("MNN") && jarvisLoader.load("faceeffect");
        LogDispatcher.debug("ElsaLog_", "ElsaLibraryManager", "load library success:" + loaded);
    }
}
