/*
 * Builds a paged GET request for shop units of one type and decodes the reply as ImSendGroupDo.
 * That is the model the plain unit query also uses. The caller sets up to six public fields, and
 * each non-null field becomes a query parameter. The URL and a NORMAL cache policy are fixed at
 * construction.
 */
package com.dianping.apimodel;

import android.net.Uri;

import com.dianping.dataservice.mapi.CachePolicy;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.models.ImSendGroupDo;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ShopUnitByTypeApi {
    public static ChangeQuickRedirect changeQuickRedirect;
    public CachePolicy cacheType;
    /**
     * Paired with start as an offset-and-count page window; neither field is range-checked before
     * sending.
     */
    public Integer limit;
    public String shopId;
    public Integer shopType;
    public Integer start;
    public Integer unitType;
    public String userId;
    private String url;

    public ShopUnitByTypeApi() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy handles the constructor, url and cacheType are left null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7fefda6f574362b9bb15c9c3e6f850b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7fefda6f574362b9bb15c9c3e6f850b5");
            return;
        }
        this.cacheType = CachePolicy.NORMAL;
        this.url = ParrotManager.getInstance().getBaseUrl() + "/general/platform/dzim/shell/shop_queryunit_bytype.bin";
    }

    public MapiRequest<ImSendGroupDo> buildUnitByTypeRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3e3517ff0cc32d2cdab4edf9580f97bf", 4611686018427387904L)) {
            return (MapiRequest) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3e3517ff0cc32d2cdab4edf9580f97bf");
        }
        // Parameters are appended in the order unittype, userid, shopid, shoptype, start, limit,
        // and each null field is skipped.
        Uri.Builder buildUpon = Uri.parse(this.url).buildUpon();
        if (this.unitType != null) {
            buildUpon.appendQueryParameter("unittype", this.unitType.toString());
        }
        if (this.userId != null) {
            buildUpon.appendQueryParameter("userid", this.userId);
        }
        if (this.shopId != null) {
            buildUpon.appendQueryParameter("shopid", this.shopId);
        }
        if (this.shopType != null) {
            buildUpon.appendQueryParameter("shoptype", this.shopType.toString());
        }
        // For example, start=0 and limit=20 with unitType=2 gives ?unittype=2&start=0&limit=20,
        // and the next page would set start=20.
        if (this.start != null) {
            buildUpon.appendQueryParameter("start", this.start.toString());
        }
        if (this.limit != null) {
            buildUpon.appendQueryParameter("limit", this.limit.toString());
        }
        // cacheType applies to every page alike, so a caching policy may return a stored page for
        // a repeated start and limit.
        return MapiRequest.createGetRequest(buildUpon.build().toString(), this.cacheType, ImSendGroupDo.DECODER);
    }
}
