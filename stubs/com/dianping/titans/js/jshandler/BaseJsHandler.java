// Stand-in for com.dianping.titans (web container, not rebuilt here): base of the bridge methods: holds the call and its page and sends the answer back.
package com.dianping.titans.js.jshandler;

import android.content.Context;
import android.content.Intent;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsCallback;
import com.dianping.titans.js.JsHost;
import com.sankuai.meituan.android.knb.bean.KNBJsErrorInfo;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseJsHandler implements JsHandler {
    private JsBean jsBean = new JsBean();
    private JsHost jsHost;
    private JsCallback jsCallbackListener;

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

    /** 处理器的签名，由容器校验；这里的容器不校验签名 */
    public String getSignature() {
        return null;
    }

    /** 由 BridgeManager 设置：结果交给它，而不是送回网页 */
    public void setJsCallback(JsCallback callback) {
        this.jsCallbackListener = callback;
    }

    @Override
    public void jsCallback(JSONObject result) {
        if (jsCallbackListener != null) {
            jsCallbackListener.jsCallback(result);
        } else if (jsHost != null) {
            jsHost.loadJs(callbackScript(jsBean.callbackId, result));
        }
    }

    /** 已序列化成 JSON 文本的回答；不是 JSON 对象时按失败回答 */
    public void jsCallback(String resultJson) {
        JSONObject result;
        try {
            result = new JSONObject(resultJson);
        } catch (Exception e) {
            jsCallbackErrorMsg("result is not json");
            return;
        }
        jsCallback(result);
    }

    /** 无数据的成功回答：{"status":"success"} */
    public void jsCallback() {
        JSONObject result = new JSONObject();
        try {
            result.put("status", "success");
        } catch (JSONException ignored) {
        }
        jsCallback(result);
    }

    /**
     * 送回网页的脚本：javascript:window.N && window.N.callback && window.N.callback('id',{...});
     * N 取 callbackId 中第一个 "_" 之后的部分，没有时为 DPApp
     */
    public static String callbackScript(String callbackId, JSONObject result) {
        String id = callbackId == null ? "" : callbackId;
        String name = "DPApp";
        int mark = id.indexOf('_');
        if (mark > -1 && mark + 1 < id.length()) {
            name = id.substring(mark + 1);
        }
        return "javascript:window." + name + " && window." + name + ".callback && window." + name + ".callback('"
                + id + "'," + (result == null ? "{}" : result.toString()) + ");";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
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

    public void jsCallbackError(KNBJsErrorInfo error) {
        jsCallbackError(error.errorCode, error.errorMsg);
    }

    public void jsCallbackErrorMsg(String errorMsg) {
        jsCallbackError(-1, errorMsg);
    }

    @Override
    public void onDestroy() {
    }
}
