// Stand-in for com.dianping.titans (web container, not rebuilt here): one bridge method.
package com.dianping.titans.js.jshandler;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHost;

import org.json.JSONObject;

public interface JsHandler {
    void exec();

    JsBean jsBean();

    JsHost jsHost();

    void setJsBean(JsBean bean);

    void setJsHost(JsHost host);

    void jsCallback(JSONObject result);

    void onDestroy();
}
