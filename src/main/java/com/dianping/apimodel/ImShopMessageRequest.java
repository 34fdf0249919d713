/*
 * Builds a request for a shop chat summary that is decoded with ImShopMessage.DECODER. The
 * constructor fixes the URL by appending a fixed path to the base URL that ParrotManager reports
 * at that moment. createRequest then combines that URL with the current cachePolicy to form the
 * request.
 */
package com.dianping.apimodel;

import android.net.Uri;

import com.dianping.dataservice.mapi.CachePolicy;
import com.dianping.dataservice.mapi.MApiResponse;
import com.dianping.models.ImShopMessage;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dianping.dataservice.mapi.MapiRequest;

public final class ImShopMessageRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public and defaulting to NORMAL; a caller may change it before createRequest, which reads it
     * on each call.
     */
    public CachePolicy cachePolicy;
    private String url;

    public ImShopMessageRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ebfd7d7e256b7d24c5fd93cbc2e9fb57", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ebfd7d7e256b7d24c5fd93cbc2e9fb57");
            return;
        }
        this.cachePolicy = CachePolicy.NORMAL;
        // Computed once here, so a base URL change after construction does not reach later
        // requests from this instance.
        this.url = ParrotManager.getInstance().getBaseUrl() + "/general/platform/dzim/shell/shop_chatbrief.bin";
    }

    public MApiResponse<ImShopMessage> createRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d82f4920e6a54e569da8ea62635ea553", 4611686018427387904L)) {
            return (MApiResponse) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d82f4920e6a54e569da8ea62635ea553");
        }
        // No query parameters are appended. The URL is only parsed and rebuilt before it goes to
        // MapiRequest with ImShopMessage.DECODER.
        return MapiRequest.create(Uri.parse(this.url).buildUpon().build().toString(), this.cachePolicy, ImShopMessage.DECODER);
    }
}
