package com.dianping.apimodel;

import android.net.Uri;

import com.dianping.dataservice.mapi.BasicMApiRequest;
import com.dianping.dataservice.mapi.CacheType;
import com.dianping.dataservice.mapi.MApiRequest;
import com.dianping.models.QuickReplyGroupDO;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Builds a parameterless GET to the quick reply group endpoint, decoded as QuickReplyGroupDO.
 */
public final class ShopQuickReplyGroupRequest {

    public static ChangeQuickRedirect changeQuickRedirect;

    public CacheType priority;
    private String url;

    public ShopQuickReplyGroupRequest() {
        // Robust hot-patch redirect
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bb917aa4c35f66019943757266544708", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bb917aa4c35f66019943757266544708");
            return;
        }
        this.priority = CacheType.NORMAL;
        // The host is read once here, so a later host change needs a new instance.
        this.url = com.dianping.parrot.parrotlib.ParrotConfig.getInstance().getApiHost() + "/dzim/message/merchant/quickreplygroup/shop_quickreplygroup_get.bin";
    }

    public MApiRequest<QuickReplyGroupDO> createQuickReplyGroupRequest() {
        // Robust hot-patch redirect
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e9d13dcd817ed1724289274c7b75324e", 4611686018427387904L)) {
            return (MApiRequest) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e9d13dcd817ed1724289274c7b75324e");
        }
        // Priority is read at call time, so callers may change it after construction; no query
        // parameters are added.
        return BasicMApiRequest.mapiGet(Uri.parse(url).buildUpon().build().toString(), priority, QuickReplyGroupDO.DECODER);
    }
}
