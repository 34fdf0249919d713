/*
 * Loads the Cronet native library until one load succeeds in the process, then initializes
 * CronetGlobalConfig with the stored context. init() saves the context and calls loadCronet(); the
 * loadLibrary() override routes to the same method, and CronetEngineFactory passes its single
 * instance of this class into every builder. With preloading on, a downloaded copy is tried first
 * with System.load; if none is found, a DynLoader callback is registered to start a download
 * later. Unless the downloaded copy loaded, the preset library is then loaded through
 * DynLoader.load or k.b, depending on CronetGlobalConfig.isDynloaderEnabled().
 */
package com.meituan.cronet;

import android.annotation.SuppressLint;
import android.content.Context;

import com.meituan.android.loader.DynConfig;
import com.meituan.android.loader.DynDownloadCallback;
import com.meituan.android.loader.DynLoader;
import com.meituan.android.loader.LoaderInitCallback;
import com.meituan.android.soloader.k;
import com.meituan.cronet.config.CronetGlobalConfig;
import com.meituan.cronet.util.CronetLog;
import com.meituan.cronet.util.CronetUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

import org.chromium.meituan.net.d_2;

/**
 * JNI加载接口实现, 提供给cronet加载lib库实现
 */
public class CronetLoader extends d_2.a_2.a_3 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by a successful load of the downloaded copy; the preset path sets initialized but
     * leaves this false.
     */
    public static volatile boolean loaded;
    /**
     * True after either load path succeeds; a failed attempt leaves it false, so the next
     * loadCronet call tries again.
     */
    private static volatile boolean initialized;
    /**
     * Blocks a second download request while one is pending; both download callbacks clear it so
     * that a later request can run.
     */
    private static volatile boolean downloadStarted = false;
    /**
     * Stays null until init() is called with a context; loadCronet and initConfig both read it.
     */
    private static volatile Context appContext = null;

    public static void init(final Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "24445b01c891a3bff26e06231d1bc7f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "24445b01c891a3bff26e06231d1bc7f8");
        } else if (context == null) {
        } else {
            // Reached only with a non-null context; a null one is ignored, so any earlier context
            // is kept and no load is attempted.
            appContext = context;
            loadCronet();
        }
    }

    /**
     * Reports initialized, not loaded, so it is also true after a preset load.
     */
    public static boolean isLoaded() {
        return initialized;
    }

    public static boolean setDownloadStarted(boolean started) {
        downloadStarted = started;
        return started;
    }

    public static void startDownload() {
        downloadLibrary();
    }

    @SuppressLint({"UnsafeDynamicallyLoadedCode"})
    private static void loadCronet() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b867464a65de8400186b8bc3269d16ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b867464a65de8400186b8bc3269d16ac");
        } else if (initialized) {
        } else {
            // The unlocked check above skips locking once a load has succeeded; this lock and the
            // re-check stop a second thread from loading again after the first succeeded.
            synchronized (CronetLoader.class) {
                if (!initialized) {
                    if (CronetGlobalConfig.isPreloaded()) {
                        // Without a context the lookup is skipped and the result is null, so the
                        // callback branch below is taken.
                        String findDynlibPath = appContext != null ? CronetUtils.findDynlibPath(appContext, "libcronet_90_0_4402_0_12_26_400.so") : null;
                        if (findDynlibPath != null) {
                            try {
                                System.load(findDynlibPath);
                                // If System.load or initConfig throws, the error is only logged,
                                // initialized stays false and the code falls through to the preset
                                // load.
                                initConfig();
                                initialized = true;
                                loaded = true;
                                CronetLog.logWarn("use cronet: dynamic");
                            } catch (Throwable th) {
                                CronetLog.logWarn("fail to use cronet: dynamic: " + th);
                            }
                            if (initialized) {
                                return;
                            }
                        } else {
                            // Each call that reaches this branch registers another callback;
                            // downloadStarted keeps those callbacks from starting a second
                            // download while one is pending. The preset load below still runs in
                            // this same call.
                            DynLoader.registerInitCallback("cronet", new LoaderInitCallback() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onInitFinish() {
                                    Object[] objArr2 = new Object[0];
                                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "68f32e2777ea777b18d6e87d4e950bb6", 4611686018427387904L)) {
                                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "68f32e2777ea777b18d6e87d4e950bb6");
                                        return;
                                    }
                                    CronetLog.logWarn("dynloader init finished, timestamp:", Long.valueOf(System.currentTimeMillis()));
                                    CronetLoader.startDownload();
                                }
                            });
                        }
                    }
                    // Reached when preloading is off, or when the downloaded copy was unavailable
                    // or failed to load.
                    boolean loadPresetSo = loadPresetSo();
                    if (loadPresetSo) {
                        initConfig();
                    }
                    Object[] objArr2 = new Object[1];
                    objArr2[0] = loadPresetSo ? "use cronet: preset" : "fail to use cronet: preset";
                    CronetLog.logWarn(objArr2);
                    // Written after initConfig, so a thread that reads true from this volatile
                    // flag also sees the writes that initConfig made in this thread.
                    initialized = loadPresetSo;
                }
            }
        }
    }

    private static void initConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5547dda825f9bb95029320175d68a0b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5547dda825f9bb95029320175d68a0b9");
        } else {
            // Passes appContext as it stands, which is null when loading was triggered through
            // loadLibrary() before init().
            CronetGlobalConfig.init(appContext);
        }
    }

    private static boolean loadPresetSo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d417eea171be3580553ce70255acb32c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d417eea171be3580553ce70255acb32c")).booleanValue();
        }
        // Start time for the elapsed milliseconds logged below.
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = false;
        // With DynLoader enabled, its return value is the result; otherwise success means k.b
        // returned without throwing, and any Throwable it throws is swallowed and counts as
        // failure.
        if (CronetGlobalConfig.isDynloaderEnabled()) {
            z = DynLoader.load("cronet.90.0.4402.0");
        } else {
            try {
                k.b("cronet.90.0.4402.0");
                z = true;
            } catch (Throwable unused) {
            }
        }
        CronetLog.logWarn("loadPresentSo ret:", Boolean.valueOf(z), " time:", Long.valueOf(System.currentTimeMillis() - currentTimeMillis));
        if (!z) {
            // Only a failure records init stage 7; success leaves the stage unchanged.
            CronetGlobalConfig.setInitStage(7);
        }
        return z;
    }

    private static void downloadLibrary() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9f388c0c8254713948ecbce57db5cdfc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "9f388c0c8254713948ecbce57db5cdfc");
        } else if (downloadStarted) {
        } else {
            // Set before the request, so a call arriving while the download is pending returns at
            // once.
            downloadStarted = true;
            ArrayList<String> arrayList = new ArrayList<>();
            // The same name that findDynlibPath searches for, without the "lib" prefix and the
            // ".so" suffix.
            arrayList.add("cronet_90_0_4402_0_12_26_400");
            DynConfig build = new DynConfig.DynConfigBuilder().setSoNames(arrayList).build();
            // Neither callback loads the library; both only clear downloadStarted. A downloaded
            // copy is therefore used only by a later loadCronet call that runs while initialized
            // is still false.
            DynLoader.toggleDownload(new DynDownloadCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onDynDownloadFailure() {
                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "ae8fd19f8866363602ebcd97c3e8138a", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "ae8fd19f8866363602ebcd97c3e8138a");
                        return;
                    }
                    CronetLog.logWarn("download so failed");
                    CronetLoader.setDownloadStarted(false);
                }

                @Override
                public void onDynDownloadSuccess() {
                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "6aa8df10864f96f05b212fdf2d480a00", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "6aa8df10864f96f05b212fdf2d480a00");
                        return;
                    }
                    CronetLog.logWarn("download so success");
                    CronetLoader.setDownloadStarted(false);
                }
            }, build, false);
        }
    }

    /**
     * Ignores the requested name and runs loadCronet(), so every name passed here loads the same
     * library.
     */
    @Override
    public void loadLibrary(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1c4bbcc91cd44cee5618cb4eded6dc0a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1c4bbcc91cd44cee5618cb4eded6dc0a");
        } else {
            loadCronet();
        }
    }
}
