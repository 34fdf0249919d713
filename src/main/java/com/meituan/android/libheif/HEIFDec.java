/*
 * Makes the native HEIF decoder library available. It loads the library through the dynamic loader
 * once that loader finishes initialising, or asks for a download when the library cannot be
 * loaded. A successful load sets HeifDecoder.loaded, which HeifDecoder.isSupported checks. The
 * native decode returns a HEIFItem.
 */
package com.meituan.android.libheif;

import android.support.annotation.Keep;

import com.meituan.android.loader.DownloadCallback;
import com.meituan.android.loader.DynConfig;
import com.meituan.android.loader.DynLoader;
import com.meituan.android.loader.InitCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

@Keep
public class HEIFDec {
    /**
     * The library name used both for the availability check and load and for the download list.
     */
    private static final String HEIF_SO_NAME = "heif-jni";

    public static ChangeQuickRedirect changeQuickRedirect;
    public static native HEIFItem decode(byte[] data, int length);

    public static void init() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "87f8e9210c6a632864c691ffbb97f6d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "87f8e9210c6a632864c691ffbb97f6d5");
            return;
        }
        // Returns at once if the library was already loaded, so repeated init calls register no
        // further callbacks.
        if (HeifDecoder.loaded) {
            return;
        }
        // Loading waits for the callback registered under the key Glide, so nothing is loaded
        // until the loader reports that initialisation has finished.
        DynLoader.addInitCallback("Glide", new InitCallback() {
            @Override
            public void onInitFinish() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5a5b5034d935f20315d0a3dd20c10d92", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5a5b5034d935f20315d0a3dd20c10d92");
                    return;
                }
                // If the library is available, the code tries to load it and returns even when
                // load reports false, so a plain failed load does not request a download.
                if (DynLoader.available(HEIF_SO_NAME, 1)) {
                    try {
                        if (DynLoader.load(HEIF_SO_NAME)) {
                            HeifDecoder.loaded = true;
                        }
                        return;
                    } catch (Throwable e) {
                    }
                }
                List<String> mList = new ArrayList<>();
                mList.add(HEIF_SO_NAME);
                DynConfig dynConfig = new DynConfig.Builder().setSoList(mList).build();
                // Both download callbacks are empty, so a finished download does not set loaded;
                // only the load path above sets it.
                DynLoader.toggleDownload(new DownloadCallback() {
                    @Override
                    public void onDynDownloadSuccess() {

                    }

                    @Override
                    public void onDynDownloadFailure() {

                    }
                }, dynConfig, false);
            }
        });
    }
}
