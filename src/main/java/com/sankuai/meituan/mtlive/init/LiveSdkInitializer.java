/*
 * Loads five native libraries through DynLoader and then registers the live and UGC licenses,
 * downloading the libraries first when they cannot all be loaded. initialize calls loadSdks; on
 * success it calls onInitialSucceed and returns true, otherwise it starts a download, returns
 * false, and reports the outcome later from the download callback, where loadSdks is retried.
 * Per-library flags stop a library from being loaded twice across retries, and per-license flags
 * skip registration after the first attempt.
 */
package com.sankuai.meituan.mtlive.init;

import android.support.annotation.Nullable;

import com.meituan.android.loader.DynLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtlive.LiveEngineManager;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.ugc.TXUGCBase;

import java.util.ArrayList;
import java.util.List;

public class LiveSdkInitializer extends LiveInitializer {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Cached result of the last full check; once true, loadSdks skips every load and only calls
     * setupLicenses.
     */
    private volatile boolean allInitialed;
    /**
     * Each flag records that DynLoader.load returned true for one library, so a later loadSdks
     * call retries only the libraries still missing.
     */
    private volatile boolean sdkInitialed;
    private volatile boolean rtmpInitialed;
    private volatile boolean ffmpegInitialed;
    private volatile boolean playerInitialed;
    private volatile boolean sdlInitialed;
    /**
     * Set before the license call so later setupLicenses calls skip it; stays false while the
     * matching config part is null.
     */
    private volatile boolean liveLicenseSet;
    private volatile boolean ugcLicenseSet;

    @Override
    public boolean initialize(@Nullable final LiveEngineManager.InitCallback callback) {
        Object[] args = {callback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b2a529402836d464dd65b5404077fa31",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "b2a529402836d464dd65b5404077fa31");
        }
        // When every library is already loaded, the callback fires on the calling thread before
        // initialize returns true.
        if (loadSdks()) {
            if (callback != null) {
                callback.onInitialSucceed();
            }
            return true;
        } else {
            log("begin download so");
            // Same five module names that loadSdks checks and loads.
            List<String> modules = new ArrayList<>();
            modules.add("liteavsdk");
            modules.add("traeimp-rtmp");
            modules.add("txffmpeg");
            modules.add("txplayer");
            modules.add("txsdl");

            // 将需要启用的module传入
            com.meituan.android.loader.c config = new com.meituan.android.loader.c.a()
                    .a(modules)
                    .a(); // 指定需要按需加载的模块列表
            // initialize returns false without waiting for this callback, so a false return means
            // the result arrives later through callback.
            DynLoader.toggleDownload(new com.meituan.android.loader.a() { // 绑定加载回调
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onDynDownloadSuccess() {
                    Object[] callbackArgs = new Object[0];
                    ChangeQuickRedirect callbackRedirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(callbackArgs, this, callbackRedirect, false,
                            "6040e3a4d9e283654c514c5b1a9f2fcf", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(callbackArgs, this, callbackRedirect, false,
                                "6040e3a4d9e283654c514c5b1a9f2fcf");
                        return;
                    }
                    log("download so success");
                    // The libraries are loaded again after download; if any of the five still
                    // fails, the caller gets code 202, the same code a failed download gives.
                    if (loadSdks()) {
                        if (callback != null) {
                            callback.onInitialSucceed();
                        }
                    } else {
                        if (callback != null) {
                            callback.onInitialFailed(202);
                        }
                    }
                }

                @Override
                public void onDynDownloadFailure() {
                    Object[] callbackArgs = new Object[0];
                    ChangeQuickRedirect callbackRedirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(callbackArgs, this, callbackRedirect, false,
                            "c783d9d3629011b93b231d4458707b84", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(callbackArgs, this, callbackRedirect, false,
                                "c783d9d3629011b93b231d4458707b84");
                        return;
                    }
                    log("download so failed");
                    if (callback != null) {
                        callback.onInitialFailed(202);
                    }
                }
            }, config, true);
            return false;
        }
    }

    /**
     * Returns true only once all five libraries are loaded, trying txffmpeg, traeimp-rtmp,
     * liteavsdk, txsdl, txplayer in that order. Example: a first call loads four, but liteavsdk is
     * not available, so it returns false; after the download a second call loads only liteavsdk,
     * sets allInitialed and registers the licenses.
     */
    public boolean loadSdks() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "513c634d717fcf84be16969cb793e9b5",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "513c634d717fcf84be16969cb793e9b5");
        }
        // Licenses are still reapplied here; once both flags are set this does nothing, but a
        // config set after the first load still gets registered.
        if (allInitialed) {
            setupLicenses();
            return true;
        }
        if (!ffmpegInitialed && DynLoader.available("txffmpeg", 1)) {
            // A false load leaves the flag false, so the next call tries this library again.
            ffmpegInitialed = DynLoader.load("txffmpeg");
        }

        if (!rtmpInitialed && DynLoader.available("traeimp-rtmp", 1)) {
            rtmpInitialed = DynLoader.load("traeimp-rtmp");
        }

        if (!sdkInitialed && DynLoader.available("liteavsdk", 1)) {
            sdkInitialed = DynLoader.load("liteavsdk");
        }
        if (!sdlInitialed && DynLoader.available("txsdl", 1)) {
            sdlInitialed = DynLoader.load("txsdl");
        }
        if (!playerInitialed && DynLoader.available("txplayer", 1)) {
            playerInitialed = DynLoader.load("txplayer");
        }
        log("mIsSdkInitialed: " + sdkInitialed + ", mIsFfmpegInitialed: " + ffmpegInitialed + ",mIsRtmpInitialed: " + rtmpInitialed + ", mIsSdlInitialed: " + sdlInitialed + " , mIsPlayerInitialed: " + playerInitialed);
        // Recomputed from the flags, so it becomes true only when every library has loaded,
        // possibly across several calls.
        allInitialed = sdkInitialed && rtmpInitialed && ffmpegInitialed && sdlInitialed && playerInitialed;
        if (allInitialed) {
            setupLicenses();
        }


        return allInitialed;
    }

    /**
     * Registers the live license and then the UGC license; each step checks its own flag and
     * config part, so one can run while the other is skipped.
     */
    public void setupLicenses() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "1aed1961504702f91bcdfd71f33f4749",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "1aed1961504702f91bcdfd71f33f4749");
            return;
        }
        setLiveLicense();
        setUgcLicense();
    }

    private void setUgcLicense() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b4b2987c515ea706cccfe4c54e0171f7",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "b4b2987c515ea706cccfe4c54e0171f7");
            return;
        }
        // The UGC license comes from the engine config part; while config or that part is null,
        // nothing is registered and the flag stays false.
        if (config != null && config.getEngineConfig() != null) {
            if (ugcLicenseSet) {
                return;
            }
            ugcLicenseSet = true;
            TXUGCBase.getInstance().setLicence(appContext,
                    config.getEngineConfig().getUrl(),
                    config.getEngineConfig().getKey());
        }
    }

    private void setLiveLicense() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "9dc5553614e02556c404a1d187948f10",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "9dc5553614e02556c404a1d187948f10");
            return;
        }
        // The live license comes from the init config part, with its own flag, in the same way as
        // setUgcLicense.
        if (config != null && config.getInitConfig() != null) {
            if (liveLicenseSet) {
                return;
            }
            liveLicenseSet = true;
            TXLiveBase.getInstance().setLicence(appContext,
                    config.getInitConfig().getUrl(),
                    config.getInitConfig().getKey());
        }
    }

}
