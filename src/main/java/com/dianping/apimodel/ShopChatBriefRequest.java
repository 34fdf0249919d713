/*
 * Builds the request for a shop chat brief, whose response is decoded with ImShopMessage.DECODER
 * under the chosen cache policy. The URL is formed once in the constructor from ParrotManager's
 * base URL and is sent with no query parameters.
 */
package com.dianping.apimodel;

import android.net.Uri;

import com.dianping.dataservice.mapi.CachePolicy;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.models.ImShopMessage;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ShopChatBriefRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cache policy for the request; it defaults to NORMAL in the constructor and can be reassigned
     * before getShopMessage is called.
     */
    public CachePolicy priority;
    private String url;

    public ShopChatBriefRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ShopChatBriefRequest.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ebfd7d7e256b7d24c5fd93cbc2e9fb57", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ebfd7d7e256b7d24c5fd93cbc2e9fb57");
            return;
        }
        this.priority = CachePolicy.NORMAL;
        // The URL is fixed at construction, so later changes to the base URL are not seen by this
        // instance.
        this.url = ParrotManager.getInstance().getBaseUrl() + "/general/platform/dzim/shell/shop_chatbrief.bin";
    }

    public MapiRequest<ImShopMessage> getShopMessage() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ShopChatBriefRequest.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d82f4920e6a54e569da8ea62635ea553", 4611686018427387904L)) {
            return (MapiRequest) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d82f4920e6a54e569da8ea62635ea553");
        }
        // Parsing and rebuilding adds no parameters, so the request URL is the stored URL as Uri
        // renders it.
        return MapiRequest.create(Uri.parse(this.url).buildUpon().build().toString(), this.priority, ImShopMessage.DECODER);
    }
}
