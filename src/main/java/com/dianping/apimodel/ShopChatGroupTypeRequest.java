/*
 * Builds a GET request for the shop chat group types at a fixed path under the ParrotManager base
 * URL, and decodes the reply as ChatGroupTypeDTO. The caller constructs it, may change priority,
 * then calls createChatGroupTypeRequest.
 */
package com.dianping.apimodel;

import android.net.Uri;

import com.dianping.models.ChatGroupTypeDTO;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.CachePolicy;

public final class ShopChatGroupTypeRequest {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Public and defaulted to NORMAL, so callers can set another CachePolicy before creating the
     * request.
     */
    public CachePolicy priority;
    private String url;

    public ShopChatGroupTypeRequest() {
        // Robust hot-patch redirect
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dd87a3d929bcb8a6d8f0e7bbebc15f93", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dd87a3d929bcb8a6d8f0e7bbebc15f93");
            return;
        }
        this.priority = CachePolicy.NORMAL;
        this.url = com.dianping.parrot.parrotlib.ParrotManager.getInstance().getBaseUrl() + "/dzim/message/shopchatgrouptype.bin";
    }

    public MapiRequest<ChatGroupTypeDTO> createChatGroupTypeRequest() {
        // Robust hot-patch redirect
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "17b4d76df566f40af1e197b1b2ca157a", 4611686018427387904L)) {
            return (MapiRequest) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "17b4d76df566f40af1e197b1b2ca157a");
        }
        // No query parameters are appended, so the Uri round trip only re-serialises the fixed
        // url.
        return MapiRequest.mapiGet(Uri.parse(url).buildUpon().build().toString(), priority, ChatGroupTypeDTO.DECODER);
    }
}
