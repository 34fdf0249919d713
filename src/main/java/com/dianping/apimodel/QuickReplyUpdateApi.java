/*
 * Builds a GET request that renames one quick reply and decodes the outcome as
 * QuickReplyOperateResultDo. Both the id and the new name travel in the query string. The URL and
 * a NORMAL cache policy are set in the constructor.
 */
package com.dianping.apimodel;

import android.net.Uri;

import com.dianping.dataservice.mapi.CachePolicy;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.models.QuickReplyOperateResultDo;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class QuickReplyUpdateApi {
    public static ChangeQuickRedirect changeQuickRedirect;
    public CachePolicy cacheType;
    public Integer quickReplyId;
    public String quickReplyName;
    private String url;

    public QuickReplyUpdateApi() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy handles construction, url and cacheType are not assigned.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e32c37957f120ecd9989664a57c859ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e32c37957f120ecd9989664a57c859ca");
            return;
        }
        this.cacheType = CachePolicy.NORMAL;
        this.url = ParrotManager.getInstance().getBaseUrl() + "/general/platform/dzim/shell/shop_quickreply_update.bin";
    }

    public MapiRequest<QuickReplyOperateResultDo> buildQuickReplyUpdateRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "53768aa88e3f678f3bb4ad0dfe1e4b09", 4611686018427387904L)) {
            return (MapiRequest) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "53768aa88e3f678f3bb4ad0dfe1e4b09");
        }
        // Parameters go in id-then-name order; each is skipped when null, so a request may carry
        // only one of them.
        Uri.Builder buildUpon = Uri.parse(this.url).buildUpon();
        if (this.quickReplyId != null) {
            buildUpon.appendQueryParameter("quickreplyid", this.quickReplyId.toString());
        }
        if (this.quickReplyName != null) {
            // The name goes into the URL and is percent-encoded by Uri.Builder, so "a b" becomes
            // quickreplyname=a%20b; the insert builder sends its name as a POST field instead.
            buildUpon.appendQueryParameter("quickreplyname", this.quickReplyName);
        }
        // Because this is a GET, the response may be served according to cacheType, as with the
        // query builders.
        return MapiRequest.createGetRequest(buildUpon.build().toString(), this.cacheType, QuickReplyOperateResultDo.DECODER);
    }
}
