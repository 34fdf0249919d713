/*
 * Builds a GET request that updates a chat's status, with shop, user and chat type passed as query
 * parameters on a fixed path under the ParrotManager base URL. The reply is decoded as SimpleMsg.
 * Callers set fields and priority, then call createUpdateChatStatusRequest.
 */
package com.dianping.apimodel;

import android.net.Uri;

import com.dianping.model.SimpleMsg;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.CachePolicy;

public final class UpdateChatStatusRequest {

    public static ChangeQuickRedirect changeQuickRedirect;

    public CachePolicy priority;
    private String url;
    /**
     * Each of these three fields is sent only when it is non-null.
     */
    public String shopId;
    public String userId;
    public Integer chatType;

    public UpdateChatStatusRequest() {
        // Robust hot-patch redirect
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8b12cd97cb110918267d1f0aee29efdf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8b12cd97cb110918267d1f0aee29efdf");
            return;
        }
        this.priority = CachePolicy.NORMAL;
        this.url = com.dianping.parrot.parrotlib.ParrotManager.getInstance().getBaseUrl() + "/general/platform/dzim/shell/shop_updatechatstatus.bin";
    }

    public MapiRequest<SimpleMsg> createUpdateChatStatusRequest() {
        // Robust hot-patch redirect
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e092086a1c0e9c38ef9fbe51ae7ad7dc", 4611686018427387904L)) {
            return (MapiRequest) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e092086a1c0e9c38ef9fbe51ae7ad7dc");
        }

        // appendQueryParameter encodes each value, so free-form ids are safe to pass as they are.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (shopId != null) {
            builder.appendQueryParameter("shopid", shopId);
        }
        if (userId != null) {
            builder.appendQueryParameter("userid", userId);
        }
        // chatType is sent as its decimal text; for example, shopId "12" with chatType 3 gives
        // ...?shopid=12&chattype=3, and userid is skipped because it is null.
        if (chatType != null) {
            builder.appendQueryParameter("chattype", chatType.toString());
        }
        return MapiRequest.mapiGet(builder.build().toString(), priority, SimpleMsg.DECODER);
    }

}
