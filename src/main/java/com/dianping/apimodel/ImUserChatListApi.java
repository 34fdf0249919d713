/*
 * Builds a paged GET request for the chat list from two optional numbers, size and startId, and
 * decodes the reply as ImUserChatItem. The URL and a NORMAL cache policy are fixed at
 * construction. Each non-null paging field becomes a query parameter.
 */
package com.dianping.apimodel;

import android.net.Uri;

import com.dianping.dataservice.mapi.CachePolicy;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.models.ImUserChatItem;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ImUserChatListApi {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by the constructor from ParrotManager's base URL; it is private, so callers cannot
     * point the request elsewhere.
     */
    private String url;
    public CachePolicy cacheType;
    public Integer size;
    public Integer startId;

    public ImUserChatListApi() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A PatchProxy redirect replaces the constructor body, and url and cacheType then stay
        // null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cb32dc47d28941ce09c0f7845d4173d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cb32dc47d28941ce09c0f7845d4173d2");
            return;
        }
        this.cacheType = CachePolicy.NORMAL;
        this.url = ParrotManager.getInstance().getBaseUrl() + "/general/platform/dzim/shell/shop_chatlist.bin";
    }

    public MapiRequest<ImUserChatItem> buildChatListRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d8238278f7836bd636bbd2e093da6499", 4611686018427387904L)) {
            return (MapiRequest) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d8238278f7836bd636bbd2e093da6499");
        }
        // For example, size=20 with startId=100 gives ?size=20&startId=100; leaving both null
        // requests the bare URL and lets the server choose defaults.
        Uri.Builder buildUpon = Uri.parse(this.url).buildUpon();
        if (this.size != null) {
            buildUpon.appendQueryParameter("size", this.size.toString());
        }
        if (this.startId != null) {
            // The key here is camel-case startId, unlike the all-lowercase keys used by most
            // builders in this package.
            buildUpon.appendQueryParameter("startId", this.startId.toString());
        }
        return MapiRequest.createGetRequest(buildUpon.build().toString(), this.cacheType, ImUserChatItem.DECODER);
    }
}
