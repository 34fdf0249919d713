/*
 * Builds a paged request for a shop's chat group list, whose response is decoded with
 * ShopChatGroupItemDo.DECODER. Callers set the optional offset, limit and chatGroupType fields and
 * the cache policy, then call getChatGroupList. That method turns each non-null field into a query
 * parameter on the URL fixed at construction.
 */
package com.dianping.apimodel;

import android.net.Uri;

import com.dianping.dataservice.mapi.CachePolicy;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.models.ShopChatGroupItemDo;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ShopChatGroupListRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Boxed Integers, so null means the matching query parameter is left out.
     */
    public Integer chatGroupType;
    public Integer limit;
    public Integer offset;
    public CachePolicy priority;
    private String url;

    public ShopChatGroupListRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ShopChatGroupListRequest.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "10d8b5223f334c0f42e448f87f3777e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "10d8b5223f334c0f42e448f87f3777e5");
            return;
        }
        this.priority = CachePolicy.NORMAL;
        // The base URL is read once here, so an instance keeps this endpoint even if
        // ParrotManager's base URL changes later.
        this.url = ParrotManager.getInstance().getBaseUrl() + "/dzim/message/queryshopchatgrouplist.bin";
    }

    public MapiRequest<ShopChatGroupItemDo> getChatGroupList() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ShopChatGroupListRequest.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e483274c5d175a84d9e59559158018b4", 4611686018427387904L)) {
            return (MapiRequest) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e483274c5d175a84d9e59559158018b4");
        }
        Uri.Builder buildUpon = Uri.parse(this.url).buildUpon();
        // Parameters are appended in the order offset, limit, chatgrouptype. With offset 0, limit
        // 20 and a null type, the URL ends in queryshopchatgrouplist.bin?offset=0&limit=20.
        if (this.offset != null) {
            buildUpon.appendQueryParameter("offset", this.offset.toString());
        }
        if (this.limit != null) {
            buildUpon.appendQueryParameter("limit", this.limit.toString());
        }
        if (this.chatGroupType != null) {
            buildUpon.appendQueryParameter("chatgrouptype", this.chatGroupType.toString());
        }
        return MapiRequest.create(buildUpon.build().toString(), this.priority, ShopChatGroupItemDo.DECODER);
    }
}
