// Stand-in for com.dianping.titans (web container, not rebuilt here): the built-in bridge method by which a page subscribes to an event (args: action).
package com.dianping.titans.js.jshandler;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** 订阅后，发布到该 action 的事件以这次调用的 callbackId、status 为 action 送回页面 */
public class SubscribeJsHandler extends BaseJsHandler {

    @Override
    public void exec() {
        String action = jsBean().argsJson.optString("action");
        if (TextUtils.isEmpty(action) || jsHost() == null) {
            jsCallbackErrorMsg("action is empty");
            return;
        }
        jsHost().subscribe(action, this);
        JSONObject result = new JSONObject();
        try {
            result.put("status", "success");
        } catch (JSONException ignored) {
        }
        jsCallback(result);
    }
}
