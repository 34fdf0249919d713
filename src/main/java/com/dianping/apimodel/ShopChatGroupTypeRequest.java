package com.dianping.apimodel;

import android.net.Uri;

import com.dianping.dataservice.mapi.BasicMApiRequest;
import com.dianping.dataservice.mapi.CacheType;
import com.dianping.dataservice.mapi.MApiRequest;
import com.dianping.models.ChatGroupTypeDTO;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Builds a parameterless GET to the chat group type endpoint, decoded as ChatGroupTypeDTO.
 */
public final class ShopChatGroupTypeRequest {

    public static ChangeQuickRedirect changeQuickRedirect;

    public CacheType priority;
    private String url;

    public ShopChatGroupTypeRequest() {
        // Robust hot-patch redirect
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dd87a3d929bcb8a6d8f0e7bbebc15f93", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dd87a3d929bcb8a6d8f0e7bbebc15f93");
            return;
        }
        this.priority = CacheType.NORMAL;
        // The host is fixed when the object is built, and this path takes no query parameters.
        this.url = com.dianping.parrot.parrotlib.ParrotConfig.getInstance().getApiHost() + "/dzim/message/shopchatgrouptype.bin";
    }

    public MApiRequest<ChatGroupTypeDTO> createChatGroupTypeRequest() {
        // Robust hot-patch redirect
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "17b4d76df566f40af1e197b1b2ca157a", 4611686018427387904L)) {
            return (MApiRequest) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "17b4d76df566f40af1e197b1b2ca157a");
        }
        // Rebuilding through Uri adds nothing to the URL. Priority is read at call time.
        return BasicMApiRequest.mapiGet(Uri.parse(url).buildUpon().build().toString(), priority, ChatGroupTypeDTO.DECODER);
    }
}
