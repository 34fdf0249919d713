/*
 * Makes sure the native library is ready and reports its path to a listener, loading it
 * asynchronously only when the library manager says it is not yet available. Each asynchronous
 * outcome is logged, forwarded to the listener and timed into one statistics metric whose RESULT
 * tag marks success or failure.
 */
package com.meituan.android.elsa.clipper.resourceloader;

import android.content.Context;

import com.meituan.android.edfu.utils.LogDispatcher;
import com.meituan.android.elsa.clipper.utils.ClipperStatisticsUtil;
import com.meituan.elsa.intf.resource.ResourcePathListener;
import com.meituan.elsa.soloader.ElsaLibraryManager;

import java.util.HashMap;
import java.util.Map;

public class SoResourceLoader {
    /**
     * 配置so资源。
     *
     * @param listener 监听回调
     */
    public static void loadLibrary(final Context context, final ResourcePathListener listener) {
        // When the library is already available, the listener is called synchronously on the
        // calling thread with the library name, and no statistic is sent.
        if (ElsaLibraryManager.getInstance().isAvailable()) {
            if (listener != null) {
                listener.onPathReady(ElsaLibraryManager.getInstance().getLibraryName());
            }
            return;
        }

        // This is read before loadAsync, so the reported value covers the whole wait, in
        // milliseconds, until either callback fires.
        final long startTime = System.currentTimeMillis();
        ElsaLibraryManager.getInstance().loadAsync(new ResourcePathListener() {
            @Override
            public void onPathReady(String path) {
                LogDispatcher.debug("ElsaClipper_", "SoResourceLoader", "library load success:" + path);
                if (listener != null) {
                    listener.onPathReady(path);
                }

                Map<String, String> extra = new HashMap<>(2);
                // RESULT 0 marks success; the failure callback sends 1 under the same metric name.
                extra.put("RESULT", String.valueOf(0));
                ClipperStatisticsUtil.getInstance(context).sendValueWithExtra("elsaclipper_downloadso", System.currentTimeMillis() - startTime, extra);
            }

            @Override
            public void onPathFailed(String errorCode) {
                LogDispatcher.error("ElsaClipper_", "SoResourceLoader", "library load failed:" + errorCode);
                if (listener != null) {
                    listener.onPathFailed(errorCode);
                }
                Map<String, String> extra = new HashMap<>(2);
                extra.put("RESULT", String.valueOf(1));
                ClipperStatisticsUtil.getInstance(context).sendValueWithExtra("elsaclipper_downloadso", System.currentTimeMillis() - startTime, extra);
            }
        });
    }

}
