package com.sankuai.mhotel.egg.service.webs.js;

import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titansadapter.TitansWebManager;
import com.dianping.titansmodel.e_2;
import com.sankuai.mhotel.egg.service.webs.HotelBridgePerformer;

import org.json.JSONObject;

public class ClearCapturedWebViewJsHandler extends DelegatedJsHandler<JSONObject, e_2> {
    @Override
    public void exec() {
        if (TitansWebManager.getJSBPerformer() != null) {
            HotelBridgePerformer performer = (HotelBridgePerformer) TitansWebManager.getJSBPerformer();
            performer.clearCapturedWebView(this);
        }
    }
}
