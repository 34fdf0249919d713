/*
 * Builds a POST request that creates a quick reply named by quickReplyName and decodes the outcome
 * as QuickReplyOperateResultDo. Unlike the GET builders, it sends its single parameter as a form
 * pair, not in the URL. It has no cache policy field. The URL comes from ParrotManager's base URL
 * at construction.
 */
package com.dianping.apimodel;

import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.models.QuickReplyOperateResultDo;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public final class QuickReplyInsertApi {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String quickReplyName;
    private String url;

    public QuickReplyInsertApi() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A PatchProxy redirect skips the body, and url then stays null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6fdff5c35e5c5fe07b79ac3ef8a23691", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6fdff5c35e5c5fe07b79ac3ef8a23691");
            return;
        }
        this.url = ParrotManager.getInstance().getBaseUrl() + "/general/platform/dzim/shell/shop_quickreply_insert.bin";
    }

    public MapiRequest<QuickReplyOperateResultDo> buildQuickReplyInsertRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ef8e9c328731c477188384a106df2506", 4611686018427387904L)) {
            return (MapiRequest) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ef8e9c328731c477188384a106df2506");
        }
        // Parameters are passed as alternating key/value pairs
        ArrayList arrayList = new ArrayList<>();
        // With quickReplyName null the list stays empty, so the POST carries no fields; when it is
        // set, the list becomes ["quickreplyname", name].
        if (this.quickReplyName != null) {
            arrayList.add("quickreplyname");
            arrayList.add(this.quickReplyName);
        }
        // The raw list is converted to String[] sized to its contents, which works because only
        // Strings are ever added; createPostRequest takes the URL unchanged.
        return MapiRequest.createPostRequest(this.url, QuickReplyOperateResultDo.DECODER, (String[]) arrayList.toArray(new String[arrayList.size()]));
    }
}
