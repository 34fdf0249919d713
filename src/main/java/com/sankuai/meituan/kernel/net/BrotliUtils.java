/*
 * Static helpers that ask ServiceLoader for IBrotliService implementations registered under
 * "cronet_brotli_service" and use only the first one returned. Both methods repeat the lookup on
 * every call instead of caching the service.
 */
package com.sankuai.meituan.kernel.net;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

public class BrotliUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static byte[] decodeBrotli(byte[] bArr) throws IBrotliService.BrotliException {
        IBrotliService iBrotliService;
        Object[] objArr = {bArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a replacement for this static method, the result comes from its
        // dispatch and the service lookup below is skipped.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "88a57051054190ff3d4fc7bfc88d34f3", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "88a57051054190ff3d4fc7bfc88d34f3");
        }
        List loadServices = ServiceLoader.loadServices(IBrotliService.class, "cronet_brotli_service");
        // If no service is found (a null list, an empty list or a null first entry), the input
        // array is returned unchanged. Callers then receive the still-compressed bytes rather than
        // an exception, so a BrotliException can only come from the service's decodeData.
        return (loadServices == null || loadServices.size() <= 0 || (iBrotliService = (IBrotliService) loadServices.get(0)) == null) ? bArr : iBrotliService.decodeData(bArr);
    }

    public static boolean isBrotliSupported() {
        IBrotliService iBrotliService;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1d4443a6f4ace0c1407e977a8091f830", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1d4443a6f4ace0c1407e977a8091f830")).booleanValue();
        }
        List loadServices = ServiceLoader.loadServices(IBrotliService.class, "cronet_brotli_service");
        // Having no service means Brotli is reported as unsupported; otherwise the first service's
        // own answer is returned.
        if (loadServices == null || loadServices.size() <= 0 || (iBrotliService = (IBrotliService) loadServices.get(0)) == null) {
            return false;
        }
        return iBrotliService.isSupportBrotli();
    }
}
