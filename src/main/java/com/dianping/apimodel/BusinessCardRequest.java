/*
 * Builds the request for a shop's business card, whose response is decoded with
 * BusinessCardDO.DECODER. The endpoint URL is fixed at construction from ParrotManager's base URL.
 * Each call to getBusinessCard adds the optional shop id as a query parameter and uses the chosen
 * cache policy.
 */
package com.dianping.apimodel;

import android.net.Uri;

import com.dianping.dataservice.mapi.CachePolicy;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.models.BusinessCardDO;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BusinessCardRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cache policy passed to MapiRequest.create; it defaults to NORMAL and can be changed before
     * getBusinessCard is called.
     */
    public CachePolicy priority;
    public String shopId;
    private String url;

    public BusinessCardRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BusinessCardRequest.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4fc4b7b561b05cfc416305fde3b995f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4fc4b7b561b05cfc416305fde3b995f7");
            return;
        }
        this.priority = CachePolicy.NORMAL;
        // The base URL is read once here, so a later change to ParrotManager's base URL does not
        // reach an existing instance.
        this.url = ParrotManager.getInstance().getBaseUrl() + "/general/platform/dzim/shell/shop_businesscard.bin";
    }

    public MapiRequest<BusinessCardDO> getBusinessCard() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BusinessCardRequest.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f8597ccb52d0d19b76f52f3d1aedb681", 4611686018427387904L)) {
            return (MapiRequest) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f8597ccb52d0d19b76f52f3d1aedb681");
        }
        Uri.Builder buildUpon = Uri.parse(this.url).buildUpon();
        // A null shopId leaves the query empty. With shopId "42" the URL ends in
        // shop_businesscard.bin?shopid=42, and Uri.Builder encodes the value.
        if (this.shopId != null) {
            buildUpon.appendQueryParameter("shopid", this.shopId);
        }
        return MapiRequest.create(buildUpon.build().toString(), this.priority, BusinessCardDO.DECODER);
    }
}
