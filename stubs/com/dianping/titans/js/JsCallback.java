// Stand-in for com.dianping.titans (web container, not rebuilt here): where a bridge call answers when it came from outside a web page.
package com.dianping.titans.js;

import org.json.JSONObject;

public interface JsCallback {
    void jsCallback(JSONObject result);
}
