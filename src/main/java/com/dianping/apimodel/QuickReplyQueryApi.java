/*
 * Builds a GET request that lists quick replies for an optional group and decodes the reply as
 * QuickReplyListDo. The URL and a NORMAL cache policy are fixed at construction, and groupId is
 * the only input.
 */
package com.dianping.apimodel;

import android.net.Uri;

import com.dianping.dataservice.mapi.CachePolicy;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.models.QuickReplyListDo;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class QuickReplyQueryApi {
    public static ChangeQuickRedirect changeQuickRedirect;
    public CachePolicy cacheType;
    /**
     * Held as a Long, unlike the Integer ids in the other builders, so values beyond int range can
     * be sent.
     */
    public Long groupId;
    private String url;

    public QuickReplyQueryApi() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy takes the constructor, url and cacheType remain null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "945ed9f6ab9fedf2cb8a975a1202c09c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "945ed9f6ab9fedf2cb8a975a1202c09c");
            return;
        }
        this.cacheType = CachePolicy.NORMAL;
        this.url = ParrotManager.getInstance().getBaseUrl() + "/general/platform/dzim/shell/shop_quickreply_query.bin";
    }

    public MapiRequest<QuickReplyListDo> buildQuickReplyQueryRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "67d68df034429de9d478f49ced1b20ce", 4611686018427387904L)) {
            return (MapiRequest) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "67d68df034429de9d478f49ced1b20ce");
        }
        // A null groupId sends no group filter; for example, groupId 42L yields ?groupId=42, with
        // a camel-case key.
        Uri.Builder buildUpon = Uri.parse(this.url).buildUpon();
        if (this.groupId != null) {
            buildUpon.appendQueryParameter("groupId", this.groupId.toString());
        }
        // cacheType is read at build time, so a caller's change made before this call takes
        // effect.
        return MapiRequest.createGetRequest(buildUpon.build().toString(), this.cacheType, QuickReplyListDo.DECODER);
    }
}
