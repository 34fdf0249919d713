// Stand-in for com.dianping.titans (web container, not rebuilt here): base of the bridge methods: holds the call and its page and sends the answer back.
package com.dianping.titans.js.jshandler;

import android.content.Context;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHost;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseJsHandler implements JsHandler {
    private JsBean jsBean = new JsBean();
    private JsHost jsHost;

    @Override
    public JsBean jsBean() {
        return jsBean;
    }

    @Override
    public JsHost jsHost() {
        return jsHost;
    }

    public JsHost getJsHost() {
        return jsHost;
    }

    @Override
    public void setJsBean(JsBean bean) {
        this.jsBean = bean == null ? new JsBean() : bean;
    }

    @Override
    public void setJsHost(JsHost host) {
        this.jsHost = host;
    }

    public Context getContext() {
        return jsHost == null ? null : jsHost.getContext();
    }

    /** 1 表示需要登录等校验的桥方法，0 为普通方法 */
    public int jsHandlerType() {
        return 0;
    }

    @Override
    public void jsCallback(JSONObject result) {
        if (jsHost != null) {
            jsHost.callback(jsBean, result);
        }
    }

    public void jsCallbackError(int errorCode, String errorMsg) {
        JSONObject result = new JSONObject();
        try {
            result.put("status", "fail");
            result.put("errorCode", errorCode);
            result.put("errorMsg", errorMsg);
        } catch (JSONException ignored) {
        }
        jsCallback(result);
    }

    public void jsCallbackErrorMsg(String errorMsg) {
        jsCallbackError(-1, errorMsg);
    }

    @Override
    public void onDestroy() {
    }
}
