// Stand-in for com.dianping.titans (web container, not rebuilt here): one bridge method.
package com.dianping.titans.js.jshandler;

import android.content.Intent;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHost;

import org.json.JSONObject;

public interface JsHandler {
    /** 调用来自哪里：网页，或 RN 页经 BridgeManager */
    enum Source {
        WEB, MRN
    }

    void exec();

    JsBean jsBean();

    JsHost jsHost();

    void setJsBean(JsBean bean);

    void setJsHost(JsHost host);

    void jsCallback(JSONObject result);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();
}
