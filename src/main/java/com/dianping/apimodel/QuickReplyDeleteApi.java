/*
 * Builds a GET request that deletes one quick reply, identified by quickReplyId, and decodes the
 * outcome as QuickReplyOperateResultDo. The endpoint URL and a NORMAL cache policy are set in the
 * constructor. The caller must assign quickReplyId before building.
 */
package com.dianping.apimodel;

import android.net.Uri;

import com.dianping.dataservice.mapi.CachePolicy;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.models.QuickReplyOperateResultDo;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class QuickReplyDeleteApi {
    public static ChangeQuickRedirect changeQuickRedirect;
    public CachePolicy cacheType;
    public Integer quickReplyId;
    private String url;

    public QuickReplyDeleteApi() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy handles the constructor, its body does not run and url and cacheType are
        // left null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ace8db659ffd0ea9881eb9294bee24bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ace8db659ffd0ea9881eb9294bee24bd");
            return;
        }
        this.cacheType = CachePolicy.NORMAL;
        this.url = ParrotManager.getInstance().getBaseUrl() + "/general/platform/dzim/shell/shop_quickreply_delete.bin";
    }

    public MapiRequest<QuickReplyOperateResultDo> buildQuickReplyDeleteRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1e643eeef3b5d6c647c35b911eda5b1a", 4611686018427387904L)) {
            return (MapiRequest) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1e643eeef3b5d6c647c35b911eda5b1a");
        }
        // The id is sent as the quickreplyid query parameter; if quickReplyId is null the request
        // carries no id at all and is still built.
        Uri.Builder buildUpon = Uri.parse(this.url).buildUpon();
        if (this.quickReplyId != null) {
            buildUpon.appendQueryParameter("quickreplyid", this.quickReplyId.toString());
        }
        // The delete is issued as a GET, so the cache policy in cacheType applies to it, like any
        // other GET here.
        return MapiRequest.createGetRequest(buildUpon.build().toString(), this.cacheType, QuickReplyOperateResultDo.DECODER);
    }
}
