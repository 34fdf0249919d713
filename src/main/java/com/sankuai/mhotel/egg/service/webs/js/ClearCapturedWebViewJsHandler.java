/*
 * Forwards this handler to the registered bridge performer's requestImageCheck. When no performer
 * is registered, exec does nothing and the page gets no callback. The cast requires the performer
 * to be a HotelBridgePerformer.
 */
package com.sankuai.mhotel.egg.service.webs.js;

import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titansadapter.TitansWebManager;
import com.dianping.titansmodel.BridgeResult;
import com.sankuai.mhotel.egg.service.webs.HotelBridgePerformer;

import org.json.JSONObject;

public class ClearCapturedWebViewJsHandler extends DelegatedJsHandler<JSONObject, BridgeResult> {
    @Override
    public void exec() {
        if (TitansWebManager.getJSBPerformer() != null) {
            HotelBridgePerformer performer = (HotelBridgePerformer) TitansWebManager.getJSBPerformer();
            performer.requestImageCheck(this);
        }
    }
}
