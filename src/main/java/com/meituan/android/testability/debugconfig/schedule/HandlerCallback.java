/*
 * Holds the state for reporting one debug command's outcome. A caller sets key and json with
 * setPayload, then calls reportResult. reportResult fills the reused result object, sends the
 * outcome to LogReporter and writes a log line. Unless skipServer was set at construction, it also
 * pushes the result JSON through Testability.getServer().
 */
package com.meituan.android.testability.debugconfig.schedule;

import android.text.TextUtils;

import com.meituan.android.testability.Testability;
import com.meituan.android.testability.log.LogReporter;
import com.meituan.android.testability.utils.TestabilityLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class HandlerCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static String logTag = "HandlerCallback";

    public String key;

    public JSONObject json;

    public JSONObject result;

    /**
     * When true, reportResult still logs and reports to LogReporter but sends nothing to the
     * server.
     */
    public boolean skipServer;

    public HandlerCallback(boolean skipServer) {
        if (PatchProxy.isSupport(new Object[]{new Byte(skipServer ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a8f386b5c30f00f4c3b17312361ffccf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(skipServer ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a8f386b5c30f00f4c3b17312361ffccf");
            return;
        }
        result = new JSONObject();
        this.skipServer = skipServer;
    }


    public void setPayload(String key, String message) {
        if (PatchProxy.isSupport(new Object[]{key, message}, this, changeQuickRedirect, false, "42f609404d4be07ddebde07288c969d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, message}, this, changeQuickRedirect, false, "42f609404d4be07ddebde07288c969d1");
            return;
        }
        // key is stored before parsing, so it is kept even when the message is bad. If the JSON
        // parse fails, json keeps its earlier value, which is null on a fresh instance.
        this.key = key;
        try {
            json = new JSONObject(message);
        } catch (Exception e) {
            TestabilityLog.logError(logTag, "Format json failed, error: " + e);
        }
    }

    /**
     * 回调模式
     * @param code 非空时按成功上报，并作为描述信息
     * @param message code 为空时按失败上报的描述信息
     */
    public void reportResult(String code, String message) {
        if (PatchProxy.isSupport(new Object[]{code, message}, this, changeQuickRedirect, false, "1699caf67d9bdd9d9617b739eb04b8ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{code, message}, this, changeQuickRedirect, false, "1699caf67d9bdd9d9617b739eb04b8ca");
            return;
        }
        // An empty or null code means failure. For example, reportResult("done", "x") reports code
        // 0, "success" and message "done", while reportResult(null, "timeout") reports code 1,
        // "fail" and message "timeout".
        boolean failed = TextUtils.isEmpty(code);
        if (!failed) {
            message = code;
        }
        try {
            // put overwrites these four keys, so a second call replaces the previous outcome in
            // the same object.
            result.put("type", "handler_callback");
            result.put("message", message);
            result.put("code", failed ? 1 : 0);
            result.put("result", failed ? "fail" : "success");
        } catch (JSONException e) {
            TestabilityLog.logError(logTag, "error:" + e);
        }

        LogReporter.getInstance().reportAction(LogReporter.websocketType, key, json, failed ? "fail" : "success", message);
        TestabilityLog.log(logTag, key + "执行结果: " + (failed ? 1 : 0) + "-" + message, true);
        if (!skipServer) {
            Testability.getServer().sendMessage(result.toString());
        }
    }
}
