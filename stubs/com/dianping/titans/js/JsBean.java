// Stand-in for com.dianping.titans (web container, not rebuilt here): one bridge call as the page sent it.
package com.dianping.titans.js;

import org.json.JSONObject;

public class JsBean {
    public String method;
    public String callbackId;
    public String url;
    public JSONObject argsJson = new JSONObject();
}
