// Stand-in for com.dianping.titans (web container, not rebuilt here): one bridge call as the page sent it.
package com.dianping.titans.js;

import com.dianping.titans.js.jshandler.JsHandler;

import org.json.JSONObject;

public class JsBean {
    public String method;
    public String callbackId;
    public String url;
    /** 页面传来的参数原文 */
    public String args;
    public JSONObject argsJson = new JSONObject();
    public JsHandler.Source source = JsHandler.Source.WEB;
}
