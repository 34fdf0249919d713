/*
 * Builds a GET request to the message-read update endpoint from up to four fields set by the
 * caller. Each field is sent only when it is non-null, and the reply is decoded as
 * IMSettingResult. The URL is taken from ParrotManager's base URL at construction, and cacheType
 * starts as NORMAL.
 */
package com.dianping.apimodel;

import android.net.Uri;

import com.dianping.dataservice.mapi.CachePolicy;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.models.IMSettingResult;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ImMessageReadUpdateApi {
    public static ChangeQuickRedirect changeQuickRedirect;
    public CachePolicy cacheType;
    public Integer clientType;
    /**
     * Sent verbatim as one messageids value, so any separator between several ids is up to the
     * caller.
     */
    public String messageIds;
    public String shopId;
    public String userId;
    private String url;

    public ImMessageReadUpdateApi() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy handles the constructor, url and cacheType keep their default null
        // values.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "52e24b151d775e0d71f691e2fa144347", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "52e24b151d775e0d71f691e2fa144347");
            return;
        }
        this.cacheType = CachePolicy.NORMAL;
        this.url = ParrotManager.getInstance().getBaseUrl() + "/general/platform/dzim/shell/shop_msgread_update.bin";
    }

    public MapiRequest<IMSettingResult> buildMessageReadUpdateRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "23b18f8bc0069ba99d82c44714df55c4", 4611686018427387904L)) {
            return (MapiRequest) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "23b18f8bc0069ba99d82c44714df55c4");
        }
        // Only non-null fields become parameters, in the order userid, shopid, clienttype,
        // messageids; for example userId "5" with messageIds "1,2" gives
        // ?userid=5&messageids=1%2C2, because the builder encodes the comma.
        Uri.Builder buildUpon = Uri.parse(this.url).buildUpon();
        if (this.userId != null) {
            buildUpon.appendQueryParameter("userid", this.userId);
        }
        if (this.shopId != null) {
            buildUpon.appendQueryParameter("shopid", this.shopId);
        }
        if (this.clientType != null) {
            buildUpon.appendQueryParameter("clienttype", this.clientType.toString());
        }
        if (this.messageIds != null) {
            buildUpon.appendQueryParameter("messageids", this.messageIds);
        }
        // The decoder passed here decides how the reply body is read, so it must match the
        // endpoint's response type.
        return MapiRequest.createGetRequest(buildUpon.build().toString(), this.cacheType, IMSettingResult.DECODER);
    }
}
