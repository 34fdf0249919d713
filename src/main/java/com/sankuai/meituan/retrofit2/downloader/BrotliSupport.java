/*
 * Looks up a Brotli decompression service through ServiceLoader under the key
 * "cronet_brotli_service" and hands work to the first service found. The two static methods repeat
 * the same lookup on every call, and nothing is cached between calls. When no usable service is
 * registered, unzipBrotli returns ERROR_NO_SERVICE (20) and isBrotliSupported returns false. The
 * STATUS_* constants and counter are public mutable statics that the shown methods never read.
 */
package com.sankuai.meituan.retrofit2.downloader;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.IBrotliService;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.io.File;
import java.util.List;

public class BrotliSupport {
    public static int STATUS_IDLE = 1;
    public static int STATUS_RUNNING = 2;
    public static int STATUS_DONE = 3;
    public static int STATUS_FAILED = 4;
    public static int counter;
    public static int ERROR_NO_SERVICE = 20;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int unzipBrotli(File file, File file2) {
        Object[] objArr = {file, file2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy reports a redirect for this method, the dispatched value is returned and
        // the body below is skipped. Both methods here open with this same guard.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "33bd6eb8cb34e0fe2e228b59d1dc10a4", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "33bd6eb8cb34e0fe2e228b59d1dc10a4")).intValue();
        }
        // A null list and an empty list are handled alike, so either gives ERROR_NO_SERVICE rather
        // than an exception.
        List loadServices = ServiceLoader.loadServices(IBrotliService.class, "cronet_brotli_service");
        if (loadServices == null || loadServices.isEmpty()) {
            return ERROR_NO_SERVICE;
        }
        // Only the first service is used, even if several are registered. A null first entry
        // counts as no service.
        IBrotliService iBrotliService = (IBrotliService) loadServices.get(0);
        if (iBrotliService == null) {
            return ERROR_NO_SERVICE;
        }
        // The service's return code is passed through unchanged, so the meaning of any value other
        // than ERROR_NO_SERVICE comes from the service.
        return iBrotliService.unzipBrotliFile(file, file2);
    }

    public static boolean isBrotliSupported() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "dc3a75c63bf4d0ba6e303333f1871fde", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "dc3a75c63bf4d0ba6e303333f1871fde")).booleanValue();
        }
        // This is the same lookup as in unzipBrotli. Here a missing service reads as "not
        // supported" instead of an error code.
        List loadServices = ServiceLoader.loadServices(IBrotliService.class, "cronet_brotli_service");
        if (loadServices == null || loadServices.isEmpty()) {
            return false;
        }
        IBrotliService iBrotliService = (IBrotliService) loadServices.get(0);
        if (iBrotliService == null) {
            return false;
        }
        return iBrotliService.isSupportBrotli();
    }
}
