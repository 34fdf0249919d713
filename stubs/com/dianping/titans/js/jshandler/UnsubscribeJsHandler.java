// Stand-in for com.dianping.titans (web container, not rebuilt here): the built-in bridge method by which a page drops its subscription to an event (args: action).
package com.dianping.titans.js.jshandler;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UnsubscribeJsHandler extends BaseJsHandler {

    @Override
    public void exec() {
        String action = jsBean().argsJson.optString("action");
        if (TextUtils.isEmpty(action) || jsHost() == null) {
            jsCallbackErrorMsg("action is empty");
            return;
        }
        jsHost().unsubscribe(action);
        JSONObject result = new JSONObject();
        try {
            result.put("status", "success");
        } catch (JSONException ignored) {
        }
        jsCallback(result);
    }
}
