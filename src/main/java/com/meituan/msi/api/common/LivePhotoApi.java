/*
 * Handles the synchronous getLivePhotoSupportSync call by loading a live-photo manager class by
 * name and asking it whether the app context supports live photos. Any failure yields false.
 */
package com.meituan.msi.api.common;

import android.content.Context;

import com.meituan.msi.MsiApp;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LivePhotoApi implements IMsiApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiApiMethod(name = "getLivePhotoSupportSync", response = LivePhotoSupportResponse.class)
    public LivePhotoSupportResponse getLivePhotoSupportSync(ApiContext context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a patch is registered for this method, PatchProxy runs it and returns its result
        // instead of the body below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "43a9f684f42f9bca1ed5ec1c13e97716", 4611686018427387904L)) {
            return (LivePhotoSupportResponse) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "43a9f684f42f9bca1ed5ec1c13e97716");
        }
        LivePhotoSupportResponse result = new LivePhotoSupportResponse();
        try {
            Class<?> clazz = Class.forName("com.sankuai.waimai.ugc.creator.livephoto.LivePhotoManager");
            // isSupported(Context) is static, so it is invoked with a null receiver. A missing
            // class or method, or a null result that cannot unbox, ends in the catch.
            result.support = (Boolean) clazz.getMethod("isSupported", new Class[]{Context.class}).invoke(null, new Object[]{MsiApp.getContext()});
        } catch (Exception e) {
            result.support = false;
        }
        return result;
    }
}
