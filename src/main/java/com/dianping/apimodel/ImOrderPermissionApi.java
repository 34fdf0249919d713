/*
 * Builds a GET request that asks the permission endpoint about one shop and decodes the answer as
 * ImOrderPermissionDO. The endpoint URL and a NORMAL cache policy are set in the constructor, and
 * shopId is the only input.
 */
package com.dianping.apimodel;

import android.net.Uri;

import com.dianping.dataservice.mapi.CachePolicy;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.models.ImOrderPermissionDO;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ImOrderPermissionApi {
    public static ChangeQuickRedirect changeQuickRedirect;
    public CachePolicy cacheType;
    public String shopId;
    private String url;

    public ImOrderPermissionApi() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy takes the constructor, url and cacheType are never assigned.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b13a493e54b7dff1b08915c58f456e95", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b13a493e54b7dff1b08915c58f456e95");
            return;
        }
        this.cacheType = CachePolicy.NORMAL;
        this.url = ParrotManager.getInstance().getBaseUrl() + "/general/platform/dzim/shell/shop_desposit_permission.bin";
    }

    public MapiRequest<ImOrderPermissionDO> buildOrderPermissionRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b33d23427681f96edc2c20e1042a8e80", 4611686018427387904L)) {
            return (MapiRequest) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b33d23427681f96edc2c20e1042a8e80");
        }
        // When shopId is null, no query is added and the request goes to the bare endpoint URL.
        Uri.Builder buildUpon = Uri.parse(this.url).buildUpon();
        if (this.shopId != null) {
            // The key is camel-case "shopId", while other builders in this package send "shopid";
            // changing its case changes the parameter name the server receives.
            buildUpon.appendQueryParameter("shopId", this.shopId);
        }
        // cacheType may be changed by the caller before this call and is passed through unchanged.
        return MapiRequest.createGetRequest(buildUpon.build().toString(), this.cacheType, ImOrderPermissionDO.DECODER);
    }
}
