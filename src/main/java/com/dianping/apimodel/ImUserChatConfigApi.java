/*
 * Builds a parameterless GET request for the chat list configuration and decodes it as
 * ImUserChatConfig. The constructor fixes the URL from ParrotManager's base URL and sets a NORMAL
 * cache policy. The instance has no other state.
 */
package com.dianping.apimodel;

import android.net.Uri;

import com.dianping.dataservice.mapi.CachePolicy;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.models.ImUserChatConfig;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ImUserChatConfigApi {
    public static ChangeQuickRedirect changeQuickRedirect;
    public CachePolicy cacheType;
    private String url;

    public ImUserChatConfigApi() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy handles construction, the body is skipped and url stays null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f3dd2090fb5df48d0ba9390d616c339f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f3dd2090fb5df48d0ba9390d616c339f");
            return;
        }
        this.cacheType = CachePolicy.NORMAL;
        this.url = ParrotManager.getInstance().getBaseUrl() + "/general/platform/dzim/shell/shop_chatlist_config.bin";
    }

    public MapiRequest<ImUserChatConfig> buildChatConfigRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1b98fcc4fc5fac024796498f9b22e747", 4611686018427387904L)) {
            return (MapiRequest) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1b98fcc4fc5fac024796498f9b22e747");
        }
        // No query parameters are added, so the parse-and-build round trip yields the endpoint URL
        // itself; only cacheType, which the caller may have changed, differs between requests.
        return MapiRequest.createGetRequest(Uri.parse(this.url).buildUpon().build().toString(), this.cacheType, ImUserChatConfig.DECODER);
    }
}
