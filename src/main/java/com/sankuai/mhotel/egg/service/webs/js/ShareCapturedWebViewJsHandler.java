/*
 * Bridge handler that forwards the page's share parameters from args(), together with itself, to
 * the registered performer's shareByType so the performer can reply with a ShareResult. The
 * performer must be a HotelBridgePerformer for the cast to succeed.
 */
package com.sankuai.mhotel.egg.service.webs.js;

import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titansadapter.TitansWebManager;
import com.dianping.titansmodel.ShareResult;
import com.dianping.titansmodel.apimodel.ShareParam;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.webs.HotelBridgePerformer;

public class ShareCapturedWebViewJsHandler extends DelegatedJsHandler<ShareParam, ShareResult> {

    public static ChangeQuickRedirect changeQuickRedirect;  @Override public void exec() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fcb3573992ba626c73e1f8c65738a9dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fcb3573992ba626c73e1f8c65738a9dd");
            return;
        }

        // With no performer registered, nothing is shared and no callback is sent.
        if (TitansWebManager.getJSBPerformer() != null) {
            ((HotelBridgePerformer) TitansWebManager.getJSBPerformer()).shareByType(
                    this.args(),
                    this
            );
        }
    }
}
