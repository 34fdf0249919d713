/*
 * Parses a JSON message string into an object holding its type, module name, method name and
 * argument array. Only messages whose type is "doPublishAsyncMethod" and that carry a "data"
 * object are accepted. Any other message is reported together with its raw text, and parse returns
 * null. Text that is not valid JSON throws JSONException to the caller instead.
 */
package com.meituan.msc.modules.page.render.webview;

import android.text.TextUtils;

import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebMessage2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the arguments parsed from data.args; the other fields copy data's string values, which
     * are empty when the key is absent.
     */
    public JSONArray args;

    public String type;

    public String method;

    public String moduleName;

    public static WebMessage2 parse(String str) throws JSONException {
        Object[] params = {str};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Robust hotfix dispatch: a patched implementation takes over when present
        if (PatchProxy.isSupport(params, null, redirect, true, "369271a2b9dedd50d2f9de7fc0bf34e7",
                4611686018427387904L)) {
            return (WebMessage2) PatchProxy.accessDispatch(params, null, redirect, true,
                    "369271a2b9dedd50d2f9de7fc0bf34e7");
        }
        JSONObject json = new JSONObject(str);
        String messageType = json.optString("type");
        // optString gives "" for a missing type, so a message without a type is reported as
        // unsupported rather than failing.
        if (!TextUtils.equals(messageType, "doPublishAsyncMethod")) {
            ErrorReporter.report("WebMessageParseResult", "messagePort#onMessage unsupported type: " + str);
            return null;
        }
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            ErrorReporter.report("WebMessageParseResult", "messagePort#onMessage data lost: " + str);
            return null;
        }
        String messageModuleName = data.optString("moduleName");
        String messageMethod = data.optString("method");
        // If args is an array, optString returns its JSON text, and a string is returned as is;
        // either way it is reparsed below, so a missing args ("") throws JSONException.
        String messageArgs = data.optString("args");
        JSONArray argsArray = new JSONArray(messageArgs);
        WebMessage2 webMessage2 = new WebMessage2();
        webMessage2.type = messageType;
        webMessage2.moduleName = messageModuleName;
        webMessage2.method = messageMethod;
        webMessage2.args = argsArray;
        return webMessage2;
    }
}
