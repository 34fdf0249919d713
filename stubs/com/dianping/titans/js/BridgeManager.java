// Stand-in for com.dianping.titans (web container, not rebuilt here): runs one bridge call for a host without a web page (an RN page) and hands the answer to a JsCallback.
package com.dianping.titans.js;

import android.content.Intent;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.dianping.titans.js.jshandler.JsHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeManager {
    private final JsHost host;
    private final JsCallback callback;
    private JsHandler handler;

    public BridgeManager(JsHost host, JsCallback callback) {
        this.host = host;
        this.callback = callback;
    }

    /** params 为 JSON 参数；未注册的方法直接以 fail 回答 */
    public void invoke(String method, String params, String callbackId, JsHandler.Source source) {
        final JsHandler created = JsHandlerFactory.createJsHandler(host, method, params, callbackId);
        if (created == null) {
            JSONObject error = new JSONObject();
            try {
                error.put("status", "fail");
                error.put("errorMsg", "method not found: " + method);
            } catch (JSONException ignored) {
            }
            if (callback != null) {
                callback.jsCallback(error);
            }
            return;
        }
        created.jsBean().source = source;
        if (created instanceof BaseJsHandler) {
            ((BaseJsHandler) created).setJsCallback(callback);
        }
        handler = created;
        host.post(new Runnable() {
            @Override
            public void run() {
                created.exec();
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (handler != null) {
            handler.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (handler instanceof BaseJsHandler) {
            ((BaseJsHandler) handler).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void destory() {
        if (handler != null) {
            handler.onDestroy();
            handler = null;
        }
    }
}
