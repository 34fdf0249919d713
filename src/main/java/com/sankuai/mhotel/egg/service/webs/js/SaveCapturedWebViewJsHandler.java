/*
 * Bridge handler that delegates saving to the gallery to the registered bridge performer and
 * passes itself so the performer can answer the page. The performer must be a
 * HotelBridgePerformer, or the cast throws ClassCastException.
 */
package com.sankuai.mhotel.egg.service.webs.js;

import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titansadapter.TitansWebManager;
import com.dianping.titansmodel.BridgeResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.webs.HotelBridgePerformer;

import org.json.JSONObject;

public class SaveCapturedWebViewJsHandler extends DelegatedJsHandler<JSONObject, BridgeResult> {

    public static ChangeQuickRedirect changeQuickRedirect;  @Override public void exec() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9f6be6cf15570ea5cdff18570c2ee73e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9f6be6cf15570ea5cdff18570c2ee73e");
            return;
        }

        // With no performer registered, exec does nothing and the page gets no callback.
        if (TitansWebManager.getJSBPerformer() != null) {
            ((HotelBridgePerformer) TitansWebManager.getJSBPerformer()).requestSaveToGallery(this);
        }
    }
}
