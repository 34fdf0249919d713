/*
 * Builds a GET request for the units of a shop and user, and decodes the reply as ImSendGroupDo.
 * The endpoint URL and a NORMAL cache policy are fixed in the constructor. userId and shopId are
 * each sent only when set.
 */
package com.dianping.apimodel;

import android.net.Uri;

import com.dianping.dataservice.mapi.CachePolicy;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.models.ImSendGroupDo;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ShopQueryUnitsApi {
    public static ChangeQuickRedirect changeQuickRedirect;
    public CachePolicy cacheType;
    public String shopId;
    public String userId;
    private String url;

    public ShopQueryUnitsApi() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A PatchProxy redirect skips the body, and url and cacheType stay null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "489b4eb2accb8ea607c709e704c234cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "489b4eb2accb8ea607c709e704c234cc");
            return;
        }
        this.cacheType = CachePolicy.NORMAL;
        this.url = ParrotManager.getInstance().getBaseUrl() + "/general/platform/dzim/shell/shop_queryunits.bin";
    }

    public MapiRequest<ImSendGroupDo> buildQueryUnitsRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fac7ecc6ec2a26b1fef1b1b80e3c878e", 4611686018427387904L)) {
            return (MapiRequest) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fac7ecc6ec2a26b1fef1b1b80e3c878e");
        }
        // With userId "9" and shopId "3" the query becomes ?userid=9&shopid=3; with both null the
        // bare URL is requested.
        Uri.Builder buildUpon = Uri.parse(this.url).buildUpon();
        if (this.userId != null) {
            buildUpon.appendQueryParameter("userid", this.userId);
        }
        if (this.shopId != null) {
            buildUpon.appendQueryParameter("shopid", this.shopId);
        }
        // The same ImSendGroupDo decoder is used by the unit-by-type builder, so both endpoints
        // are read into one model.
        return MapiRequest.createGetRequest(buildUpon.build().toString(), this.cacheType, ImSendGroupDo.DECODER);
    }
}
