/*
 * Loads the native library "Sdt" through DynLoader once per process. init starts the loader; when
 * its callback fires, the library is loaded if already available, or a download is requested and
 * the library is loaded after it succeeds. Static volatile flags coordinate this: initializing and
 * loaded stop repeat inits, downloadRequested stops overlapping downloads, and isLoaded exposes
 * the outcome. The context and logger stored by init are used by every later helper, so init must
 * run first.
 */
package com.sankuai.meituan.kernel.net.probe;

import android.content.Context;

import com.meituan.android.loader.DynConfig;
import com.meituan.android.loader.DynDownloadCallback;
import com.meituan.android.loader.DynLoader;
import com.meituan.android.loader.LoaderInitCallback;

import java.util.Collections;

/**
 * Sdt.so的加载器
 */
public class NetProbeLoader {

    /**
     * Stored by init and read from DynLoader callbacks.
     */
    private static Context context;
    private static ProbeLogger logger;

    private static volatile boolean loaded = false;
    private static volatile boolean initializing = false;
    private static volatile boolean downloadRequested = false;

    public static boolean isLoaded() {
        return loaded;
    }

    /**
     * 调用DynLoader进行sdt的初始化
     */
    public static void init(Context context, final ProbeLogger logger) {
        if (context == null) {
            return;
        }
        // Unsynchronized fast path; the same test is repeated inside the lock because two threads
        // can both pass here.
        if (initializing || loaded) {
            return;
        }
        // Assigned before the lock, so a racing second call may overwrite them with its own
        // arguments.
        NetProbeLoader.context = context;
        NetProbeLoader.logger = logger;
        synchronized (NetProbeLoader.class) {
            if (initializing || loaded) {
                return;
            }
            initializing = true;
            DynLoader.init("netprobe", new LoaderInitCallback() {
                @Override
                public void onInitFinish() {
                    NetProbeLoader.logger.log("dynloader init finished.");
                    // When the library is not yet available, loaded stays false until the download
                    // callback loads it.
                    if (checkAvailable()) {
                        loaded = loadLibrary();
                    } else {
                        downloadSo();
                    }
                    // Cleared after the callback's work, so a later init can retry when loading
                    // failed or a download is still pending.
                    initializing = false;
                }
            });
        }
    }

    private static boolean checkAvailable() {
        // Asks DynLoader whether "Sdt" is present locally, passing 1 as its third argument.
        boolean isAvailable = DynLoader.available(context, "Sdt", 1);
        logger.log("so name Sdt is " + (isAvailable ? "" : "not ") + "available.");
        return isAvailable;
    }

    private static boolean loadLibrary() {
        boolean isLoaded = DynLoader.load("Sdt");
        logger.log("so name Sdt loaded " + (isLoaded ? "success." : "failed."));
        return isLoaded;
    }

    private static void downloadSo() {
        // Prevents a second download request while one is outstanding.
        if (downloadRequested) {
            return;
        }
        downloadRequested = true;
        DynConfig config = new DynConfig.DynConfigBuilder()
                .setSoNames(Collections.singletonList("Sdt"))
                .build();
        DynLoader.toggleDownload(new DynDownloadCallback() {
            @Override
            public void onDynDownloadSuccess() {
                logger.log("so name Sdt download success.");
                // Cleared on both success and failure so a later init can request the download
                // again.
                downloadRequested = false;
                if (checkAvailable()) {
                    loaded = loadLibrary();
                }
            }

            @Override
            public void onDynDownloadFailure() {
                logger.log("so name Sdt download failed.");
                downloadRequested = false;
            }
        }, config, false);
    }
}
