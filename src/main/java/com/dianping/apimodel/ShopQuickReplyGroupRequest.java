/*
 * Builds a GET request that fetches the shop's quick-reply groups from a fixed path under the
 * ParrotManager base URL, and decodes the reply as QuickReplyGroupDO. The caller constructs it,
 * optionally changes priority, then calls createQuickReplyGroupRequest.
 */
package com.dianping.apimodel;

import android.net.Uri;

import com.dianping.models.QuickReplyGroupDO;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.CachePolicy;

public final class ShopQuickReplyGroupRequest {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Defaults to NORMAL in the constructor, and the value is read when the request is created.
     */
    public CachePolicy priority;
    private String url;

    public ShopQuickReplyGroupRequest() {
        // Robust hot-patch redirect
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bb917aa4c35f66019943757266544708", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bb917aa4c35f66019943757266544708");
            return;
        }
        this.priority = CachePolicy.NORMAL;
        this.url = com.dianping.parrot.parrotlib.ParrotManager.getInstance().getBaseUrl() + "/dzim/message/merchant/quickreplygroup/shop_quickreplygroup_get.bin";
    }

    public MapiRequest<QuickReplyGroupDO> createQuickReplyGroupRequest() {
        // Robust hot-patch redirect
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e9d13dcd817ed1724289274c7b75324e", 4611686018427387904L)) {
            return (MapiRequest) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e9d13dcd817ed1724289274c7b75324e");
        }
        // The request has no parameters, so every call for the same url and priority yields an
        // equivalent request.
        return MapiRequest.mapiGet(Uri.parse(url).buildUpon().build().toString(), priority, QuickReplyGroupDO.DECODER);
    }
}
